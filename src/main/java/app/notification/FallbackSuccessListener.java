package app.notification;

import d.i.a.d.n.g_2;
import d.i.e.u.l_2;
import d.i.e.u.m_2;

/**
 * Success callback of the fallback config request, reusing the scheduler and context of the
 * failure listener that created it.
 */
public class FallbackSuccessListener implements g_2<l_2> {
    public final ConfigFetchFailureListener owner;
    public final m_2 fileRef;

    public FallbackSuccessListener(ConfigFetchFailureListener owner, m_2 fileRef)
    {
        this.owner = owner;
        this.fileRef = fileRef;
    }

    @Override
    public void onSuccess(l_2 storageMetadata) {
        // The fallback file reference is passed on, so a download reads the fallback file, not the
        // first one.
        NotificationScheduler.onConfigFetched(owner.scheduler, owner.context, fileRef, storageMetadata);
    }
}
