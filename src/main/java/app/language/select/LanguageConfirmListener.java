/*
 * Handles a tap on a native-language row. It makes that language the adapter's selection and
 * rebuilds the rows so translated names follow it. It then saves the language, applies the
 * matching UI locale through the SplashActivity, redraws the list and fires the optional selection
 * callback.
 */
package app.language.select;

import android.view.View;

import com.norvotix.activities.SplashActivity;

import app.util.AppUtils;
import app.util.PreferenceStore;
import app.util.TouchFeedbackListener;

public class LanguageConfirmListener implements TouchFeedbackListener.OnTapListener {
    public final LanguageCourseAdapter adapter;
    public final LanguageCourseAdapter.LanguageItem item;

    public LanguageConfirmListener(LanguageCourseAdapter adapter, LanguageCourseAdapter.LanguageItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public boolean onTap(View v) {
        // This must run before the reload below, because the reload reads the selected id back to
        // choose the language for translated names.
        LanguageCourseAdapter.setSelectedId(adapter, item.getId());
        LanguageCourseAdapter.setItems(adapter, LanguageCourseAdapter.loadCoursesFor(adapter, LanguageCourseAdapter.getSelectedId(adapter)));
        // save current selected language
        PreferenceStore.setNativeLanguageCodeWithSync(LanguageCourseAdapter.getContext(adapter), LanguageCourseAdapter.getSelectedId(adapter));
        ((SplashActivity) LanguageCourseAdapter.getContext(adapter)).onConfigurationChanged(AppUtils.applyLocale(LanguageCourseAdapter.getContext(adapter), AppUtils.getUiLanguageId(LanguageCourseAdapter.getContext(adapter))));
        // The full redraw is needed because every row's translated name and radio button may have
        // changed.
        adapter.notifyDataSetChanged();
        if (LanguageCourseAdapter.getSelectionListener(adapter) != null)
            LanguageCourseAdapter.getSelectionListener(adapter).onSelectionChanged();
        return false;
    }
}
