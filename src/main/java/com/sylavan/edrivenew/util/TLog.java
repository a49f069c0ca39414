/*
 * Thin wrappers over android.util.Log at info, debug, error, warn and verbose levels; every call
 * is dropped unless the static DEBUG flag, false at start, is set to true.
 */
package com.sylavan.edrivenew.util;

import android.util.Log;

public class TLog 
{
	public static boolean  DEBUG = false;
	public static final String LOG_TAG = "eDrive";
	
    public static final void log(String log)
    {
    	try {
    		if(DEBUG) Log.i(LOG_TAG, log);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    public static final void log(String tag, String log)
    {
        if(DEBUG)
        	Log.i(tag, log);
    }
    
    public static final void analytics(String log)
    {
    	if(DEBUG)
    		Log.d(LOG_TAG, log);
    }

    public static final void error(String log)
    {
    	// Concatenating with "" turns a null message into the text "null" before Log.e.
    	if(DEBUG)
    		 Log.e(LOG_TAG, "" + log);
    }

    public static final void warn(String log)
    {
    	if(DEBUG)
    		 Log.w(LOG_TAG, log);
    }
    
    public static final void logv(String log) {
    	if(DEBUG)
    		Log.v(LOG_TAG, log);
	}
}
