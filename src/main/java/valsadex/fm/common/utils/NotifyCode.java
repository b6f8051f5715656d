/*
 * Defines broadcast action strings and extra keys, plus overloaded helpers. Each helper builds an
 * Intent with the given action, adds int, String or Serializable extras under the BC_DEFAULT_*
 * keys, and sends it through the application context returned by FMApplication.getInstance().
 * Receivers must read extras under the same keys to see what the sender put. Each key has a
 * matching *_VALUE constant of -1 or null that can serve as the fallback when reading. No helper
 * checks getInstance for null, so calling one before FMApplication.onCreate has run throws
 * NullPointerException.
 */
package valsadex.fm.common.utils;

import android.content.Intent;

import valsadex.fm.application.FMApplication;

import java.io.Serializable;

public class NotifyCode {
	public static final String TRANSFER_FOLDER_SPEED_NOTIFY 				= "CopyTaskFolderSpeedNotification";
	public static final String TRANSFER_HANDLE_STATUS_NOTIFY 				= "CopyTaskHandleStatusNotification";
	public static final String TRANSFER_COMMAND_FINISH_NOTIFY 				= "CopyTaskCommandFinishNotification";
	public static final String TRANSFER_CHECK_TASK_NOTIFY 					= "CopyTaskCheckTaskNotification";
	public static final String BACKUP_STATUS_NOTIFY							= "BackupCompletedStatusNotification";
	public static final String BACKUP_CANCEL_NOTIFY							= "BackupCancelNotify";
	public static final String ERROR_CODE_NOTIFY                			= "ErrorNotify";
	public static final String SORT_CHANGE_NOTIFY							= "SortChangeNotify";
	
	public static final String ACCEPT_ROOT_FILE_LIST_NOTIFY					= "AcceptRootFileListNotifycation";
	
	public static final String DEVICE_STATUS_CHANGE_NOTIFY					= "DeviceStatusChangeNotify";
	public static final String BACKUP_TRANSFER_FOLDER_SPEED_NOTIFY 			= "BackupCopyTaskFolderSpeedNotification";
	public static final String BACKUP_TRANSFER_HANDLE_STATUS_NOTIFY 		= "BackupCopyTaskHandleStatusNotification";
	public static final String BACKUP_TRANSFER_COMMAND_FINISH_NOTIFY 		= "BackupCopyTaskCommandFinishNotification";
	public static final String BACKUP_TRANSFER_CHECK_TASK_NOTIFY 			= "BackupCopyTaskCheckTaskNotification";
	
	public static final String ACTION_MINIPLAYER_PLAY_OR_PAUSE 				= "ActionMiniPlayerPlayOrPause";
	public static final String ACTION_MINIPLAYER_CLOSE 						= "ActionMiniPlayerClose";
	public static final String ACTION_MINIPLAYER_LAST 						= "ActionMiniPlayerLast";
	public static final String ACTION_MINIPLAYER_NEXT 						= "ActionMiniPlayerNext";
	public static final String ACTION_PLAYER_PLAY_CHANGE					= "ActionPlayerPlayBtnChange";
	
	public static final String ACTION_PLAYER_PHOTO_PLAY_CHANGE				= "ActionPlayerPhotoPlayBtnChange";
	public static final String ACTION_FAVORITE_ADD 							= "ActionFavoriteAdd";
	public static final String	ACTION_FAVORITE_DEL							= "ActionFavoriteDel";
	public static final String	ACTION_ALL_UPDATE							= "ActionAllUpdate";
	public static final String 	ACTION_TOP25_UPDATE							= "ActionTop25Update";
	public static final String	ACTION_PLAYER_UPDATE_INFO					= "ActionPlayerUpdateInfo";
	
	public static final String THUMB_HOME_PAGE_FINISH						= "HomePageThumbFinish";

