package survey.ui;

import android.view.KeyEvent;
import android.view.View;

/**
 * Consumes the back key; all other keys pass through.
 */
public class BackKeyListener implements View.OnKeyListener {
    /**
     * The page argument is ignored.
     */
    public BackKeyListener(com.instabug.survey.ui.j.b surveyPageFragment) {

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returning true for the back key swallows it, so back cannot close the survey page.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
