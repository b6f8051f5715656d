package valsadex.fm.handlerelated.backup.bean;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

/**
 * Writes one CSV row per call. A field holding a comma, a quote or a line break is quoted, its
 * quotes doubled; a null field is written empty.
 */
public class CsvWriter {

	private Writer mWriter;

	public CsvWriter(Writer writer) {
		mWriter = writer;
	}

	public void write(List<String> row) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < row.size(); i++) {
			if (i > 0) {
				sb.append(',');
			}
			String field = row.get(i);
			if (field == null) {
				continue;
			}
			if (field.indexOf(',') != -1 || field.indexOf('"') != -1
					|| field.indexOf('\r') != -1 || field.indexOf('\n') != -1) {
				sb.append('"').append(field.replace("\"", "\"\"")).append('"');
			} else {
				sb.append(field);
			}
		}
		sb.append("\r\n");
		mWriter.write(sb.toString());
	}

	public void close() throws IOException {
		mWriter.close();
	}
}
