/*
 * parse walks the pull events once and builds one BackupFileInfo per file start tag, in document
 * order. serialize writes the entries in list order, and parse returns them in that same order.
 */
package valsadex.fm.handlerelated.backup.bean;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes files.xml, the list of media files in a backup folder:
 * &lt;files&gt;&lt;file id="" name="" path=""/&gt;...&lt;/files&gt;
 */
public class BackupXmlParser {

	private static final String TAG_FILES = "files";
	private static final String TAG_FILE = "file";

	public static List<BackupFileInfo> parse(InputStream is) throws Exception {
		List<BackupFileInfo> list = new ArrayList<BackupFileInfo>();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "UTF-8");
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			// Any file element matches, at any depth; the files root element is neither required
			// nor checked.
			if (eventType == XmlPullParser.START_TAG && TAG_FILE.equals(parser.getName())) {
				BackupFileInfo info = new BackupFileInfo();
				String id = parser.getAttributeValue(null, "id");
				// A missing id becomes 0. A non-numeric id throws NumberFormatException out of
				// parse, and the whole list is lost.
				info.id = id == null ? 0 : Long.parseLong(id);
				// A missing name or path attribute is left null.
				info.name = parser.getAttributeValue(null, "name");
				info.path = parser.getAttributeValue(null, "path");
				list.add(info);
			}
			eventType = parser.next();
		}
		return list;
	}

	/**
	 * Writes the list and closes os.
	 */
	public static void serialize(List<BackupFileInfo> list, OutputStream os) throws Exception {
		try {
			XmlSerializer serializer = Xml.newSerializer();
			serializer.setOutput(os, "UTF-8");
			serializer.startDocument("UTF-8", true);
			serializer.startTag(null, TAG_FILES);
			for (BackupFileInfo info : list) {
				serializer.startTag(null, TAG_FILE);
				serializer.attribute(null, "id", String.valueOf(info.id));
				serializer.attribute(null, "name", info.name);
				serializer.attribute(null, "path", info.path);
				serializer.endTag(null, TAG_FILE);
			}
			serializer.endTag(null, TAG_FILES);
			serializer.endDocument();
		} finally {
			// Runs even when writing fails, so os is closed on every path and the caller must not
			// reuse it.
			os.close();
		}
	}
}
