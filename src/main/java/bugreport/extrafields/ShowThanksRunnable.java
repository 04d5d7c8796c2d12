/*
 * Runs after submission: if q() is true, shows the com.instabug.bug.view.e.b() dialog, skipping it
 * when there is no fragment manager; otherwise finishes the host activity.
 */
package bugreport.extrafields;


import androidx.fragment.app.DialogFragment;

public class ShowThanksRunnable implements Runnable {
    public final ExtraFieldsFragment fragment;

    public ShowThanksRunnable(ExtraFieldsFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void run() {

        if (com.instabug.bug.settings.a.r().q()) {
            final DialogFragment thanksDialog = com.instabug.bug.view.e.b();


            if (fragment.getFragmentManager() != null) {
                thanksDialog.show(fragment.getFragmentManager(), "Instabug-Thanks-Fragment");
            }
        } else {
            fragment.finishActivity();
        }

    }

}
