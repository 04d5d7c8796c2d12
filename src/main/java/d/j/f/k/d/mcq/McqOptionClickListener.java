/*
 * Handles a tap on one option: it first moves the adapter's selection to the stored position,
 * which redraws the grid, and then passes the view and option text to the adapter's listener.
 */
package d.j.f.k.d.mcq;

import android.view.View;

public class McqOptionClickListener implements View.OnClickListener {
    public final McqAdapter adapter;
    public final int position;
    public final String answer;

    public McqOptionClickListener(McqAdapter adapter, int position, String answer) {
        this.adapter = adapter;
        this.position = position;
        this.answer = answer;
    }

    @Override
    public void onClick(View v) {
        adapter.setSelectedPosition(position);

        adapter.getListener().onAnswerSelected(v, answer);
    }
}
