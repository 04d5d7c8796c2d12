/*
 * Runnable that refreshes an invoker by calling hide before show, so a FloatingButtonInvoker
 * detaches its old container before posting a new attach.
 */
package app.invocation;

import com.instabug.library.invocation.InvocationManager;

import app.invocation.floating.Invoker;

public class InvocationShowTask implements Runnable {
    public final Invoker invoker;

    public InvocationShowTask(InvocationManager manager, Invoker invoker) {
        this.invoker = invoker;
    }

    @Override
    public void run() {
        invoker.hide();
        invoker.show();
    }
}
