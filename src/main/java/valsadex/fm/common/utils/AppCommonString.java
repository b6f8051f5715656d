package valsadex.fm.common.utils;

public class AppCommonString {
	//chars not allowed as part of file names
	public static final String FILENAME_LIMIT = "\\ / : * ? \"< > |";
}
