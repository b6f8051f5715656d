package valsadex.fm.languagerelated.util;

/**
 * The app's language choice.
 */
public class LanguageInfo {
	/** Follow the system's language. */
	public static final boolean isAUTO = true;
}