	public static final String 	LANGUAGE_CHANGE_NOTIFY 						= "languageChangeNotify";
	public static final String SETTING_RESTARET 						    = "settingRestart";
	public static final String SETTING_ERROR 							    = "settingError";
	public static final String SETTING_LOGOUT 								= "settinglogout";
	public static final String UPDATA_DISMISS 								= "updata dialog dismiss";
	//miniplayer need action
	public static final String ACTION_PLAYER_BTN_UNENABLE					= "ActionPlayerBtnEnable";
	public static final String DEVICE_STATUS_INTENT_VALUE 					= "DeviceStatus";
	public static final String LANGUAGE_CHANGE_INTENT_VALUE 				= "LanguageChange";
	public static final String ERROR_CODE_INTENT_VALUE 						= "Error";
	/**
	 * Every helper below stores its arguments only under these keys, so a receiver reading a
	 * different key gets its own fallback instead of the sent value.
	 */
	public static final String BC_DEFAULT_PARAM1_KEY						= "BroadcastDefaultParam1Key";
	/**
	 * Because -1 is also a legal int to send, a receiver using it as the getIntExtra fallback
	 * cannot tell a missing extra from a sent -1.
	 */
	public static final int BC_DEFAULT_PARAM1_VALUE            				= -1;
	public static final String BC_DEFAULT_PARAM2_KEY						= "BroadcastDefaultParam2Key";
	public static final int BC_DEFAULT_PARAM2_VALUE             			= -1;
	public static final String BC_DEFAULT_PARAM3_KEY						= "BroadcastDefaultParam3Key";
	public static final int BC_DEFAULT_PARAM3_VALUE             			= -1;
	public static final String BC_DEFAULT_STRING_KEY						= "BroadcastDefaultStringKey";
	public static final String BC_DEFAULT_STRING_VALUE            			= null;
	public static final String BC_DEFAULT_SERIAL_KEY						= "BroadcastDefaultSerialKey";
	public static final Serializable BC_DEFAULT_SERIAL_VALUE            	= null;
	
	/**
	 * handle thumb cache
	 */
	public static final String CLEAR_CACHE_FILE_NOTIFY						= "ClearCacheFileNotify";
	/**
	 * Sends the action alone with no extras, so any receiver reading the param keys gets its
	 * fallback value.
	 */
	public static void sendBoradcastNotify(String boradcast){
		Intent boradcastIntent = new Intent();
		boradcastIntent.setAction(boradcast);
		FMApplication.getInstance().sendBroadcast(boradcastIntent);
	}
	
	/**
	 * For example, sendBoradcastNotify(SORT_CHANGE_NOTIFY, 3) delivers an Intent whose int extra
	 * under BC_DEFAULT_PARAM1_KEY is 3.
	 */
	public static void sendBoradcastNotify(String boradcast, int param1){
		Intent boradcastIntent = new Intent();
		boradcastIntent.setAction(boradcast);
		boradcastIntent.putExtra(BC_DEFAULT_PARAM1_KEY, param1);
		FMApplication.getInstance().sendBroadcast(boradcastIntent);
	}
	
	/**
	 * The String goes under BC_DEFAULT_STRING_KEY, not BC_DEFAULT_PARAM2_KEY, so receivers must
	 * read it with getStringExtra on that key; a null param2 arrives as null.
	 */
	public static void sendBoradcastNotify(String boradcast, int param1, String param2){
		Intent boradcastIntent = new Intent();
		boradcastIntent.setAction(boradcast);
		boradcastIntent.putExtra(BC_DEFAULT_PARAM1_KEY, param1);
		boradcastIntent.putExtra(BC_DEFAULT_STRING_KEY, param2);
		FMApplication.getInstance().sendBroadcast(boradcastIntent);
	}
	
	/**
	 * The object travels as a serialized extra, so the receiver gets it back through
	 * getSerializableExtra and must cast it. Everything it references has to be serializable when
	 * the Intent is sent. Calling setAction after the extras does not change the Intent that is
	 * sent.
	 */
	public static void sendBoradcastNotify(String boradcast, int param1, int param2, Serializable serial){
		Intent boradcastIntent = new Intent();
		boradcastIntent.putExtra(BC_DEFAULT_PARAM1_KEY, param1);
		boradcastIntent.putExtra(BC_DEFAULT_PARAM2_KEY, param2);
		boradcastIntent.putExtra(BC_DEFAULT_SERIAL_KEY, serial);
		boradcastIntent.setAction(boradcast);
		FMApplication.getInstance().sendBroadcast(boradcastIntent);
	}
	
	/**
	 * For example, arguments 10, 20 and 30 arrive as int extras under the PARAM1, PARAM2 and
	 * PARAM3 keys, in that order.
	 */
	public static void sendBoradcastNotify(String boradcast, int param1, int param2, int param3){
		Intent progressTaskIntent = new Intent();
		progressTaskIntent.putExtra(BC_DEFAULT_PARAM1_KEY, param1);
		progressTaskIntent.putExtra(BC_DEFAULT_PARAM2_KEY, param2);
		progressTaskIntent.putExtra(BC_DEFAULT_PARAM3_KEY, param3);
		progressTaskIntent.setAction(boradcast);
		FMApplication.getInstance().sendBroadcast(progressTaskIntent);
	}
}
