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
		ArrayList<AppInfo> listIssue = null;
		AppInfo missue = null;
		XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
		parser.setInput(is, "UTF-8"); // 设置输入流 并指明编码方式

		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType)
			{
				case XmlPullParser.START_DOCUMENT:
					listIssue = new ArrayList<AppInfo>();
					break;
					
	
				case XmlPullParser.START_TAG:
	
					if (parser.getName().equals("app")) {
						missue = new AppInfo();
					} else if (parser.getName().equals("appname")) {
						eventType = parser.next();
						missue.setAppName(parser.getText());
					} else if (parser.getName().equals("version")) {
						eventType = parser.next();
						missue.setVersion(parser.getText());
					} else if (parser.getName().equals("appurl")) {
						eventType = parser.next();
						missue.setApplink(parser.getText());
					} else if (parser.getName().equals("description")) {
						eventType = parser.next();
						String answerString = parser.getText();
						// 将文本中的"\n"转义序列替换为真实换行
						if (answerString != null && answerString.contains("\\n")) {
						answerString = answerString.replace("\\n","\n");
						}
						missue.setDescription(answerString);
					} else if (parser.getName().equals("creattime")) {
						eventType = parser.next();
						missue.setCreatTime(parser.getText());
					} else if (parser.getName().equals("imageurl")) {
						eventType = parser.next();
						missue.setImageUrl(parser.getText());
					} else if (parser.getName().equals("package")) {
						eventType = parser.next();
						missue.setPackge(parser.getText());
					} else if (parser.getName().equals("size")) {
						eventType = parser.next();
						missue.setSize(parser.getText());
					} else if (parser.getName().equals("versionCode")) {
						eventType = parser.next();
						missue.setVersionCode(parser.getText());
					}
					break;
					
				case XmlPullParser.END_TAG:
					
					if (parser.getName().equals("app")) {
						listIssue.
						add(missue);
					}
					break;
				}
				eventType = parser.next();
		}
		return listIssue;
	}



	@Override
	public String serialize(List<AppInfo> books) throws Exception{
		return null;
	}
}
