/*
 * Runs one of many unrelated jobs chosen by kind, with payload cast to the type that kind expects;
 * a kind paired with the wrong payload fails with ClassCastException inside run. The typed
 * constructors fix the kind and reject a null holder, while the two-argument constructor accepts
 * any pair unchecked. Jobs range from navigation and dialog dismissal to timeout reporting,
 * expiring a stored app set id, main-thread value dispatch, failure callbacks, a one-time thread
 * start and the invalidation scan that uses readInvalidatedIds.
 */
package app.alribex.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import app.alribex.MainActivity;

import com.google.android.gms.internal.ads.ff;
import com.google.android.gms.internal.ads.n8;
import com.google.android.gms.internal.ads.oc;
import com.google.android.gms.internal.ads.ra;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.locks.Lock;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object payload;

    /**
     * Kind 2 reports the timeout status to client; listener is never stored, so it plays no part
     * in run.
     */
    public DispatchRunnable(app.alribex.billing.AppStore client, O0.i_2 listener) {
        this.kind = 2;
        this.payload = client;
    }

    /**
     * Valid only when payload is a z.d, as on the default path. It collects column 0 of every row
     * flagged invalidated = 1. The cursor is closed in finally even if reading throws, and the
     * follow-up call on payload runs only when at least one id was found.
     */
    public HashSet<Integer> readInvalidatedIds() {
        HashSet<Integer> invalidatedTableIds = new HashSet<>();
        Cursor cursor = ((z.d) payload).c
                .g(new C.a_2("SELECT * FROM room_table_modification_log WHERE invalidated = 1;"));
        try {
            while (cursor.moveToNext()) {
                invalidatedTableIds.add(cursor.getInt(0));
            }
        } finally {
            cursor.close();
        }
        if (!invalidatedTableIds.isEmpty()) ((z.d) payload).f.l();
        return invalidatedTableIds;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
            // With no after target, refresh runs first and the screen is then redrawn if first is
            // a MainActivity. When after is present, only it runs and refresh is skipped.
            DialogActionListener2 nav = (DialogActionListener2) payload;
            Runnable refresh = (Runnable) nav.second;
            NavigationTarget after = (NavigationTarget) nav.third;
            if (after == null) {
                refresh.run();
            }
            if (after != null) {
                after.run();
            } else {
                Activity screen = (Activity) nav.first;
                if (screen instanceof MainActivity) {
                    ((MainActivity) screen).renderScreen();
                }
            }
            return;
        case 1:
            // gerekirse kapat
            Dialog dialog = ((AlertDialog[]) payload)[0];
            if (dialog != null) dialog.dismiss();
            return;
        case 2:
            app.alribex.billing.Status status = billing.Constants.timeoutStatus;
            ((app.alribex.billing.AppStore) payload).y(24, 3, status);
            return;
        case 3:
            Y.o_2 holder = (Y.o_2) payload;
            app.alribex.billing.AppStore client = holder.d;
            client.r(0);
            app.alribex.billing.Status timeoutStatus = billing.Constants.timeoutStatus;
            client.q(24, timeoutStatus);
            holder.c(timeoutStatus);
            return;
        case 4:
            appset.AppSetIdClient appSetIdClient = (appset.AppSetIdClient) payload;
            // A missing timestamp reads as -1, which keeps expiry at -1, so nothing is removed.
            // Example: a last use at 1,000,000,000,000 ms gives an expiry of 1,033,696,000,000 ms,
            // and the keys are cleared only once the clock passes that.
            long lastUsed = appset.AppSetIdClient.m((Context) appSetIdClient.i).getLong("app_set_id_last_used_time", -1L);
            // son kullanımdan 390 gün sonra süresi dolar
            long expiry = lastUsed != -1 ? lastUsed + 33696000000L : -1L;
            if (expiry != -1 && System.currentTimeMillis() > expiry) {
                // Each key is removed with commit, a synchronous write whose false result is
                // logged. A failure on the first removal does not stop the second.
                if (!appset.AppSetIdClient.m((Context) appSetIdClient.i).edit().remove("app_set_id").commit()) {
                    String packageName = String.valueOf(((Context) appSetIdClient.i).getPackageName());
                    Log.e("AppSet", packageName.length() != 0 ? "Failed to clear app set ID generated for App ".concat(packageName) : new String("Failed to clear app set ID generated for App "));
                }
                if (!((Context) appSetIdClient.i).getSharedPreferences("app_set_id_storage", Context.MODE_PRIVATE).edit().remove("app_set_id_last_used_time").commit()) {
                    String packageName2 = String.valueOf(((Context) appSetIdClient.i).getPackageName());
                    Log.e("AppSet", packageName2.length() != 0 ? "Failed to clear app set ID last used time for App ".concat(packageName2) : new String("Failed to clear app set ID last used time for App "));
                }
            }
            return;
        case 5:
            androidx.activity.c component = (androidx.activity.c) payload;
            try {
                // Only an IllegalStateException with exactly the state-saved message is swallowed;
                // any other message, including null, is rethrown.
                androidx.activity.c.d(component);
            } catch (IllegalStateException e) {
                if (!TextUtils.equals(e.getMessage(), "Can not perform this action after onSaveInstanceState")) {
                    throw e;
                }
            }
            return;
        case 6:
            Object pending;
            // The pending value is taken and replaced by the sentinel m_2.h while holding a. This
            // makes the swap atomic with respect to other code that locks the same object.
            synchronized (((androidx.lifecycle.m_2) payload).a) {
                androidx.lifecycle.m_2 source = (androidx.lifecycle.m_2) payload;
                pending = source.d;
                source.d = androidx.lifecycle.m_2.h;
            }
            androidx.lifecycle.m_2 liveData = (androidx.lifecycle.m_2) payload;
            if (liveData == null) {
                throw null;
            }
            e.b_2.N().a.getClass();
            // The value may be applied only on the main thread. Any other thread gets
            // IllegalStateException after the pending slot has already been reset.
            if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
                throw new IllegalStateException("Cannot invoke setValue on a background thread");
            }
            liveData.c = pending;
            // If e is already set, f is raised and the call returns; the running loop repeats
            // while f is set and so goes round again.
            if (liveData.e) {
                liveData.f = true;
                return;
            }
            liveData.e = true;
            do {
                liveData.f = false;
                f.f_2 observers = liveData.b;
                observers.getClass();
                f.d iterator = new f.d(observers);
                observers.j.put(iterator, Boolean.FALSE);
                if (iterator.hasNext()) {
                    androidx.lifecycle.l_2 observer = (androidx.lifecycle.l_2) ((Map.Entry) iterator.next()).getValue();
                    throw null;
                }
            } while (liveData.f);
            liveData.e = false;
            return;
        case 7:
            try {
                Runnable runnable = (Runnable) payload;
                // Any Exception from the job is logged and dropped, so it never reaches the
                // executing thread; Errors still propagate.
                runnable.run();
                return;
            } catch (Exception e) {
                O1.b_2.f("Executor", "Background execution failure.", e);
                return;
            }
        case 8:
            // Kinds 8 and 9 notify with H(1), and kind 10 notifies with an empty list. A null
            // listener is skipped, and a RemoteException is logged, never rethrown.
            u0.x_2 adLoaderListener = ((u0.N0_2) payload).h.h;
            if (adLoaderListener != null) {
                try {
                    adLoaderListener.H(1);
                    return;
                } catch (RemoteException e) {
                    y0.i_2.i("Could not notify onAdFailedToLoad event.", e);
                    return;
                }
            }
            return;
        case 9:
            u0.x_2 adListener = ((u0.P0_2) payload).h;
            if (adListener != null) {
                try {
                    adListener.H(1);
                    return;
                } catch (RemoteException e) {
                    y0.i_2.i("Could not notify onAdFailedToLoad event.", e);
                    return;
                }
            }
            return;
        case 10:
            oc completeListener = ((u0.Q0_2) payload).h;
            if (completeListener != null) {
                try {
                    completeListener.e3(Collections.emptyList());
                    return;
                } catch (RemoteException e) {
                    y0.i_2.i("Could not notify onComplete event.", e);
                    return;
                }
            }
            return;
        case 11:
            // This null check matters only with the two-argument constructor, which accepts a null
            // payload.
            ff callback = (ff) payload;
            if (callback != null) {
                try {
                    callback.v(1);
                    return;
                } catch (RemoteException e) {
                    y0.i_2.k("#007 Could not call remote method.", e);
                    return;
                }
            }
            return;
        case 12:
            w0.b_2 finisher = (w0.b_2) payload;
            if (finisher.o) {
                finisher.j.finish();
                return;
            }
            return;
        case 13:
            ((w0.e_2) payload).D3();
            return;
        case 14:
            Thread.currentThread();
            j.m_2 host = (j.m_2) payload;
            host.getClass();
            host.h();
            return;
        case 15:
            x0.E_2 fetcher = (x0.E_2) payload;
            if (fetcher.b && (!fetcher.l() || !fetcher.m()) && (Boolean) ra.b.r()) {
                synchronized (fetcher.a) {
                    // Without a main looper the job returns inside the lock, without creating or
                    // starting the thread.
                    if (Looper.getMainLooper() == null) {
                        return;
                    }
                    if (fetcher.e == null) {
                        fetcher.e = new n8();
                    }
                    n8 hashThread = fetcher.e;
                    Object threadLock = hashThread.j;
                    boolean alreadyStarted;
                    // The started flag is tested and set under j, so only a caller that finds it
                    // false calls start. start runs after j is released but while a is still held.
                    synchronized (threadLock) {
                        alreadyStarted = hashThread.h;
                        if (alreadyStarted) {
                            y0.i_2.c("Content hash thread already started, quitting...");
                        } else {
                            hashThread.h = true;
                        }
                    }
                    if (!alreadyStarted) {
                        hashThread.start();
                    }
                    y0.i_2.g("start fetching content...");
                }
            }
            return;
        default:
            z.d owner = (z.d) payload;
            // The read lock covers the whole check-and-read and is released in finally, which also
            // covers the early returns below.
            Lock closeLock = owner.c.h.readLock();
            Set<Integer> invalidatedTables = null;
            try {
                try {
                    closeLock.lock();
                    if (owner.a()) {
                        // Only a run that flips the flag from true to false goes on; a run that
                        // finds it already false returns.
                        if (!owner.d.compareAndSet(true, false)) {
                            return;
                        }
                        // A run during an open transaction returns without reading, even though
                        // the flag was already cleared above.
                        if (((SQLiteDatabase) owner.c.c.d().i).inTransaction()) {
                            return;
                        }
                        z.h_2 tracker = owner.c;
                        // When f is set, the read is bracketed by a() before and g() in finally,
                        // with k() called only if the read succeeds. Otherwise the ids are read
                        // directly.
                        if (tracker.f) {
                            D.b_2 writableDb = tracker.c.d();
                            writableDb.a();
                            try {
                                invalidatedTables = readInvalidatedIds();
                                writableDb.k();
                            } finally {
                                writableDb.g();
                            }
                        } else {
                            invalidatedTables = readInvalidatedIds();
                        }
                    }
                } catch (SQLiteException | IllegalStateException e) {
                    Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e);
                }
            } finally {
                closeLock.unlock();
            }
            if (invalidatedTables != null && !invalidatedTables.isEmpty()) {
                synchronized (owner.h) {
                    f.b_2 observerIterator = (f.b_2) owner.h.iterator();
                    if (observerIterator.hasNext()) {
                        z.c observer = (z.c) ((Map.Entry) observerIterator.next()).getValue();
                        throw null;
                    }
                }
                return;
            }
            return;
        }
    }

    /**
     * This and the next two typed constructors fix the kind and throw NullPointerException on a
     * null holder at construction, not later in run.
     */
    public DispatchRunnable(j.m_2 holder) {
        kind = 14;
        Objects.requireNonNull(holder);
        payload = holder;
    }

    public DispatchRunnable(u0.N0_2 holder) {
        this.kind = 8;
        Objects.requireNonNull(holder);
        this.payload = holder;
    }

    public DispatchRunnable(u0.P0_2 holder) {
        this.kind = 9;
        Objects.requireNonNull(holder);
        this.payload = holder;
    }

    /**
     * Nothing is checked here. kind must match a payload of the type its case casts to, and any
     * kind outside 0–15 takes the default path, which expects a z.d.
     */
    public DispatchRunnable(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

}
