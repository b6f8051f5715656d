/*
 * Reads an XML app catalogue with a pull parser and returns one AppInfo for each app element, in
 * document order. The list is created at START_DOCUMENT, and each app start tag begins a fresh
 * AppInfo. Each known child tag advances one event to its text and stores it through the matching
 * setter. The app end tag appends the current AppInfo to the list, so the order of events drives
 * all state.
 */
package valsadex.fm.handlerelated.appinstall;

import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class AppParser implements IappParser
{

	@Override
	public ArrayList<AppInfo> parse(InputStream is) throws Exception {
		ArrayList<AppInfo> appList = null;
		AppInfo appInfo = null;
		XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
		parser.setInput(is, "UTF-8"); // 设置输入流 并指明编码方式

		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType)
			{
				case XmlPullParser.START_DOCUMENT:
					appList = new ArrayList<AppInfo>();
					break;
					
	
				case XmlPullParser.START_TAG:
	
					// Tags that match none of these names are skipped, and so is their content.
					if (parser.getName().equals("app")) {
						appInfo = new AppInfo();
					} else if (parser.getName().equals("appname")) {
						// Steps from the start tag to its text event, so <version>1.2</version>
						// stores "1.2"; the same step is repeated for every child tag below.
						eventType = parser.next();
						appInfo.setAppName(parser.getText());
					} else if (parser.getName().equals("version")) {
						eventType = parser.next();
						appInfo.setVersion(parser.getText());
					} else if (parser.getName().equals("appurl")) {
						eventType = parser.next();
						appInfo.setApplink(parser.getText());
					} else if (parser.getName().equals("description")) {
						eventType = parser.next();
						String description = parser.getText();
						// 将文本中的"\n"转义序列替换为真实换行
						if (description != null && description.contains("\\n")) {
						// A description read as "line1\nline2" with a literal backslash becomes
						// two lines here.
						description = description.replace("\\n","\n");
						}
						appInfo.setDescription(description);
					} else if (parser.getName().equals("creattime")) {
						eventType = parser.next();
						appInfo.setCreatTime(parser.getText());
					} else if (parser.getName().equals("imageurl")) {
						eventType = parser.next();
						appInfo.setImageUrl(parser.getText());
					} else if (parser.getName().equals("package")) {
						eventType = parser.next();
						appInfo.setPackge(parser.getText());
					} else if (parser.getName().equals("size")) {
						eventType = parser.next();
						appInfo.setSize(parser.getText());
					} else if (parser.getName().equals("versionCode")) {
						eventType = parser.next();
						appInfo.setVersionCode(parser.getText());
					}
					break;
					
				case XmlPullParser.END_TAG:
					
					// The entry is added only when its app element closes, so every field set
					// between the two tags lands in the same AppInfo.
					if (parser.getName().equals("app")) {
						appList.
						add(appInfo);
					}
					break;
				}
				// Runs after every case; for the child tags it moves past the text event already
				// read, to the closing tag.
				eventType = parser.next();
		}
		return appList;
	}



	@Override
	public String serialize(List<AppInfo> apps) throws Exception{
		return null;
	}
}
