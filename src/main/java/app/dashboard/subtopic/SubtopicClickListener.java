/*
 * Holds the values of one bound subtopic slot. On a tap it passes them, with the tapped view, to
 * the owning SubtopicViewBuilder's callback in the same order the constructor took them.
 */
package app.dashboard.subtopic;

import android.view.View;

import app.util.TouchFeedbackListener;

public class SubtopicClickListener implements TouchFeedbackListener.OnTapListener {

    public final SubtopicViewBuilder owner;
    public final int itemId;
    public final String itemTitle;
    public final int itemColor;
    public final int itemStyle;
    public final String itemSubtitle;
    public final int itemFlags;

    public SubtopicClickListener(SubtopicViewBuilder owner, int itemId, String itemTitle, int itemColor, int itemStyle, String itemSubtitle, int itemFlags) {
        this.owner = owner;
        this.itemId = itemId;
        this.itemTitle = itemTitle;
        this.itemColor = itemColor;
        this.itemStyle = itemStyle;
        this.itemSubtitle = itemSubtitle;
        this.itemFlags = itemFlags;
    }

    @Override
    public boolean onTap(View v) {
        // The callback is looked up on every tap, so one registered after binding still applies;
        // while none is set, the tap does nothing.
        SubtopicViewBuilder.SubtopicClickCallback cb = SubtopicViewBuilder.getCallback(owner);
        if (cb != null) {
            cb.onItemClick(v, itemId, itemTitle, itemColor, itemStyle, itemSubtitle, itemFlags);
        }
        return false;
    }
}
