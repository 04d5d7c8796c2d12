package app.invocation.floating;

/**
 * To be implemented by all invocation options. Using this interface, the invoker shall show/hide to the user.
 * <p>
 * A base implementation for this interface is {@link FloatingButtonInvoker}
 */

public interface Invoker<V> extends com.instabug.library.invocation.d.a<V> {
    /**
     * The SDK's invocation manager shows and hides its invokers through a() and b().
     */
    default void a() {
        show();
    }

    default void b() {
        hide();
    }

    /**
     * To initiate/show any invoker object
     */
    void show();

    /**
     * To remove/hide any invocation object
     */
    void hide();
}
