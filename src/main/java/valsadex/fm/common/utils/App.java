/*
 * Static helpers that post messages to an Android Handler. Each does nothing when the handler is
 * null, so callers can fire commands without checking whether a receiver exists. The constructor
 * ignores its Context.
 */
package valsadex.fm.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

public class App
{
    public static final int DEFAULT_ARG1                = -1;
    public static final int DEFAULT_ARG2                = -1;
    public static final Object DEFAULT_Obj              = null;
    public static final String DEFAUT_NAME         	   = "admin";
    public static final String DEFAUT_GUEST        	   = "guest";
    public static SharedPreferences cacheRecord        = null;
    
    
    /**
     * Constructor
     */
    public App(Context context){
    }

    public static void sendCommandHandlerMessage(Handler cmdHandler, int what, int arg1, int arg2, Object obj){
        if (null != cmdHandler)
        {
            // All four fields are copied from the arguments, so callers with nothing to pass can
            // supply DEFAULT_ARG1, DEFAULT_ARG2 and DEFAULT_Obj.
            Message msg = new Message();
            msg.what = what;
            msg.arg1 = arg1;
            msg.arg2 = arg2;
            msg.obj = obj;
            cmdHandler.sendMessage(msg);
        }
    }
    /**
     * The caller-built Message is sent unchanged, and Android rejects a Message that is already
     * queued, so a fresh one is needed for each call.
     */
    public static void sendCommandHandlerMessage(Handler cmdHandler, Message msg){
        if (null != cmdHandler)
        {
            cmdHandler.sendMessage(msg);
        }
    }
    public static void sendCommandHandlerEmptyMessage(Handler cmdHandler, int what){
        if (null != cmdHandler)
        {
            cmdHandler.sendEmptyMessage(what);
        }
    }
    public static void sendCommandHandlerMessageDelayed(Handler cmdHandler, int what, long delayedTime){
        if (null != cmdHandler)
        {
            Message msg = new Message();
            msg.what = what;
            // Only what is set, so arg1 and arg2 stay 0 and obj stays null; delayedTime is in
            // milliseconds from this call.
            cmdHandler.sendMessageDelayed(msg, delayedTime);
        }
    }
}
