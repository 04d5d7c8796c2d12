/*
 * Shows ListItem report rows in a RecyclerView, choosing each row's layout from the item id and
 * the adapter mode. Binding fills only the views the chosen layout provides, by null-checking each
 * holder getter. Rows with a sound button play audio through one SoundPlayer shared by the
 * adapter. Rows with a report button pass taps to the ReportItemListener set through setListener.
 */
package ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;

import app.model2.ListItem;
import app.viewholder.SynonymViewHolder;
import app.util.MediaFiles;
import app.util.SoundPlayer;
import app.util.TouchFeedbackListener;

import java.util.ArrayList;

public class ReportAdapter extends RecyclerView.Adapter<SynonymViewHolder> {

    public Context context;
    /**
     * mode picks the description layout and is passed to image loading and to sound playback.
     */
    public int mode;
    public ArrayList<ListItem> items;
    public LayoutInflater inflater;
    public SoundPlayer soundPlayer;

    public ReportItemListener listener;

    public interface ReportItemListener {

        void onItemClick(int position, ListItem data);
    }

    public ReportAdapter(Context context, int mode, ArrayList<ListItem> items) {
        this.context = context;
        this.mode = mode;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        // One SoundPlayer serves the SoundClickListener of every row.
        this.soundPlayer = new SoundPlayer(context);
    }

    /**
     * Static accessors used by SoundClickListener and ReportItemClickListener.
     */
    public static int getMode(ReportAdapter adapter) {
        return adapter.mode;
    }

    public static SoundPlayer getSoundPlayer(ReportAdapter adapter) {
        return adapter.soundPlayer;
    }

    public static ReportItemListener getListener(ReportAdapter adapter) {
        return adapter.listener;
    }

    // Each position is its own view type, so onCreateViewHolder can look up the item by it
    @Override
    public int getItemViewType(int position) {
        // A recycled holder is only reused for the same position, since no two positions share a
        // type.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public SynonymViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        SynonymViewHolder mmHolder = null;

        // Id 0 gets a description layout by mode: mode 2 gives words, mode 3 gives phrases, and
        // any other mode gives alphabet. Ids 7, 11 and 14 get the sound layout, 8 the image
        // layout, 9 and 15 the else layout, and any other id the text layout.
        switch (items.get(viewType).getId()) {
            case 0:
                mmHolder = new SynonymViewHolder(inflater.inflate(mode == 2 ? R.layout.report_adapter_item_description_words_layout : mode == 3 ? R.layout.report_adapter_item_description_phrases_layout : R.layout.report_adapter_item_description_alphabet_layout, viewGroup, false));
                break;

            case 7:
            case 11:
            case 14: {
                mmHolder = new SynonymViewHolder(inflater.inflate(R.layout.report_adapter_item_sound_layout, viewGroup, false));
                break;
            }

            case 8: {
                mmHolder = new SynonymViewHolder(inflater.inflate(R.layout.report_adapter_item_image_layout, viewGroup, false));
                break;
            }

            case 9:
            case 15: {
                mmHolder = new SynonymViewHolder(inflater.inflate(R.layout.report_adapter_item_else_layout, viewGroup, false));
                break;
            }

            default: {
                mmHolder = new SynonymViewHolder(inflater.inflate(R.layout.report_adapter_item_text_layout, viewGroup, false));
                break;
            }
        }

        return mmHolder;
    }

    @Override
    public void onBindViewHolder(SynonymViewHolder synonymHolder, int position) {
        // Reads the item by the holder's adapter position, not by the position argument.
        ListItem item = items.get(synonymHolder.getAdapterPosition());

        if (synonymHolder.getAlphabetLetter() != null) {

            synonymHolder.getAlphabetLetter().setText(item.getKey());
        }

        if (synonymHolder.getFormal() != null) {
            synonymHolder.getFormal().setText(item.getCaption());
        }

        if (synonymHolder.getContainer() != null) {
            synonymHolder.getContainer().setText(item.getHint());
        }

        // The key goes to the description. The synonyms view is shown, with the footer text, only
        // when the footer is non-null; otherwise it is hidden.
        if (synonymHolder.getDescription() != null) {
            synonymHolder.getDescription().setText(item.getKey());
            synonymHolder.getSynonyms().setVisibility(item.getFooter() == null ? View.GONE : View.VISIBLE);

            if (item.getFooter() == null) {
                synonymHolder.getSynonyms().setVisibility(View.GONE);
            } else {
                synonymHolder.getSynonyms().setVisibility(View.VISIBLE);
                synonymHolder.getSynonyms2().setText(item.getFooter());
            }
        }

        if (synonymHolder.getTitle() != null) {
            synonymHolder.getTitle().setText(item.getTitle());
        }

        if (synonymHolder.getItem() != null) {
            // The subtitle is set through setTextHtml, not setText.
            synonymHolder.getItem().setTextHtml(item.getSubtitle());
        }

        if (synonymHolder.getSoundBtn() != null) {
            TouchFeedbackListener touchFeedback = new TouchFeedbackListener(synonymHolder.getSoundBtn(), true);
            touchFeedback.setOnTapListener(new SoundClickListener(this, item));
        }

        if (synonymHolder.getImage() != null) {
            // A bitmap is loaded on each bind from the mode and the item's count.
            synonymHolder.getImage().setImageBitmap(MediaFiles.loadBitmap(context, mode, item.getCount()));
        }

        if (synonymHolder.getReportBtn() != null) {
            TouchFeedbackListener touchFeedback = new TouchFeedbackListener(synonymHolder.getReportBtn(), true);
            // The report listener keeps this holder, so the position is read when the button is
            // tapped.
            touchFeedback.setOnTapListener(new ReportItemClickListener(this, synonymHolder, item));
        }
    }

    public void setListener(ReportItemListener liust) {
        this.listener = liust;
    }
}
