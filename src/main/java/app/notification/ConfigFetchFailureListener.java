package app.notification;

import android.content.Context;
import android.util.Log;

import d.i.a.d.n.f_2;
import d.i.e.u.m_2;

/**
 * Failure callback of the first metadata request; fileRef is the storage root, not the failed
 * file.
 */
public class ConfigFetchFailureListener implements f_2 {

    public final NotificationScheduler scheduler;
    public final m_2 fileRef;
    public final Context context;

    public ConfigFetchFailureListener(NotificationScheduler scheduler, m_2 fileRef, Context context)
    {
        this.scheduler = scheduler;
        this.fileRef = fileRef;
        this.context = context;
    }

    @Override
    public void a(Exception e) {
        Log.d("iorehveudsfdsiv", e.getMessage() + "");
        // Resolves the fallback path against the root and requests its metadata; no failure
        // listener is attached to this second request.
        m_2 fallbackRef = fileRef.a("pushnotifications/android/" + 16 + ".json");
        fallbackRef.c().a(new FallbackSuccessListener(this, fallbackRef));
    }
}
