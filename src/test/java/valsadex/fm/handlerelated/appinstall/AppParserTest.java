/*
 * Feeds an XML list of two apps through AppParser and checks each parsed AppInfo field. Entities
 * and non-ASCII text must be decoded, a literal backslash-n in the description must become a
 * newline, and elements that are empty or absent must be left as null.
 */
package valsadex.fm.handlerelated.appinstall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppParserTest {

	@Test
	public void readsEachAppOfTheList() throws Exception {
		// The first app fills every field. The second has an empty description and no version or
		// versionCode, so it shows what missing data gives.
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><apps>"
				+ "<app><appname>Föo &amp; Bar</appname><version>1.2</version><versionCode>12</versionCode>"
				+ "<package>com.foo</package><size>2048</size><appurl>http://h/Foo 1.apk</appurl>"
				+ "<imageurl>http://h/foo.png</imageurl><description>line1\\nline2</description>"
				+ "<creattime>2015-01-01</creattime></app>"
				+ "<app><appname>Second</appname><description></description><package>com.second</package></app>"
				+ "</apps>";
		// The bytes are encoded as UTF-8 to match the declared encoding, so the ö in the first
		// name survives parsing.
		List<AppInfo> list = new AppParser().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));

		assertEquals(2, list.size());
		AppInfo first = list.get(0);
		assertEquals("Föo & Bar", first.getAppName());
		assertEquals("1.2", first.getVersion());
		assertEquals("12", first.getVersionCode());
		assertEquals("com.foo", first.getPackge());
		assertEquals("2048", first.getSize());
		assertEquals("http://h/Foo 1.apk", first.getApplink());
		assertEquals("http://h/foo.png", first.getImageUrl());
		assertEquals("line1\nline2", first.getDescription());
		// A freshly parsed entry has no install status yet.
		assertNull(first.appInstallStatus);

		AppInfo second = list.get(1);
		assertEquals("Second", second.getAppName());
		assertNull("an empty element gives no text", second.getDescription());
		assertNull(second.getVersionCode());
		assertEquals("com.second", second.getPackge());
	}
}
