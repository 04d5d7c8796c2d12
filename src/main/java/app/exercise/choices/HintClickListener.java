package app.exercise.choices;

import android.view.View;

import com.norvotix.fragments.appGames.rootGames.objects.wpActivityEventBus;
import com.norvotix.widgets.SmartEditText;

import org.greenrobot.eventbus.EventBus;

/**
 * A click listener that posts a {@link wpActivityEventBus} event with code 2
 * and the associated edit text.
 */
public class HintClickListener implements View.OnClickListener {

    private final GameController controller;
    private final SmartEditText editText;

    /**
     * Constructor that links this listener to a {@link GameController}
     * and a {@link SmartEditText} field.
     *
     * @param controller the exercise controller managing the flow
     * @param editText   the text input field sent with the event
     */
    public HintClickListener(GameController controller, SmartEditText editText) {
        this.controller = controller;
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new wpActivityEventBus(2, editText));
    }
}
