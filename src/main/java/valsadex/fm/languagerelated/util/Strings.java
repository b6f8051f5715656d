package valsadex.fm.languagerelated.util;

import android.content.Context;

/**
 * The app's texts, read from its string resources in the current language.
 */
public class Strings {

	public static String getString(int resId, Context context) {
		return context.getString(resId);
	}

	/**
	 * @param isAuto {@link LanguageInfo#isAUTO}: the system's language; the app keeps no other
	 */
	public static String getString(int resId, boolean isAuto, Context context) {
		return getString(resId, context);
	}
}
