/*
 * RxJava predicate that ignores the item it is given and passes it only while
 * permissionChecker.hasPermission() returns true.
 */
package app.ui.helpers;

public class RecordAudioPredicate implements io.reactivex.functions.Predicate {

    public final LayoutListener2 permissionChecker;

    public RecordAudioPredicate(LayoutListener2 permissionChecker) {
        this.permissionChecker = permissionChecker;
    }

    @Override
    public boolean test(Object o) {
        return permissionChecker.hasPermission();
    }
}
