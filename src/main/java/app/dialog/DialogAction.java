/*
 * A single no-argument action, implemented by DialogShowAction to rebuild a level-up dialog.
 */
package app.dialog;

public interface DialogAction {
    void execute();
}
