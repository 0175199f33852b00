/*
 * Reads and writes typed values in one private preferences file named SDKPreferences, using the
 * context held by STMEngine. Each call fetches that context again. While it is null, getters
 * return the caller's default and writes and removals do nothing. Writes are committed
 * synchronously, and the boolean that commit returns is ignored.
 */
package com.zennoro.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zennoro.sdk.STMEngine;

import java.util.Map;

/**
 * 偏好设置管理类
 */
public class SharedPreferencesUtils {
    /**用户Id*/
	public static final String KEY_USERID = "userId";
	/**驾驶模式*/
	public static final String KEY_DRIVEMODE = "driveMode";
	/**token*/
	public static final String TOKEN = "token";
    public static final String TOKEN_EXPIRED_TIME = "expiredTime";
	/**距离*/
	public static final String KEY_MIN_DISTANCE = "minDistance";
	/**SharedPreferences 模式*/
    private static final int MODE = Context.MODE_PRIVATE;
    /**xml文件名*/
    private static final String NAME = "SDKPreferences";


    /**
     * Android throws ClassCastException when the key holds a value of another type, so each key
     * must be read with the type it was written with.
     */
    public static float getKeyValue(String key, float def_value) {
        float result = def_value; 
        SharedPreferences preference = getPreference();
        if(preference!=null) {
            result=preference.getFloat(key, def_value);
        }
        return result;
    }
    
    public static int getKeyValue(String key, int def_value) {
        int result = def_value; 
        SharedPreferences preference = getPreference();
        if(preference!=null) {
            result=preference.getInt(key, def_value);
        }
        return result;
    }
    
    public static long getKeyValue(String key, long def_value) {
        long result = def_value; 
        SharedPreferences preference = getPreference();
        if(preference!=null) {
            result=preference.getLong(key, def_value);
        }
        return result;
    }

    /**
     * A null or empty key returns the default without reading preferences, unlike the other typed
     * getters.
     */
    public static String getKeyValue(String key, String def_value) {
        String result = def_value; 
        if(key != null && key.length() != 0) {
            SharedPreferences preference = getPreference();
            if(preference!=null) {
                result=preference.getString(key, def_value);
            }
        }
        
        return result;
    }

    public static boolean getKeyValue(String key, boolean def_value) {
        boolean result = def_value; 
        SharedPreferences preference = getPreference();
        if(preference!=null) {
            result=preference.getBoolean(key, def_value);
        }
        return result;
    }

    /**
     * Returns null until STMEngine has a context; every getter checks for this and falls back to
     * its default.
     */
    private static SharedPreferences getPreference() {
        Context con = STMEngine.getInstance().getContext();
        SharedPreferences preference=null;
        if(con!=null) {
            preference=con.getSharedPreferences(NAME, MODE);
        }
        return preference;
    }
    
    /**
     * Each call creates a new editor, so changes reach the file only when the caller commits that
     * same editor.
     */
    private static SharedPreferences.Editor getPreferenceEditor() {
        Context con = STMEngine.getInstance().getContext();
        SharedPreferences.Editor editor=null;
        if(con!=null) {
            SharedPreferences preference=con.getSharedPreferences(NAME, MODE);
            editor=preference.edit();
        }
        return editor;
    }
    
    /**
     * A null key is ignored; a removal is committed immediately.
     */
    public static void removeKey(String key) {
    	 SharedPreferences.Editor editor=getPreferenceEditor();
    	 if (editor != null) {
    		 if (key != null) {
    			 editor.remove(key);
    	            editor.commit();
    		 }
    	 }
    }
    
    /**
     * Chooses the put method from the value's simple class name. A null value is skipped. A type
     * not listed, such as Double, stores nothing, though commit still runs. An Integer is stored
     * with putInt, so it must be read back through the int overload.
     */
    public static void setKeyValue(String key, Object val) {
        SharedPreferences.Editor editor=getPreferenceEditor();
        if(editor!=null && val!=null) {
            String type=val.getClass().getSimpleName();
            if("String".equals(type)) {
                editor.putString(key, (String)val);
            } else if("Integer".equals(type)) {
                editor.putInt(key, (Integer)val);
            }  else if("Boolean".equals(type)) {
                editor.putBoolean(key, (Boolean)val);
            } else if("Float".equals(type)) {
            	editor.putFloat(key, (Float)val);
            } else if("Long".equals(type)) {
            	editor.putLong(key, (Long)val);
            }
            editor.commit();
        }
    }
    
    /**
     * Writes every entry as a string through one editor with a single commit, so all entries are
     * applied together.
     */
    public static void setKeyValue(Map<String, String> map) {
        SharedPreferences.Editor editor=getPreferenceEditor();
        if(editor!=null ) {
            for (String key : map.keySet()) { 
                editor.putString(key, map.get(key));
            }
            editor.commit();
        }
    }
}
