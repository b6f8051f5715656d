/*
 * Plain JUnit checks of UtilTools' text helpers: URL encoding of paths and its reverse, splitting
 * a path into folder and extension, and formatting of sizes and times.
 */
package valsadex.fm.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UtilToolsTest {

	@Test
	public void encodingKeepsSlashesAndRoundTrips() {
		String path = "/storage/my files/100% 1+1/Привет.txt";
		String encoded = UtilTools.getURLCodeInfoFromUTF8(path);
		// Splitting the path on "/" gives an empty first part and four names, so 5 parts means
		// every slash survives encoding while spaces and plus signs do not.
		assertEquals(5, encoded.split("/").length);
		assertTrue(encoded.indexOf(' ') < 0 && encoded.indexOf('+') < 0);
		assertEquals(path, UtilTools.getUTF8CodeInfoFromURL(encoded));
		assertEquals(path, UtilTools.getInfoUTF8toStr(encoded));
	}

	@Test
	public void pathParts() {
		assertEquals("/a/b", UtilTools.deleteFileNameFromPath("/a/b/c.txt"));
		assertEquals("/a/b", UtilTools.getFilePath("/a/b/c"));
		assertEquals("txt", UtilTools.getFileTypeFromName("c.TXT"));
		// A dot in a folder name is not an extension: the file name readme has none, so the result
		// is empty.
		assertEquals("", UtilTools.getFileTypeFromName("/a.b/readme"));
	}

	@Test
	public void sizeTexts() {
		assertEquals("512 B", UtilTools.FormetFileSize("512"));
		// 1024*1024*3/2 is 1572864 bytes, which is 1.5 times 1048576, shown with two decimals;
		// input that is not a number falls back to 0 B.
		assertEquals("1.50 MB", UtilTools.FormetFileSize(String.valueOf(1024 * 1024 * 3 / 2)));
		assertEquals("0 B", UtilTools.FormetFileSize("not a number"));
		assertEquals("31.91 GB", UtilTools.FormetkbTo("31914"));
	}

	@Test
	public void timeTextSortsAsTime() {
		// Texts for 1000000000000 ms and 1600000000000 ms must compare as text in time order; a
		// non-numeric input gives an empty string.
		assertTrue(UtilTools.getFileLastModifiedTime("1000000000000").compareTo(UtilTools.getFileLastModifiedTime("1600000000000")) < 0);
		assertEquals("", UtilTools.getFileLastModifiedTime("x"));
	}
}
