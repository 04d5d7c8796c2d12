/*
 * On tap, checks whether the app holds the record-audio permission. If it does not, it asks the
 * host activity for it, using the current item's id as the request code that comes back with the
 * permission result. If the permission is already held, it goes straight to
 * checkSpeechAvailabilityFor.
 */
package app.games.endgame;

import static app.games.endgame.VocabularyItemFragment.*;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.norvotix.activities.baseGames.AbstractActivity;

import app.util.TouchFeedbackListener;

public class MicPermissionListener implements TouchFeedbackListener.OnTapListener {

    public final VocabularyItemFragment owner;

    public MicPermissionListener(VocabularyItemFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTap(View view) {
        if (androidx.core.content.ContextCompat.checkSelfPermission(getHostContext(owner), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            // The host context must be an AbstractActivity, or this cast throws.
            ActivityCompat.requestPermissions(((AbstractActivity) getHostContext(owner)),
                    new String[]{Manifest.permission.RECORD_AUDIO},
                    getWpDescription(owner).getId());
        } else {
            checkSpeechAvailabilityFor(owner, getHostContext(owner));
        }
        return false;
    }
}
