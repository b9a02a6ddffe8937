/*
 * Wraps android.util.Log with one process-wide threshold: each method logs only when msLogPriority
 * is at or below its level, and otherwise returns RESULT_SUCCESS without logging. Every tag gets
 * the TAG prefix. Debug messages go through printDebug, which splits text longer than CHUNK_SIZE
 * bytes, and then through logContent, which emits each line as a separate entry. The other levels
 * call Log directly.
 */
package com.caldezo.goosetalk.util;

import android.util.Log;

/**
 * A simple log.
 */
public class CLog {

	private final static String TAG = "GooseTalk: ";

	public final static int RESULT_SUCCESS = 0;

	public final static int PRIORITY_VERBOSE = 2;
	public final static int PRIORITY_DEBUG = 3;
	public final static int PRIORITY_INFO = 4;
	public final static int PRIORITY_WARN = 5;
	public final static int PRIORITY_ERROR = 6;
	public final static int PRIORITY_ASSERT = 7;


	/**
	 * Higher than every level constant, so while the threshold is PRIORITY_NONE no method logs.
	 */
	public final static int PRIORITY_NONE = 0xFFFF;

	public final static boolean DEBUG = false;

	/**
	 * With DEBUG false the threshold starts at PRIORITY_NONE, so nothing is logged until
	 * setLogPriority lowers it. For example, PRIORITY_WARN enables w, e and exception but not i, d
	 * or v.
	 */
	private static int msLogPriority = DEBUG ? PRIORITY_DEBUG : PRIORITY_NONE;
	
	private static final int CHUNK_SIZE = 4000;	

	/**
	 * set log output priority
	 */
	public static void setLogPriority(int nPriority){
		msLogPriority = nPriority;
	}

	public static int d(String tag, String msg) {
		if (msLogPriority <= PRIORITY_DEBUG) {
			msg = (msg == null) ? "" : msg;
			return printDebug(tag, msg);
		}
		return RESULT_SUCCESS;
	}

	/**
	 * Splits by encoded byte count, not character count. A 10000-byte message with no multi-byte
	 * characters at the cut points goes out as chunks of 4000, 4000 and 2000 bytes. A cut that
	 * would land inside a character moves back to that character's first byte, so that chunk is
	 * shorter.
	 */
	private static int printDebug(String tag, String msg){
		StringBuilder builder = new StringBuilder();
		builder.append(msg);
		byte[] bytes = builder.toString().getBytes();
		int length = bytes.length;
		
		if (length <= CLog.CHUNK_SIZE) {
			logContent(tag, builder.toString());
		}else {
			
			for (int i = 0, count; i < length; i += count) {
				count = Math.min(length - i, CLog.CHUNK_SIZE);
				// A chunk ends before a UTF-8 continuation byte, so no character is cut.
				while (i + count < length && (bytes[i + count] & 0xC0) == 0x80) {
					count--;
				}
				logContent(tag, new String(bytes, i, count));
			}
		}
		return RESULT_SUCCESS;
	}

	private static void logContent(String tag,String content){
		// Each line becomes its own Log.d entry under the prefixed tag. Because split drops
		// trailing empty strings, a message ending in a newline logs no blank last entry.
		String lines[] = content.split(System.getProperty("line.separator"));

		for(String line: lines){
			Log.d(TAG+tag, line);
		}
	}

	public static int d(String tag, String msg, Throwable tr) {
		if (msLogPriority <= PRIORITY_DEBUG) {
			msg = (msg == null) ? "" : msg;
			// The stack trace is appended after a newline, so logContent logs it line by line,
			// chunked like any long message.
			return printDebug(tag, msg + '\n' + Log.getStackTraceString(tr));
		}
		return RESULT_SUCCESS;
	}

	public static int d(String tag, String format, Object... args) {
		if (msLogPriority <= PRIORITY_DEBUG) {
			String msg = String.format(format, args);
			return printDebug(tag, msg);
		}
		return RESULT_SUCCESS;
	}

	public static int exception(String tag, Exception e, String msg) {
		if (msLogPriority <= PRIORITY_ERROR) {
			msg = (msg == null) ? "" : msg;
			return Log.e(TAG + tag, msg, e);
		}
		return RESULT_SUCCESS;
	}

	public static int e(String tag, String msg) {
		if (msLogPriority <= PRIORITY_ERROR) {
			msg = (msg == null) ? "" : msg;
			return Log.e(TAG + tag, msg);
		}
		return RESULT_SUCCESS;
	}

	public static int e(String tag, String format, Object... args) {
		if (msLogPriority <= PRIORITY_ERROR) {
			String msg = String.format(format, args);
			return Log.e(TAG + tag, msg);
		}
		return RESULT_SUCCESS;
	}

	public static int e(String tag, String msg, Throwable tr) {
		if (msLogPriority <= PRIORITY_ERROR) {
			msg = (msg == null) ? "" : msg;
			return Log.e(TAG + tag, msg, tr);
		}
		return RESULT_SUCCESS;
	}

	public static int i(String tag, String msg) {
		if (msLogPriority <= PRIORITY_INFO) {
			msg = (msg == null) ? "" : msg;
			return Log.i(TAG + tag, msg);
		}
		return RESULT_SUCCESS;
	}

	public static int i(String tag, String format, Object... args) {
		if (msLogPriority <= PRIORITY_INFO) {
			String msg = String.format(format, args);
			return Log.i(TAG + tag, msg);
		}
		return RESULT_SUCCESS;
	}

	public static int w(String tag, String msg) {
		if (msLogPriority <= PRIORITY_WARN) {
			msg = (msg == null) ? "" : msg;
			return Log.w(TAG + tag, msg);
		}
		return RESULT_SUCCESS;
	}

	public static int w(String tag, String format, Object... args) {
		if (msLogPriority <= PRIORITY_WARN) {
			String msg = String.format(format, args);
			return Log.w(TAG + tag, msg);
		}
		return RESULT_SUCCESS;
	}

	public static int w(String tag, String msg, Throwable tr) {
		if (msLogPriority <= PRIORITY_WARN) {
			msg = (msg == null) ? "" : msg;
			return Log.w(TAG + tag, msg, tr);
		}
		return RESULT_SUCCESS;
	}

	public static int v(String tag, String msg) {
		if (msLogPriority <= PRIORITY_VERBOSE) {
			msg = (msg == null) ? "" : msg;
			return Log.v(TAG + tag, msg);
		}
		return RESULT_SUCCESS;
	}

}
