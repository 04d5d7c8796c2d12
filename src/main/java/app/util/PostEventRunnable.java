/*
 * Posts a Counter event carrying Counter.defaultValue on the default EventBus each time it runs.
 */
package app.util;

import org.greenrobot.eventbus.EventBus;

import app.events.Counter;

public class PostEventRunnable implements Runnable {
    public final DownloadHelper owner;

    public PostEventRunnable(DownloadHelper downloader) {
        this.owner = downloader;
    }

    @Override
    public void run() {
        EventBus.getDefault().post(new Counter(Counter.defaultValue));
    }
}
