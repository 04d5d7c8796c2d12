package app.learning.exercise;

import android.os.Message;

import app.util.MessageHandlerB;

import java.lang.ref.WeakReference;

/**
 * A MessageHandlerB callback that hands each message on together with the object it works for,
 * held weakly so a finished screen or task can be collected; messages after that are dropped.
 */
public abstract class MessageHandler<T> implements MessageHandlerB.HandlerCallbackAlt {
    public final WeakReference<T> ref;

    public MessageHandler(T mainClass) {
        ref = new WeakReference<>(mainClass);
    }

    @Override
    public boolean onMessage(Message msg) {
        // Read once into a local, so the object cannot be collected between the null check and the
        // call.
        T mainClass = ref.get();
        if (mainClass != null)
            handleMessage(msg, mainClass);
        // Returns false every time, whether the message was handled or dropped.
        return false;
    }

    public abstract void handleMessage(Message msg, T mainClass);
}
