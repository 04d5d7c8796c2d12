/*
 * Finds title_image in the listener's container and has the controller load the title image into
 * it; the cast throws if that view is not a TextViewCustom.
 */
package app.exercise.choices;

import com.norvotix.R;
import com.norvotix.widgets.textview.TextViewCustom;

public class TitleImageLoader implements Runnable {
    public final LayoutReadyListener layoutListener;

    public TitleImageLoader(final LayoutReadyListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    @Override
    public void run() {
        GameController.loadTitleImage(layoutListener.owner, (TextViewCustom) layoutListener.container.findViewById(R.id.title_image));
    }
}
