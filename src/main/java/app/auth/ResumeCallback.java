/*
 * Info dialog callback that calls disposeBilling on DashboardActivity when the dialog is
 * confirmed.
 */
package app.auth;

import app.dialog.InfoDialogs;

public class ResumeCallback implements InfoDialogs.InfoCallback {
    public final DashboardActivity owner;

    public ResumeCallback(DashboardActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        owner.disposeBilling();
    }
}
