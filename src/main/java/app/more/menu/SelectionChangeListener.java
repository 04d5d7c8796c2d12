package app.more.menu;

import app.util.DownloadHelper;
import app.util.PreferenceStore;

public class SelectionChangeListener implements DownloadHelper.DownloadCallback {

    private final SpendConfirmListener owner;

    public SelectionChangeListener(SpendConfirmListener owner) {
        this.owner = owner;
    }

    /**
     * Mode 2 marks languages loaded, mode 3 downloading and mode 1 uploading. Any other mode with
     * no flag set returns at once.
     */
    @Override
    public boolean onComplete(int mode, int languageId) {
        if (mode == 2)
            owner.listener.languageFragment.setHasLoadedLanguages(true);

        if (mode == 3)
            owner.listener.languageFragment.setDownloading(true);

        if (mode == 1)
            owner.listener.languageFragment.setUploading(true);

        if (!owner.listener.languageFragment.hasLoadedLanguages() && !owner.listener.languageFragment.isDownloading() && !owner.listener.languageFragment.isUploading())
            return false;

        // The language change is applied, the list is rebuilt in place, and the first locked entry
        // is selected.
        owner.listener.languageFragment.setLanguageChanged(true);
        PreferenceStore.setNativeLanguageCodeWithSync(owner.listener.languageFragment.getActivityContext(), languageId);

        owner.listener.languageFragment.getLanguages().clear();
        owner.listener.languageFragment.getLanguages().addAll(owner.listener.languageFragment.loadLanguages(owner.listener.languageFragment.getActivityContext()));
        owner.listener.adapter.notifyDataSetChanged();

        for (int i = 0; i < owner.listener.languageFragment.getLanguages().size(); i++) {
            if (owner.listener.languageFragment.getLanguages().get(i).isLocked()) {
                owner.listener.fragment.selectItem(i);
                break;
            }
        }

        // All three flags are cleared after applying, so the next callback starts fresh. The
        // method always returns false.
        owner.listener.languageFragment.setHasLoadedLanguages(false);
        owner.listener.languageFragment.setDownloading(false);
        owner.listener.languageFragment.setUploading(false);
        return false;
    }

    @Override
    public boolean onError(int mode, int languageId) {
        if (mode == 2)
            owner.listener.languageFragment.setHasLoadedLanguages(true);

        if (mode == 3)
            owner.listener.languageFragment.setDownloading(true);

        if (mode == 1)
            owner.listener.languageFragment.setUploading(true);

        if (!owner.listener.languageFragment.hasLoadedLanguages() && !owner.listener.languageFragment.isDownloading() && !owner.listener.languageFragment.isUploading())
            return false;

        // On error the flags are cleared, the language id is kept, and page 8 is shown.
        owner.listener.languageFragment.setLanguageChanged(true);
        owner.listener.languageFragment.setHasLoadedLanguages(false);
        owner.listener.languageFragment.setDownloading(false);
        owner.listener.languageFragment.setUploading(false);
        owner.listener.languageFragment.setSelectedLanguageId(languageId);

        owner.listener.languageFragment.showMenuPage(8);
        return false;
    }
}
