/*
 * Static helpers for the SDK. They convert hex text to bytes and back, turn dates into 14-digit or
 * standard strings and Unix seconds, test strings, collections, maps and arrays for emptiness,
 * strip whitespace, and make two Android queries for the device ID and for running services. No
 * state is shared between methods, and each date method builds its own SimpleDateFormat with the
 * default time zone and locale. The date-string conversions catch failures and return null or an
 * empty string, while hex2Long lets NumberFormatException escape.
 */
package com.zennoro.sdk.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaseUtils {
	private static final String TAG = "BaseUTils:";
	/**
	 * Reads two characters per byte, high nibble first, so "1aFF" gives {0x1A, (byte) 0xFF}. With
	 * an odd length the last character is ignored, because the array size rounds down. Characters
	 * are not validated: parse masks any value into the range 0-15.
	 */
	public static byte[] HexString2Bytes(String src) {  
        byte[] ret = new byte[src.length() / 2];  
        int pos = 0;  
        for (int i = 0; i < ret.length; i++) {  
            char high = src.charAt(pos++);  
            char low = src.charAt(pos++);  
            ret[i] = (byte) ((parse(high) << 4) | parse(low));  
        }  
        return ret;  
    }  
	/**
	 * Expects exactly the yyyyMMddHHmmss layout. It returns null when the text does not parse,
	 * after printing the stack trace, so callers must check for null.
	 */
	public static Date Number14StringToDate(String datestring){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		Date back = null;
		try {
			back = sdf.parse(datestring);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return back;
	}
	/**
	 * Masks each byte with 0xff so a negative byte gives two hex digits rather than a
	 * sign-extended int, and pads single digits with a leading 0. Byte -1 gives "ff" and byte 5
	 * gives "05", so the output is lowercase and always twice the array length.
	 */
	public static String byte2HexString(byte[] b) {  
        StringBuffer sb=new StringBuffer();  
        for (byte bt : b) {  
            int num=bt&0xff;  
            String tem=Integer.toHexString(num);   
            if(tem.length()==1){  
                sb.append("0"+tem);   
            }  
            else{  
                sb.append(tem);    
            }  
        }  
        return sb.toString();     
    }
	/**
	 * Any exception during formatting is logged and the initial empty string is returned instead.
	 */
	public static String dateTo14NumberString(Date date) {
		String strTime = "";
		try {
			String pattern = "yyyyMMddHHmmss";
			SimpleDateFormat spf = new SimpleDateFormat(pattern);
			strTime = spf.format(date);
		} catch (Exception e) {
			android.util.Log.e("后台:", TAG+"dateToString解析失败", e);
		}
		return strTime;
	}
	/**
	 * Same behaviour as dateTo14NumberString, but with dashes, a space and colons between the
	 * fields.
	 */
	public static String dateToStandardString(Date date) {
		String strTime = "";
		try {
			String pattern = "yyyy-MM-dd HH:mm:ss";
			SimpleDateFormat spf = new SimpleDateFormat(pattern);
			strTime = spf.format(date);
		} catch (Exception e) {
			android.util.Log.e("后台:", TAG+"dateToString解析失败", e);
		}
		return strTime;
	}
	/**
	 * Milliseconds are divided by 1000 and narrowed to int, so seconds above Integer.MAX_VALUE
	 * wrap negative. dateToUnixSecond2 keeps the full long value as text.
	 */
	public static int dateToUnixSecond(Date date) {
		return (int)(date.getTime()/1000);
	}
	public static String dateToUnixSecond2(Date date) {
		return Long.toString(date.getTime()/1000);
	}
	public static String getPhoneIMEI(Context contect) {
		TelephonyManager tm = (TelephonyManager) contect.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}
	/**
	 * Parses plain base-16 digits with no 0x prefix, so "ff" gives 255. Invalid text throws
	 * NumberFormatException.
	 */
	public static long hex2Long(String hexString) {
		return Long.parseLong(hexString, 16);
	}
	/**
	 * Null, empty collections and maps, and blank strings count as empty. A String[] is empty when
	 * every element is blank, including a zero-length array. A Number[] is empty only when every
	 * element is null. byte[] and boolean[] are never empty, because their length-1 check passes a
	 * boxed element back here, which is non-null and not a collection, string or map. Any other
	 * object or array type gives false.
	 */
	public static boolean isEmpty(Object value)
    {
        boolean ret=true;
        if(value==null)
        {
            return true;
        }
        if (value instanceof Collection<?>)
        {
            // The casts select the private overloads, which test size directly instead of
            // recursing into this method.
            ret=isEmpty((Collection<?>) value);
        } 
        else if (value instanceof String)
        {
            ret=isEmpty((String) value);
        }
        else 
        {
            Class<?> clazz=value.getClass();
            if(clazz.isArray()) {
                if(value instanceof  String[]) {
                    String[] arr=(String[])value;
                    if(arr.length==1 && isEmpty(arr[0])) {
                        ret=true;
                    } else {
                        boolean rety=false;
                        for(String _value:arr){
                            if(!isEmpty(_value)) {
                                rety=true;
                                break;
                            }
                        }
                        ret=!rety;
                    }
                } else if (value instanceof Number[]) {
                    Number[] arr=(Number[])value;
                    if(arr.length==1 && isEmpty(arr[0])) {
                        ret=true;
                    } else {
                        boolean rety=false;
                        for(Number _value:arr){
                            // For a non-null Number the recursive call goes back into
                            // isEmpty(Object) and returns false, so only null elements count as
                            // empty.
                            if(!isEmpty(_value)) {
                                rety=true;
                                break;
                            }
                        }
                        ret=!rety;
                    }
                } else if (value instanceof byte[]) {
                    byte[] arr=(byte[])value;
                    if(arr.length==1 && isEmpty(arr[0])) {
                        ret=true;
                    } else {
                        ret=false;
                    }
                } else if (value instanceof boolean[]) {
                    boolean[] arr=(boolean[])value;
                    if(arr.length==1 && isEmpty(arr[0])) {
                        ret=true;
                    } else {
                        ret=false;
                    }
                } else {
                    ret=false;
                }
                
            } else if(value instanceof Map<?,?>) {
                ret=isEmpty((Map<?,?>)value);
            } else {
                ret=false;
            }
        }
        return ret;
    }  
    /**
     * Whitespace-only text counts as empty: "  \t" returns true and " a" returns false.
     */
    public static boolean isEmpty(String value)
    {
        if (value == null || value.length() == 0)
        {
            return true;
        }
        else
        {
            for (int i = 0; i < value.length(); i++)
            {
                if (!Character.isWhitespace(value.charAt(i)))
                    return false;
            }
        }
        return true;
    }
    @SuppressWarnings("rawtypes")
	private static boolean isEmpty(Collection value) {
        return (value==null || value.isEmpty());
    }
    @SuppressWarnings("rawtypes")
	private static boolean isEmpty(Map value) {
        return (value==null || value.isEmpty());
    }
    private static boolean isEmpty(byte[] value) {
        return (value==null || value.length ==0);
    }
    
    /**
     * Compares serviceName with the fully qualified class name of each running service, checking
     * at most the first 40 that ActivityManager returns. A null or empty list gives false.
     */
    public static boolean isServiceWork(Context mContext, String serviceName){
		boolean isWork = false;
		ActivityManager myAM = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningServiceInfo> myList = myAM.getRunningServices(40);
		if (myList == null || myList.size() <= 0) {
			;
		} else {
			for (int i = 0; i < myList.size(); i++) {
				String mName = myList.get(i).service.getClassName().toString();
				if (mName.equals(serviceName)) {
					isWork = true;
					break;
				}
			}
		}
		return isWork;
	}
	
	/**
	 * Treats the text as Unix seconds and multiplies by 1000 before formatting. Non-numeric text
	 * is logged and yields an empty string.
	 */
	public static String longToStandardString(String timestamp) {
		String strTime=""; 
		try {
			long timelong =Long.parseLong(timestamp);
			String pattern="yyyy-MM-dd HH:mm:ss";
			SimpleDateFormat spf = new SimpleDateFormat(pattern);
			Date date = new Date(timelong*1000);
			strTime = spf.format(date);
		} catch (Exception e) {
			android.util.Log.e("后台:", TAG+"dateToString解析失败", e);
		}
		return strTime;
	}
	public static String nowDateToStandardString() {
		String strTime=""; 
		try {
			String pattern="yyyy-MM-dd HH:mm:ss";
			SimpleDateFormat spf = new SimpleDateFormat(pattern);
			Date curDate = new Date(System.currentTimeMillis());
			strTime = spf.format(curDate);
		} catch (Exception e) {
			android.util.Log.e("后台:", TAG+"nowDateToString解析失败", e);
		}
		return strTime;
	}
	/**
	 * Lowercase letters are tested first because 'a' is above 'A', and both are above the digits.
	 * The & 0x0f keeps the result within 0-15, so 'f' and 'F' both give 15.
	 */
	private static int parse(char c) {
		if (c >= 'a')
			return (c - 'a' + 10) & 0x0f;
		if (c >= 'A')
			return (c - 'A' + 10) & 0x0f;
		return (c - '0') & 0x0f;
	}
	 
	/**
	 * The \s* alternative already matches every whitespace run, including spaces, tabs and line
	 * breaks, so all whitespace is removed and "a b\n" becomes "ab". Null input gives an empty
	 * string.
	 */
	public static String replaceBlank(String str) {
		String dest = "";
		if (str != null) {
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
		}
		return dest;
	}
	/**
	 * Removes only carriage returns and line feeds; spaces and tabs are kept.
	 */
	public static String replaceCenter(String str) {
		String dest = "";
		if (str != null) {
			Pattern p = Pattern.compile("\r|\n");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
		}
		return dest;
	}
	/**
	 * Null becomes an empty string; anything else goes through String.valueOf, which uses its
	 * toString.
	 */
	public static String replaceNull(Object value) {
		if (null==value) {
			return "";
		} else {
			return String.valueOf(value);
		}
	}
	
}
