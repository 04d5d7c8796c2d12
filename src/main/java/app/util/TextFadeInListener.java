/*
 * Animation listener that, when the animation it watches ends, replaces the view's text with the
 * stored HTML and then fades the view in from alpha 0 to 1 over durationMs. Swapping the text only
 * at the end keeps the old text visible for the whole first animation.
 */
package app.util;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.norvotix.widgets.textview.TextViewCustom;

public final class TextFadeInListener implements Animation.AnimationListener
{
	public final TextViewCustom view;
	public final String html;
	public final long durationMs;

	public TextFadeInListener(TextViewCustom view, String html, long durationMs)
	{
		this.view = view;
		this.html = html;
		this.durationMs = durationMs;
	}

	@Override
	public void onAnimationStart( Animation animation )
	{

	}

	@Override
	public void onAnimationEnd( Animation animation )
	{
		view.setTextHtml( this.html );
		AlphaAnimation fadeIn = new AlphaAnimation( 0.0f, 1.0f );
		fadeIn.setDuration( this.durationMs );
		this.view.startAnimation( fadeIn );
	}

	@Override
	public void onAnimationRepeat( Animation animation )
	{

	}
}
