/*
 * Feeds a GridView of multiple-choice options, with one row for each string in question.d(). It
 * tracks a single chosen row in selectedPosition, where -1 means none. The constructor preselects
 * the option equal to question.a(), and getView draws each row as selected or unselected from that
 * index. When a listener exists, each row's text and icon get a McqOptionClickListener, which
 * calls setSelectedPosition and then the OnAnswerSelectedListener. getSelectedAnswer and
 * selectAnswer read and set the same index from outside.
 */
package d.j.f.k.d.mcq;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.instabug.library.Instabug;
import com.instabug.library.InstabugColorTheme;
import com.instabug.library.util.AttrResolver;
import com.instabug.library.util.DrawableUtils;
import com.instabug.survey.R;

import com.instabug.survey.models.b;

public class McqAdapter extends BaseAdapter {

    public final LayoutInflater inflater;
    public b question;
    /**
     * Index into question.d() of the chosen option; -1 means nothing is chosen, and
     * getSelectedAnswer maps it to null.
     */
    public int selectedPosition = -1;
    public OnAnswerSelectedListener listener;
    public Context context;

    public McqAdapter(Activity context, b question, OnAnswerSelectedListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.question = question;
        // Preselection runs here so the first getView call already draws the saved answer as
        // selected.
        selectSavedAnswer(question);
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null question or option list gives an empty grid; getItem has no such guard, so it is
        // only valid for positions below this count.
        return ((question != null) && (question.d() != null)) ? question.d().size() : 0;
    }

    @Override
    public String getItem(int position) {
        return question.d().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Rows are recycled: a row is inflated and its views cached in a ViewHolder tag only when
        // convertView is null, otherwise the cached views are reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.instabug_survey_mcq_item, null);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.mcq_item);
            holder.answerText = (TextView) convertView.findViewById(R.id.survey_optional_answer_textview);
            holder.selectorImage = (ImageView) convertView.findViewById(R.id.selector_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.answerText.setText(question.d().get(position));

        // handling selections
        if (position == selectedPosition) {
            // setAlphaComponent takes 0 to 255, so the light theme tints the selected background
            // with the primary colour at 25, about 10%, and other themes at 50, about 20%.
            if (Instabug.getTheme() == InstabugColorTheme.InstabugColorThemeLight) {
                DrawableUtils.setColor(holder.itemLayout, androidx.core.graphics.ColorUtils.setAlphaComponent(Instabug.getPrimaryColor(), 25));
            } else {
                DrawableUtils.setColor(holder.itemLayout, androidx.core.graphics.ColorUtils.setAlphaComponent(Instabug.getPrimaryColor(), 50));
            }
            holder.answerText.setTextColor(AttrResolver.resolveAttributeColor(context, R.attr.instabug_survey_mcq_text_color_selected));
            holder.selectorImage.setColorFilter(Instabug.getPrimaryColor());
            holder.selectorImage.setImageResource(R.drawable.ic_mcq_selected);
        } else {
            // Every property set in the selected branch is reset here, because a recycled row may
            // still show the selected state.
            DrawableUtils.setColor(holder.itemLayout, AttrResolver.resolveAttributeColor(context, R.attr.instabug_survey_mcq_unselected_bg));
            holder.answerText.setTextColor(AttrResolver.resolveAttributeColor(context, R.attr.instabug_survey_mcq_text_color));
            holder.selectorImage.setColorFilter(AttrResolver.resolveAttributeColor(context, R.attr.instabug_survey_mcq_radio_icon_color));
            holder.selectorImage.setImageResource(R.drawable.ic_mcq_unselected);
        }

        // Handlers go on the text and icon, not the whole row; McqOptionClickListener calls
        // getListener() directly, so it is only attached when a listener exists.
        if (listener!=null) {
            holder.answerText.setOnClickListener(createClickListener(question.d().get(position), position));
            holder.selectorImage.setOnClickListener(createClickListener(question.d().get(position), position));
        }

        return convertView;
    }

    /**
     * Exact, case-sensitive match of question.a() against each option, where the first equal
     * option wins. With no match or a null question.a(), selectedPosition keeps its value.
     */
    public final void selectSavedAnswer(b question) {
        for (int i = 0; i < question.d().size(); i++) {
            if (question.a() != null && question.a().equals(question.d().get(i))) {
                selectedPosition = i;
                break;
            }
        }
    }

    public final View.OnClickListener createClickListener(final String choice, final int pos) {
        return new McqOptionClickListener(this, pos, choice);
    }

    /**
     * Redraws all rows so the old selection loses its highlight and the new one gains it.
     */
    public final void setSelectedPosition(int pos) {
        selectedPosition = pos;
        notifyDataSetChanged();

    }

    public OnAnswerSelectedListener getListener() {
        return listener;
    }

    /**
     * Returns the option text at selectedPosition, or null while nothing is chosen.
     */
    public String getSelectedAnswer() {
        if (selectedPosition == -1)
            return null;
        else
            return getItem(selectedPosition);
    }

    /**
     * Case-insensitive counterpart of selectSavedAnswer: for options "Yes" and "No", "no" selects
     * index 1 here but nothing there. Null, empty or unmatched input leaves selectedPosition
     * unchanged, and no redraw is requested.
     */
    public void selectAnswer(String ans) {
        if (ans != null && !ans.isEmpty())
            for (int i = 0; i < getCount(); i++)
                if (getItem(i).equalsIgnoreCase(ans)) {
                    selectedPosition = i;
                    break;
                }
    }

    public interface OnAnswerSelectedListener {

        /**
         * Receives the tapped view and the option text, after the adapter has already moved its
         * selection.
         */
        void onAnswerSelected(View view, String answer);
    }

    /**
     * Caches a row's three child views in its tag so getView skips findViewById on recycled rows.
     */
    private static class ViewHolder {
        public TextView answerText;
        public LinearLayout itemLayout;
        public ImageView selectorImage;

    }
}
