package it.melririx.android.noipapp.utility;

import android.util.Log;

/**
 * LoggingUtil raccoglie i metodi di log dell'app su android.util.Log
 *
 */
public class LoggingUtil {

	private static final String LOG_PREFIX = "noipapp_";
	// android.util.Log accetta tag di al massimo 23 caratteri
	private static final int MAX_LOG_TAG_LENGTH = 23;

	/**
	 * Costruisce il tag di log di una classe
	 * @param cls la classe che scrive nel log
	 * @return il tag
	 */
	public static String makeLogTag(Class<?> cls) {
		String tag = LOG_PREFIX + cls.getSimpleName();
		if (tag.length() > MAX_LOG_TAG_LENGTH) {
			return tag.substring(0, MAX_LOG_TAG_LENGTH);
		}
		return tag;
	}

	public static void LOGD(String tag, String message) {
		Log.d(tag, message);
	}

	public static void LOGI(String tag, String message) {
		Log.i(tag, message);
	}

	public static void LOGW(String tag, String message) {
		Log.w(tag, message);
	}

	public static void LOGV(String tag, String message) {
		Log.v(tag, message);
	}
}
