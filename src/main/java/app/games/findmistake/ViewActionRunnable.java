/*
 * Runnable wrapper that, when run, calls refreshWriteText with its stored fragment and view, so
 * the refresh can be posted to a Handler instead of run at once.
 */
package app.games.findmistake;

import android.view.View;

public class ViewActionRunnable implements java.lang.Runnable {
    public final ListenAndWriteFragment controller;
    public final View view;

    public ViewActionRunnable(ListenAndWriteFragment controller, View view) {
        this.controller = controller;
        this.view = view;
    }

    @Override
    public void run() {
        ListenAndWriteFragment.refreshWriteText(controller,view);
    }
}
