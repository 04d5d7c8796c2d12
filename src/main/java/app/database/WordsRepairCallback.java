/*
 * Finishes a words repair once DownloadHelper completes: it calls updateGroupsIfChanged with true
 * and posts ProgressEvent(2, 101), as FelCorruptionHandler does with false when no download
 * starts.
 */
package app.database;

import app.lessons.model.ProgressEvent;
import app.util.AppUtils;
import app.util.DownloadHelper;

import org.greenrobot.eventbus.EventBus;

public class WordsRepairCallback implements DownloadHelper.CompletionCallback {

    public final FelCorruptionHandler helper;

    public WordsRepairCallback(FelCorruptionHandler helper) {
        this.helper = helper;
    }

    @Override
    public void onDone() {
        AppUtils.updateGroupsIfChanged(helper.context, true);
        EventBus.getDefault().post(new ProgressEvent(2, 101));
    }
}
