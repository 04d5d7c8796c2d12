/*
 * Checks that FloatingButtonInvoker attaches its container to an activity's decor view, and that
 * one click runs the callback's invoke once, detaches the container and makes this invoker the
 * last one used by the SDK's InvocationManager.
 */
package app.invocation.floating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;

import com.instabug.library.Instabug;
import com.instabug.library.invocation.InvocationManager;

import app.invocation.InvocationCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FloatingButtonInvokerTest {

    @Test
    public void theButtonShowsOnTheActivityAndInvokesOnClick() {
        // The SDK is built on the test application before any invoker is made or InvocationManager
        // is asked.
        new Instabug.Builder(RuntimeEnvironment.getApplication(), "test-token").build();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous callback count calls, since a local it captures
        // must be effectively final.
        final int[] invocations = {0};
        FloatingButtonInvoker invoker = new FloatingButtonInvoker(new InvocationCallback() {
            public void invoke() { invocations[0]++; }
            public void invokeWithScreenshot(Uri screenshot) { }
        });

        FloatingButtonInvoker.showOnActivity(invoker, activity);
        assertSame(activity.getWindow().getDecorView(), invoker.container.getParent());

        invoker.floatingButtonView.performClick();
        // Draining the main looper runs anything the click queued, before the count and the detach
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, invocations[0]);
        assertNull(invoker.container.getParent());
        assertSame(invoker, InvocationManager.getInstance().getLastUsedInvoker());
    }
}
