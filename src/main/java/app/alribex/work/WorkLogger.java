package app.alribex.work;

import android.util.Log;

import app.alribex.listeners.ValueListener;

import com.google.android.gms.internal.ads.AO;
import com.google.android.gms.internal.ads.BO;
import com.google.android.gms.internal.ads.Zn;
import com.google.android.gms.internal.ads.b7;
import com.google.android.gms.internal.ads.il;

/**
 * Log wrapper filtered by level; kind selects which callback k() makes, and level is also the
 * value that callback receives.
 */
public final class WorkLogger implements il, Zn {
	public static WorkLogger instance;
	public final int kind;
	public int level;

	public WorkLogger() {
		this.kind = 5;
	}

	public WorkLogger(WorkLogger workLogger) {
		this.kind = 6;
		this.level = workLogger.level;
	}

	public WorkLogger(int i, int i2) {
		this.kind = i2;
		this.level = i;
	}

	public WorkLogger(AO ao, int i) {
		this.kind = 9;
		this.level = i;
	}

	public WorkLogger(AO ao, int i, b7 b7Var, b7 b7Var2) {
		this.kind = 10;
		this.level = i;
	}

	public WorkLogger(AO ao, int i, long j) {
		this.kind = 8;
		this.level = i;
	}


	/**
	 * Shared logger created lazily at level 3, so debug and everything above it print.
	 */
	public static synchronized WorkLogger getInstance() {
		if (instance == null) {
			instance = new WorkLogger(3, 0);
		}
		return instance;
	}

	// Builds a log tag prefixed with "WM-", keeping at most 20 characters of the name.
	public static String createTag(String str) {
		int length = str.length();
		StringBuilder stringBuilder = new StringBuilder(23);
		stringBuilder.append("WM-");
		// A name of exactly 20 characters is kept whole and longer ones are cut, so a tag never
		// exceeds 23 characters.
		if (length >= 20) {
			stringBuilder.append(str.substring(0, 20));
		} else {
			stringBuilder.append(str);
		}
		return stringBuilder.toString();
	}

	/**
	 * Each method prints only when level is at or below its own priority (debug 3, info 4, warn 5,
	 * error 6). Only the first throwable is logged.
	 */
	public void debug(String str, String str2, Throwable... thArr) {
		if (this.level <= 3) {
			if (thArr.length < 1) {
				Log.d(str, str2);
			} else {
				Log.d(str, str2, thArr[0]);
			}
		}
	}

	public void error(String str, String str2, Throwable... thArr) {
		if (this.level <= 6) {
			if (thArr.length < 1) {
				Log.e(str, str2);
			} else {
				Log.e(str, str2, thArr[0]);
			}
		}
	}

	public void info(String str, String str2, Throwable... thArr) {
		if (this.level <= 4) {
			if (thArr.length < 1) {
				Log.i(str, str2);
			} else {
				Log.i(str, str2, thArr[0]);
			}
		}
	}

	public void warn(String str, String str2, Throwable... thArr) {
		if (this.level <= 5) {
			if (thArr.length < 1) {
				Log.w(str, str2);
			} else {
				Log.w(str, str2, thArr[0]);
			}
		}
	}

	public int getPriority() {
		int i = this.level;
		if (i == 2) {
			return 10;
		}
		if (i == 5) {
			return 11;
		}
		if (i == 29) {
			return 12;
		}
		if (i == 42) {
			return 16;
		}
		// Any level not listed above maps to 0.
		if (i != 22) {
			return i != 23 ? 0 : 15;
		}
		return 1073741824;
	}

	@Override
	public void k(Object obj) {
		switch (this.kind) {
			case 4:
				((ValueListener) obj).onValue(this.level);
				return;
			case 8:
				((BO) obj).d(this.level);
				return;
			case 9:
				((BO) obj).f(this.level);
				return;
			default:
				((BO) obj).b(this.level);
				return;
		}
	}
}
