/*
 * Answers whether a screen point lies on the floating button. Only the first FloatingButtonInvoker
 * among the manager's current invokers is checked. A null list, no such invoker, or empty bounds
 * give false.
 */
package app.invocation;

import com.instabug.library.invocation.InvocationManager;

import app.invocation.floating.FloatingButtonInvoker;
import app.invocation.floating.Invoker;

import java.util.List;

public final class InvocationHelper {
    public static boolean isPointInCurrentInvoker(int x, int y) {
        List<Invoker> currentInvokers = InvocationManager.getInstance().getCurrentInvokers();
        if (currentInvokers != null) {
            for (Invoker invoker : currentInvokers) {
                if (invoker instanceof FloatingButtonInvoker) {
                    return ((FloatingButtonInvoker) invoker).getBounds().contains(x, y);
                }
            }
        }

        return false;
    }
}
