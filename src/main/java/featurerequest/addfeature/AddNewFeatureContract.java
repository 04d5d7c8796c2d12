package featurerequest.addfeature;

import com.instabug.library.core.ui.BaseContract;

/**
 * Presenter contract of the add-feature form.
 */
public interface AddNewFeatureContract extends BaseContract.Presenter {
}
