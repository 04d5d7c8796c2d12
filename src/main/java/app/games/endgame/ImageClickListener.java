/*
 * Handles a tap on one option image by passing its image, index and label to showAnswer. It does
 * this only while the fragment's clickable flag is set, so taps after a correct answer or a hint
 * do nothing.
 */
package app.games.endgame;

import android.view.View;

import app.util.TouchFeedbackListener;

import com.norvotix.widgets.imageView.ImageViewer;
import com.norvotix.widgets.textview.TextViewCustom;

public class ImageClickListener implements TouchFeedbackListener.OnTapListener {

    public final ListenChooseFragment fragment;
    public final ImageViewer view;
    public final int index;
    public final TextViewCustom customText;

    public ImageClickListener(ListenChooseFragment fragment, ImageViewer view, int index, TextViewCustom custom) {
        this.fragment = fragment;
        this.view = view;
        this.index = index;
        this.customText = custom;
    }

    @Override
    public boolean onTap(View v) {
        if(fragment.clickable){
            fragment.showAnswer(view,index, customText);
        }
        return false;
    }
}
