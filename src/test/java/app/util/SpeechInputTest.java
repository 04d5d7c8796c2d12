/*
 * Checks SpeechInput's handling of its recognizer. After startRecognizer and a looper idle, two
 * result events reach onResults2 only once. A second startRecognizer while listening stops
 * listening, sets the recognizer to null and calls onStopped once.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpeechInputTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void onlyTheFirstResultOfAListeningIsPassedOnAndASecondStartStops() {
        SpeechInput input = new SpeechInput();
        // calls[0] counts delivered results and calls[1] counts stops.
        int[] calls = new int[2];
        input.setCallback(new SpeechInput.SpeechCallback() {
            public void onReady() {
            }

            public void onStopped() {
                calls[1]++;
            }

            public void onResults2(Bundle bundle) {
                calls[0]++;
            }

            public void onRecognitionError(int error) {
            }
        });
        input.startRecognizer(context);
        // Idling the main looper lets the recognizer get created and start before results are
        // triggered on it.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(input.recognizer).triggerOnResults(new Bundle());
        // The second result of the same listening is expected to be dropped.
        shadowOf(input.recognizer).triggerOnResults(new Bundle());
        assertEquals(1, calls[0]);
        input.startRecognizer(context);
        assertNull(input.recognizer);
        assertEquals(1, calls[1]);
    }
}
