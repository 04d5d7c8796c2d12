/*
 * Forwards a row click to the owning adapter's current OnItemClickListener, passing the position
 * stored in the view's tag; if no listener is set, the click does nothing.
 */
package alphabet.adapters;

import android.view.View;

public class ExceptionItemClickListener implements View.OnClickListener {

    public final ExceptionsAdapter owner;

    public ExceptionItemClickListener(ExceptionsAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.getItemClickListener() != null) {
            owner.getItemClickListener().onItemClick(v, (int) v.getTag());
        }
    }

}
