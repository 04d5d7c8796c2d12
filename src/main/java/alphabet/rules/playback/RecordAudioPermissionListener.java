/*
 * Starts speech input on tap if RECORD_AUDIO is already granted; otherwise it only requests the
 * permission, the activity receives the result, and this call does not start speech.
 */
package alphabet.rules.playback;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.util.TouchFeedbackListener;
import com.norvotix.activities.baseGames.AbstractActivity;

public class RecordAudioPermissionListener implements TouchFeedbackListener.OnTapListener {
    public final RulesExamplesFragment owner;
    public final Context context;

    public RecordAudioPermissionListener(RulesExamplesFragment f, Context c){
        owner = f;
        context = c;
    }

    @Override
    public boolean onTap(View v) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            // Request code is wordData plus 1000, e.g. wordData 7 gives 1007; context must be an
            // AbstractActivity for the cast.
            ActivityCompat.requestPermissions((AbstractActivity) context, new String[]{Manifest.permission.RECORD_AUDIO}, owner.wordData + 1000);
        } else owner.startSpeech(context);
        return false;
    }
}
