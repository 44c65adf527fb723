/*
 * Wraps android.util.Log so every tag is built the same way from a class, and adds error overloads
 * that also show the message to the user as a short Toast.
 */
package com.pelnetro.core.util;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

public class LogUtil {
	/**
	 * Prefix shared by every tag this class produces.
	 */
	private static String pre = "EFLog_";
	
	public static void i(Class<?> clas, String msg) {
		Log.i(getTagName(clas), msg);
	}

	public static void i(Class<?> clas, String msg, Throwable tr) {
		Log.i(getTagName(clas), msg, tr);
	}

	public static void d(Class<?> clas, String msg) {
		Log.d(getTagName(clas), msg);
	}

	public static void d(Class<?> clas, String msg, Throwable tr) {
		Log.d(getTagName(clas), msg, tr);
	}

	public static void e(Class<?> clas, String msg) {
		Log.e(getTagName(clas), msg);
	}

	public static void e(Class<?> clas, String msg, Throwable tr) {
		Log.e(getTagName(clas), msg, tr);
	}
	
	public static void v(Class<?> clas, String msg) {
		Log.v(getTagName(clas), msg);
	}

	public static void v(Class<?> clas, String msg, Throwable tr) {
		Log.v(getTagName(clas), msg, tr);
	}
	
	public static void w(Class<?> clas, String msg) {
		Log.w(getTagName(clas), msg);
	}

	public static void w(Class<?> clas, String msg, Throwable tr) {
		Log.w(getTagName(clas), msg, tr);
	}
	
	public static void wtf(Class<?> clas, String msg) {
		Log.wtf(getTagName(clas), msg);
	}

	public static void wtf(Class<?> clas, String msg, Throwable tr) {
		Log.wtf(getTagName(clas), msg, tr);
	}
	
	/**
	 * Example: a class named Foo gives the tag EFLog_Foo, and a null class gives just EFLog_.
	 */
	private static String getTagName(Class<?> clas){
		return clas!=null ? (pre + clas.getSimpleName()) : pre;
	}
	
	/**
	 * Logs under the Activity's runtime class; showing the Toast needs a thread with a Looper,
	 * normally the UI thread.
	 */
	public static void e(Activity clas, String msg) {
		LogUtil.e(clas.getClass(), msg);
		Toast.makeText(clas, msg, Toast.LENGTH_SHORT).show();
	}

	public static void e(Activity clas, String msg, Throwable tr) {
		LogUtil.e(clas.getClass(), msg, tr);
		Toast.makeText(clas, msg, Toast.LENGTH_SHORT).show();
	}
}
