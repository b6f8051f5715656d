package valsadex.fm.handlerelated.backup.bean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Reads back what CsvWriter writes: quoted fields may hold commas, doubled quotes and line
 * breaks. Empty fields come back as "", blank lines are skipped. next() gives null at the end
 * of the input, or when the input can't be read any more.
 */
public class CsvParser {

	public CsvParser() {
	}

	public Iterator<List<String>> parseAsLists(Reader reader) {
		final BufferedReader in = new BufferedReader(reader);
		return new Iterator<List<String>>() {
			private List<String> mNext = readRow(in);

			@Override
			public boolean hasNext() {
				return mNext != null;
			}

			@Override
			public List<String> next() {
				List<String> row = mNext;
				if (row != null) {
					mNext = readRow(in);
				}
				return row;
			}

			@Override
			public void remove() {
				throw new UnsupportedOperationException();
			}
		};
	}

	private static List<String> readRow(BufferedReader in) {
		try {
			List<String> row = new ArrayList<String>();
			StringBuilder field = new StringBuilder();
			boolean quoted = false;
			boolean any = false;
			int ch;
			while ((ch = in.read()) != -1) {
				if (quoted) {
					if (ch == '"') {
						in.mark(1);
						if (in.read() == '"') {
							field.append('"');
						} else {
							in.reset();
							quoted = false;
						}
					} else {
						field.append((char) ch);
					}
				} else if (ch == '"') {
					quoted = true;
					any = true;
				} else if (ch == ',') {
					row.add(field.toString());
					field.setLength(0);
					any = true;
				} else if (ch == '\r' || ch == '\n') {
					if (ch == '\r') {
						in.mark(1);
						if (in.read() != '\n') {
							in.reset();
						}
					}
					if (any) {
						break;
					}
				} else {
					field.append((char) ch);
					any = true;
				}
			}
			if (!any) {
				return null;
			}
			row.add(field.toString());
			return row;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
