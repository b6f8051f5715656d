/*
 * Contract for turning an input stream into a list of AppInfo, and a list of AppInfo back into a
 * string.
 */
package valsadex.fm.handlerelated.appinstall;

import java.io.InputStream;
import java.util.List;

public interface IappParser
{
	public List<AppInfo> parse(InputStream is) throws Exception;

	public String serialize(List<AppInfo> apps) throws Exception;

}
