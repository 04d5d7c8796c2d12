/*
 * Click handler that posts a wpActivityEventBus event, built from code 2 and its SmartEditText, to
 * the default EventBus; the bus's subscribers decide what follows.
 */
package app.games.findmistake;

import android.view.View;

import com.norvotix.fragments.appGames.rootGames.objects.wpActivityEventBus;
import com.norvotix.widgets.SmartEditText;

import org.greenrobot.eventbus.EventBus;

public class SpeakClickListener implements View.OnClickListener {
  private final WriteWordFragment fragment;
  private final SmartEditText text;

  public SpeakClickListener(WriteWordFragment fragment, SmartEditText text) {
    this.fragment = fragment;
    this.text = text;
  }

  @Override
  public void onClick(View view) {
    EventBus.getDefault().post(new wpActivityEventBus(2, text));
  }
}
