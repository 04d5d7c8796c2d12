/*
 * Runnable that posts a wpActivityEventBus event, built from code 2 and the given SmartEditText,
 * to the default EventBus, the same event SpeakClickListener posts on a click.
 */
package app.games.findmistake;

import com.norvotix.fragments.appGames.rootGames.objects.wpActivityEventBus;
import com.norvotix.widgets.SmartEditText;

import org.greenrobot.eventbus.EventBus;

public class PostEventRunnable implements Runnable {
  private final WriteWordFragment fragment;
  private final SmartEditText text;

  public PostEventRunnable(WriteWordFragment fragment, SmartEditText text) {
    this.fragment = fragment;
    this.text = text;
  }

  @Override
  public void run() {
    EventBus.getDefault().post(new wpActivityEventBus(2, text));
  }
}
