/*
 * Forwards each core SDK event, together with the context given at construction, to one static
 * handler; it keeps no other state.
 */
package app.obdaro;

import android.content.Context;

import com.instabug.library.core.eventbus.coreeventbus.SDKCoreEvent;

import io.reactivex.functions.Consumer;

public final class SdkEventListener implements Consumer<SDKCoreEvent> {

    public final Context context;

    public SdkEventListener(Context context) {
        this.context = context;
    }

    @Override
    public void accept(SDKCoreEvent event) {
        com.instabug.bug.b.a(context, event);
    }
}
