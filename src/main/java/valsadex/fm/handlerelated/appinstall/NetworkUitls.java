/*
 * Classifies the active network connection as one of four integer constants. getAPNType asks
 * ConnectivityManager for the active network. NET_TYPE_NO comes back when there is no active
 * network, or when its type is neither mobile nor Wi-Fi. A mobile connection counts as CMNET only
 * when its extra info equals "CMNET" in any letter case. Every other mobile connection is reported
 * as CMWAP, including one with no extra info.
 */
package valsadex.fm.handlerelated.appinstall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUitls
{
	/** Unknown network class.  */  
	public static final int NET_TYPE_NO = -1;  
	/** wifi network class.  */  
	public static final int NET_TYPE_WIFI = 1;  
	/** cmwap network class.  */  
	public static final int NET_TYPE_CMWAP = 2;  
	/** cmnet network class.  */ 
	public static final int NET_TYPE_CMNET = 3;
	
	@SuppressLint({"DefaultLocale", "InlinedApi"})
	public static int getAPNType(Context context)
	{
		int nNetType = NET_TYPE_NO;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni != null )
		{
			int nNetWorkType =ni.getType();
			if (nNetWorkType == ConnectivityManager.TYPE_MOBILE)
			{
				String extraInfo = ni.getExtraInfo();
				// Upper-casing first lets "cmnet" and "CMNET" both match.
				if (extraInfo != null && extraInfo.toUpperCase().equals("CMNET"))
				{
					nNetType = NET_TYPE_CMNET;
				}else
				{
					nNetType = NET_TYPE_CMWAP;
				}
			}else if(nNetWorkType == ConnectivityManager.TYPE_WIFI)
			{
				nNetType = NET_TYPE_WIFI;
			}
		}
		return nNetType;
	}
}
