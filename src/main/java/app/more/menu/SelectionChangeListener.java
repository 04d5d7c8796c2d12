/*
 * Download callback that works on the screen, adapter and recycler reached through
 * SpendConfirmListener's listener. Both methods first raise one of three screen flags by mode
 * number (2 loaded languages, 3 downloading, 1 uploading), then return early if none of the flags
 * is set. On completion it saves languageId as the native language, reloads the language list,
 * scrolls to the first locked entry and clears the flags. On error it clears the flags, stores
 * languageId as the selected one and shows menu page 8. Every path returns false.
 */
package app.more.menu;

import app.util.DownloadHelper;
import app.util.PreferenceStore;

public class SelectionChangeListener implements DownloadHelper.DownloadCallback {

    private final SpendConfirmListener owner;

    public SelectionChangeListener(SpendConfirmListener owner) {
        this.owner = owner;
    }

    @Override
    public boolean onComplete(int mode, int languageId) {
        if (mode == 2)
            owner.listener.screen.setHasLoadedLanguages(true);

        if (mode == 3)
            owner.listener.screen.setDownloading(true);

        if (mode == 1)
            owner.listener.screen.setUploading(true);

        // Example: mode 5 with all three flags already false returns here with nothing changed; a
        // flag left set by an earlier call lets the update continue.
        if (!owner.listener.screen.hasLoadedLanguages() && !owner.listener.screen.isDownloading() && !owner.listener.screen.isUploading())
            return false;

        owner.listener.screen.setLanguageChanged(true);
        // Only a passed flag check reaches this point, which marks the language as changed and
        // saves languageId with sync.
        PreferenceStore.setNativeLanguageCodeWithSync(owner.listener.screen.getActivityContext(), languageId);

        owner.listener.screen.getLanguages().clear();
        // The list is refilled in place, and the adapter is notified on the next line.
        owner.listener.screen.getLanguages().addAll(owner.listener.screen.loadLanguages(owner.listener.screen.getActivityContext()));
        owner.listener.adapter.notifyDataSetChanged();

        // The loop scrolls to the first locked language only; if no language is locked, the scroll
        // position stays as it is.
        for (int i = 0; i < owner.listener.screen.getLanguages().size(); i++) {
            if (owner.listener.screen.getLanguages().get(i).isLocked()) {
                owner.listener.recycler.scrollToPosition(i);
                break;
            }
        }

        // All three flags are cleared so that the next callback starts from none set.
        owner.listener.screen.setHasLoadedLanguages(false);
        owner.listener.screen.setDownloading(false);
        owner.listener.screen.setUploading(false);
        return false;
    }

    @Override
    public boolean onError(int mode, int languageId) {
        if (mode == 2)
            owner.listener.screen.setHasLoadedLanguages(true);

        if (mode == 3)
            owner.listener.screen.setDownloading(true);

        if (mode == 1)
            owner.listener.screen.setUploading(true);

        if (!owner.listener.screen.hasLoadedLanguages() && !owner.listener.screen.isDownloading() && !owner.listener.screen.isUploading())
            return false;

        owner.listener.screen.setLanguageChanged(true);
        owner.listener.screen.setHasLoadedLanguages(false);
        owner.listener.screen.setDownloading(false);
        owner.listener.screen.setUploading(false);
        // The failed languageId is kept as the selection before page 8 is shown.
        owner.listener.screen.setSelectedLanguageId(languageId);

        owner.listener.screen.showMenuPage(8);
        return false;
    }
}
