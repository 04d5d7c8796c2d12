/*
 * An Rx consumer that enables or disables the controller's button for each emitted Boolean.
 */
package app.invocation.floating;

import io.reactivex.functions.Consumer;

public class RecordingEnabledConsumer implements Consumer<Boolean> {

    public final RecordingButtonController presenter;

    public RecordingEnabledConsumer(RecordingButtonController presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Boolean value) {
        // Unboxing a null value here would throw a NullPointerException.
        RecordingButtonController.getButton(presenter).setEnabled(value);
    }
}
