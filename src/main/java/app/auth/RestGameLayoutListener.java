/*
 * Global-layout callback that runs once after the objects container has been measured. It stores
 * the bee image's position and size, two icon heights and the status bar height in the game, and
 * shows the remaining lives. It then places the soare image and starts the round.
 */
package app.auth;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.norvotix.R;
import com.norvotix.activities.RestGame;
import com.norvotix.widgets.textview.TextViewCustom;

public class RestGameLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    // Called once the root layout has been measured so we can cache geometry.
    public final RestGame game;

    public RestGameLayoutListener(RestGame game) {
        this.game = game;
    }
    @Override
    public void onGlobalLayout() {
        // Unregistering first keeps later layout passes from repeating this setup and starting the
        // round again.
        RestGame.getObjectsContainer(game).getViewTreeObserver().removeOnGlobalLayoutListener(this);
        game.contourPoints = RestGame.sampleCornerPointsOf(game, RestGame.getBeeImage(game));
        RestGame.setContourOffsetX(game, RestGame.getBeeImage(game).getX());
        RestGame.setContourOffsetY(game, RestGame.getBeeImage(game).getY());
        RestGame.setTouchX(game, RestGame.getContourOffsetY(game));
        // The bee's measured width and height are stored through these two setters, and the width
        // is read back below.
        RestGame.setSelectedIndex(game, RestGame.getBeeImage(game).getMeasuredWidth());
        RestGame.setPendingGiftType(game, RestGame.getBeeImage(game).getMeasuredHeight());
        RestGame.setScrollOffset(game, RestGame.getStatusBarHeightOf(game, (ViewGroup) game.findViewById(android.R.id.content)));

        Drawable startIcon = game.getResources().getDrawable(R.drawable.easy_30);
        // The intrinsic heights of these drawables are cached as the start and gift sizes.
        game.startSize = startIcon.getIntrinsicHeight();
        Drawable giftIcon = game.getResources().getDrawable(R.drawable.y_checkbox_small);
        game.giftSize = giftIcon.getIntrinsicHeight();

        TextViewCustom heartCount = game.findViewById(R.id.heart_count);
        heartCount.setText(String.valueOf(RestGame.getLivesLeft(game)));

        // X is the container width plus the bee width stored above, so that setter must run before
        // this line.
        RestGame.setX(game, RestGame.getObjectsContainer(game).getMeasuredWidth() + RestGame.getSelectedIndex(game));
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) RestGame.getSoareImage(game).getLayoutParams();
        // The division happens before the multiplication, in integers: with X at 1050, 1050/100 is
        // 10 and the left margin comes out as 300, not 315.
        params1.setMargins(RestGame.getX(game) / 100 * 30, 0, 0, 0);
        RestGame.getSoareImage(game).setLayoutParams(params1);
        // The round starts only after all of the geometry above is in place.
        RestGame.triggerStartRound(game);
    }
}
