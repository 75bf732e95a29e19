/*
 * Writes to android.util.Log through a lazily created shared instance whose level is the lowest
 * Log priority it writes, and separately passes that level to listeners in k, choosing the
 * callback by kind. getInstance creates it with level 3, so debug and everything above is written.
 * Only the first throwable given to a logging method is attached.
 */
package app.alribex.work;

import android.util.Log;

import app.alribex.listeners.ValueListener;

import com.google.android.gms.internal.ads.AO;
import com.google.android.gms.internal.ads.BO;
import com.google.android.gms.internal.ads.Zn;
import com.google.android.gms.internal.ads.b7;
import com.google.android.gms.internal.ads.il;

public final class WorkLogger implements il, Zn {
	public static WorkLogger instance;
	/**
	 * Picks the callback in k; the constructors fix it at 5, 6, 8, 9 or 10, or take it as given.
	 */
	public final int kind;
	public int level;

	public WorkLogger() {
		this.kind = 5;
	}

	public WorkLogger(WorkLogger source) {
		this.kind = 6;
		this.level = source.level;
	}

	public WorkLogger(int level, int kind) {
		this.kind = kind;
		this.level = level;
	}

	public WorkLogger(AO ao, int level) {
		this.kind = 9;
		this.level = level;
	}

	public WorkLogger(AO ao, int level, b7 b7Var, b7 b7Var2) {
		this.kind = 10;
		this.level = level;
	}

	public WorkLogger(AO ao, int level, long j) {
		this.kind = 8;
		this.level = level;
	}


	public static synchronized WorkLogger getInstance() {
		if (instance == null) {
			instance = new WorkLogger(3, 0);
		}
		return instance;
	}

	// Builds a log tag prefixed with "WM-", keeping at most 20 characters of the name.
	public static String createTag(String name) {
		int length = name.length();
		// Capacity 23 is the 3-character prefix plus the 20-character cap;
		// "ConstraintTrackingWorker" (24 characters) becomes "WM-ConstraintTrackingWo".
		StringBuilder stringBuilder = new StringBuilder(23);
		stringBuilder.append("WM-");
		if (length >= 20) {
			stringBuilder.append(name.substring(0, 20));
		} else {
			stringBuilder.append(name);
		}
		return stringBuilder.toString();
	}

	public void debug(String tag, String message, Throwable... throwables) {
		// level is compared with Log priorities, where DEBUG is 3, so level 3 writes here and
		// level 4 does not.
		if (this.level <= 3) {
			if (throwables.length < 1) {
				Log.d(tag, message);
			} else {
				Log.d(tag, message, throwables[0]);
			}
		}
	}

	public void error(String tag, String message, Throwable... throwables) {
		if (this.level <= 6) {
			if (throwables.length < 1) {
				Log.e(tag, message);
			} else {
				Log.e(tag, message, throwables[0]);
			}
		}
	}

	public void info(String tag, String message, Throwable... throwables) {
		if (this.level <= 4) {
			if (throwables.length < 1) {
				Log.i(tag, message);
			} else {
				Log.i(tag, message, throwables[0]);
			}
		}
	}

	public void warn(String tag, String message, Throwable... throwables) {
		if (this.level <= 5) {
			if (throwables.length < 1) {
				Log.w(tag, message);
			} else {
				Log.w(tag, message, throwables[0]);
			}
		}
	}

	public int getPriority() {
		// Maps a few level values to fixed numbers; any other level, including the shared
		// instance's 3, gives 0.
		int value = this.level;
		if (value == 2) {
			return 10;
		}
		if (value == 5) {
			return 11;
		}
		if (value == 29) {
			return 12;
		}
		if (value == 42) {
			return 16;
		}
		if (value != 22) {
			return value != 23 ? 0 : 15;
		}
		return 1073741824;
	}

	@Override
	public void k(Object listener) {
		switch (this.kind) {
			case 4:
				((ValueListener) listener).onValue(this.level);
				return;
			case 8:
				((BO) listener).d(this.level);
				return;
			case 9:
				((BO) listener).f(this.level);
				return;
			// Kinds other than 4, 8 and 9, such as the shared instance's 0, call b with the level.
			default:
				((BO) listener).b(this.level);
				return;
		}
	}
}
