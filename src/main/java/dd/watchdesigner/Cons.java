/*
 * Holds the app's static title, designer line and preview count, plus a logger that writes only
 * while DEBUG is true.
 */
package dd.watchdesigner;

import android.util.Log;

public class Cons {
	public static boolean DEBUG = false;
	public static String PACKAGE_NAME = "dd.watchdesigner.needle";
	public static String TITLE = "Needle";
	public static String DESIGNER = "by Sample Studio";
	public static int PREVIEW_COUNT = 3;

	public static void log(String log){
		if(DEBUG){
			Log.v("lgogg", log);
		}
	}
}
