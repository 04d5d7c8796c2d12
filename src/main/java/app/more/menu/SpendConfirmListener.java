/*
 * Carries out a confirmed native language change chosen in ChangeLanguageListener. The work is
 * done in onNegative, which takes one of three paths. If the language files are already
 * downloaded, the change is applied at once. If the device is online, the change is applied and a
 * download starts with SelectionChangeListener as its callback. If the device is offline, an info
 * dialog opens, and confirming it scrolls to the first locked language. Both callbacks return
 * false.
 */
package app.more.menu;

import com.norvotix.R;

import app.store.model.LessonInfo;
import app.util.AppUtils;
import app.util.DownloadHelper;
import app.util.PreferenceStore;
import app.dialog.InfoDialogs;
import app.dialog.MessageDialog;

import java.util.ArrayList;

public class SpendConfirmListener implements MessageDialog.ChoiceListener {
    public final ChangeLanguageListener listener;
    public final int position;

    public SpendConfirmListener(ChangeLanguageListener listener, int position1) {
        this.listener = listener;
        this.position = position1;
    }

    @Override
    public boolean onPositive() {
        return false;
    }

    @Override
    public boolean onNegative() {
        // The helper is fetched with the fragment's subscription flag and serves both the download
        // check and the later download.
        DownloadHelper fileDownloader = DownloadHelper.getInstance(LanguageMenuFragment.getHostContext(this.listener.screen), this.listener.screen.isSubscribed);
        if (fileDownloader.isLanguageDownloaded(this.position)) {
            PreferenceStore.setNativeLanguageCodeWithSync(LanguageMenuFragment.getHostContext(this.listener.screen), Integer.valueOf(this.position));
            // The list returned by getLanguages is cleared and refilled in place rather than
            // replaced, so any holder of that same list sees the reloaded entries before
            // notifyDataSetChanged.
            LanguageMenuFragment.getLanguages(this.listener.screen).clear();
            ArrayList<LessonInfo> arrayList = LanguageMenuFragment.getLanguages(this.listener.screen);
            LanguageMenuFragment languageMenuFragment = this.listener.screen;
            arrayList.addAll(languageMenuFragment.loadLanguages(LanguageMenuFragment.getHostContext(languageMenuFragment)));
            this.listener.adapter.notifyDataSetChanged();
            // Scrolls to the first locked language, if there is one; SelectedItemScroller runs the
            // same search.
            for (int i = 0; i < LanguageMenuFragment.getLanguages(this.listener.screen).size(); i++) {
                if ((LanguageMenuFragment.getLanguages(this.listener.screen).get(i)).isLocked()) {
                    this.listener.recycler.scrollToPosition(i);
                    break;
                }
            }
            AppUtils.resetData(LanguageMenuFragment.getHostContext(this.listener.screen));
            // Unlike the online path, this path also clears the loaded, downloading and uploading
            // flags before it records the new id.
            LanguageMenuFragment.setLanguageChanged(this.listener.screen, true);
            LanguageMenuFragment.setHasLoadedLanguages(this.listener.screen, false);
            LanguageMenuFragment.setDownloading(this.listener.screen, false);
            LanguageMenuFragment.setUploading(this.listener.screen, false);
            LanguageMenuFragment.setSelectedLanguageId(this.listener.screen, this.position);
            this.listener.screen.showMenuPage(8);
        } else if (AppUtils.getNetworkState(LanguageMenuFragment.getHostContext(this.listener.screen)) != 0) {
            // The callback is registered before the id check, so it is set even when no download
            // starts.
            fileDownloader.setDownloadCallback(new SelectionChangeListener(this));
            // If the selected id already equals this position, only the callback changes and the
            // method falls through to return false.
            if (LanguageMenuFragment.getSelectedLanguageId(this.listener.screen) != this.position) {
                PreferenceStore.setNativeLanguageCodeWithSync(LanguageMenuFragment.getHostContext(this.listener.screen), Integer.valueOf(this.position));
                LanguageMenuFragment.getLanguages(this.listener.screen).clear();
                ArrayList<LessonInfo> arrayList2 = LanguageMenuFragment.getLanguages(this.listener.screen);
                LanguageMenuFragment languageMenuFragment2 = this.listener.screen;
                arrayList2.addAll(languageMenuFragment2.loadLanguages(LanguageMenuFragment.getHostContext(languageMenuFragment2)));
                this.listener.adapter.notifyDataSetChanged();
                for (int i2 = 0; i2 < LanguageMenuFragment.getLanguages(this.listener.screen).size(); i2++) {
                    if ((LanguageMenuFragment.getLanguages(this.listener.screen).get(i2)).isLocked()) {
                        this.listener.recycler.scrollToPosition(i2);
                        break;
                    }
                }
                AppUtils.resetData(LanguageMenuFragment.getHostContext(this.listener.screen));
                this.listener.screen.showMenuPage(8);
                // The download starts after the page switch, and the changed flag and selected id
                // are set only after that.
                fileDownloader.startLanguageDownload(this.position);
                LanguageMenuFragment.setLanguageChanged(this.listener.screen, true);
                LanguageMenuFragment.setSelectedLanguageId(this.listener.screen, this.position);
                return false;
            }
        } else {
            InfoDialogs infoDialog = new InfoDialogs();
            infoDialog.setCallback(new SelectedItemScroller(this));
            infoDialog.showInfoDialog(LanguageMenuFragment.getHostContext(this.listener.screen), this.listener.screen.getResources().getString(R.string.internet_connection_title), this.listener.screen.getResources().getString(R.string.internet_connection_message));
        }
        return false;
    }
}
