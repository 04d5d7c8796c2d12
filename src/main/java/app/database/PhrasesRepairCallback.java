/*
 * Finishes a phrases repair once DownloadHelper completes: it resets phrase group data with true
 * and posts ProgressEvent(3, 101), matching what FelCorruptionHandler does with false when no
 * download starts.
 */
package app.database;

import app.lessons.model.ProgressEvent;
import app.util.AppUtils;
import app.util.DownloadHelper;

import org.greenrobot.eventbus.EventBus;

public class PhrasesRepairCallback implements DownloadHelper.CompletionCallback {

    public final FelCorruptionHandler helper;

    public PhrasesRepairCallback(FelCorruptionHandler helper) {
        this.helper = helper;
    }

    @Override
    public void onDone() {
        AppUtils.resetGroupData(helper.context, true);
        EventBus.getDefault().post(new ProgressEvent(3, 101));
    }
}
