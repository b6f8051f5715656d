/*
 * Round-trips the two backup formats with data that needs quoting or escaping. Rows go through
 * CsvWriter and back through CsvParser, and a BackupFileInfo list goes through BackupXmlParser's
 * serialize and parse.
 */
package valsadex.fm.handlerelated.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import valsadex.fm.handlerelated.backup.bean.BackupFileInfo;
import valsadex.fm.handlerelated.backup.bean.BackupXmlParser;
import valsadex.fm.handlerelated.backup.bean.CsvParser;
import valsadex.fm.handlerelated.backup.bean.CsvWriter;

@RunWith(RobolectricTestRunner.class)
public class BackupFormatsTest {

	@Test
	public void csvRowsComeBackWithCommasQuotesLineBreaksAndNonAscii() throws Exception {
		StringWriter out = new StringWriter();
		CsvWriter writer = new CsvWriter(out);
		// The second cell holds quotes, a comma, and both CRLF and LF line breaks, and all of them
		// must stay inside one field.
		writer.write(Arrays.asList("+86 138", "Hi, \"you\"\r\nsecond line\nthird", "1429171769000", null));
		writer.write(Arrays.asList("", "你好，世界 ✓", ",", "\""));
		writer.close();

		Iterator<List<String>> rows = new CsvParser().parseAsLists(new StringReader(out.toString()));
		// The null cell comes back as an empty string, so null and empty can't be told apart after
		// a round trip.
		assertEquals(Arrays.asList("+86 138", "Hi, \"you\"\r\nsecond line\nthird", "1429171769000", ""), rows.next());
		assertEquals(Arrays.asList("", "你好，世界 ✓", ",", "\""), rows.next());
		// Once the rows are used up, hasNext is false and next returns null rather than throwing.
		assertEquals(false, rows.hasNext());
		assertNull(rows.next());
	}

	@Test
	public void filesXmlListComesBack() throws Exception {
		List<BackupFileInfo> list = new ArrayList<BackupFileInfo>();
		BackupFileInfo info = new BackupFileInfo();
		info.id = 7;
		// The name mixes non-ASCII text, an ampersand, quotes and angle brackets, all of which the
		// XML writer has to escape.
		info.name = "假期 & \"<1>\".jpg";
		info.path = "/storage/emulated/0/DCIM/假期 & \"<1>\".jpg";
		list.add(info);
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		BackupXmlParser.serialize(list, os);

		List<BackupFileInfo> back = BackupXmlParser.parse(new ByteArrayInputStream(os.toByteArray()));
		assertEquals(1, back.size());
		assertEquals(7, back.get(0).id);
		assertEquals(info.name, back.get(0).name);
		assertEquals(info.path, back.get(0).path);
	}
}
