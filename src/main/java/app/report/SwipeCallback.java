/*
 * Swipe handling for the dashboard notification list. A left or right swipe either marks the row
 * pending or removes it, depending on whether the NotificationAdapter is enabled, and pending rows
 * cannot be swiped again. While a row moves, onChildDraw paints a background strip and a
 * white-tinted icon at the row's right edge, then ItemTouchHelper draws the row itself. The
 * drawables are created on the first draw from the dashboard's context.
 */
package app.report;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.norvotix.R;

import ui.adapter.NotificationAdapter;

/**
 * It's used to give the user control to swipe from side to delete the item He can on touch or swipe and
 * during the swipe on swiped.
 */
public class SwipeCallback extends ItemTouchHelper.SimpleCallback {
    private Drawable deleteIcon;
    private Drawable background;
    /**
     * Becomes true only once the icon drawable loads; until then every draw calls initDrawables
     * again.
     */
    boolean initialized;
    private int iconMargin;

    private final DashboardMenuFragment dashboard;
    private final RecyclerView recyclerView;

    SwipeCallback(DashboardMenuFragment dashboard, int dragDirs, int swipeDirs, RecyclerView recyclerView) {
        super(dragDirs, swipeDirs);
        this.dashboard = dashboard;
        this.recyclerView = recyclerView;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Returning 0 blocks swiping a row that the enabled adapter already holds as pending, so
        // it is not marked or removed twice. All other rows keep the swipe directions given to the
        // constructor.
        int position = viewHolder.getAdapterPosition();
        NotificationAdapter testAdapter = (NotificationAdapter) recyclerView.getAdapter();

        if (testAdapter != null && testAdapter.getEnabled() && testAdapter.isPending(position)) {
            return 0;
        }

        return super.getSwipeDirs(recyclerView, viewHolder);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int position) {
        // The parameter named position is the swipe direction in ItemTouchHelper's contract, so
        // the row index comes from the holder instead.
        int swipedPosition = viewHolder.getAdapterPosition();
        NotificationAdapter adapter = (NotificationAdapter) recyclerView.getAdapter();

        if (adapter != null) {
            // An enabled adapter defers removal by marking the row pending; otherwise the row is
            // removed at once.
            if (adapter.getEnabled()) {
                adapter.markPending(swipedPosition);
            } else {
                adapter.removeItem(swipedPosition);
            }
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX,
                  float dY, int actionState, boolean isCurrentlyActive) {
        View itemView = viewHolder.itemView;
        // -1 is RecyclerView.NO_POSITION, meaning a holder with no current adapter position, such
        // as a row already removed. Nothing is drawn for it.
        if (viewHolder.getAdapterPosition() == -1) {
            return;
        }
        // The drawables wait for the first draw because they need dashboard.context, which exists
        // only after the dashboard's view is created.
        if (!initialized) {
            initDrawables();
        }
        //Draw background
        background.setBounds(itemView.getRight() + (int) dX, itemView.getTop(), itemView.getRight(), itemView.getBottom());
        // The strip runs from the row's right edge plus dX, the swipe offset, to that edge.
        // Example: a left swipe with dX -200 on a row ending at x 1080 fills x 880 to 1080.
        background.draw(c);

        // Calculate position of delete icon
        int itemHeight = itemView.getBottom() - itemView.getTop();
        int intrinsicWidth = deleteIcon.getIntrinsicWidth();
        int intrinsicHeight = deleteIcon.getIntrinsicWidth();
        // The icon sits iconMargin in from the row's right edge and, unlike the strip, does not
        // move with dX.
        int deleteIconLeft = itemView.getRight() - iconMargin - intrinsicWidth;
        int deleteIconRight = itemView.getRight() - iconMargin;
        // Centred vertically: a row from y 100 to 260 with a 48 px icon puts the icon's top at 100
        // + (160 - 48) / 2 = 156.
        int deleteIconTop = itemView.getTop() + (itemHeight - intrinsicHeight) / 2;
        int deleteIconBottom = deleteIconTop + intrinsicHeight;

        deleteIcon.setBounds(deleteIconLeft, deleteIconTop, deleteIconRight, deleteIconBottom);
        deleteIcon.draw(c);

        // super runs last so that ItemTouchHelper draws the translated row over the strip and icon
        // painted above.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    private void initDrawables() {
        background = new ColorDrawable(Color.TRANSPARENT);
        deleteIcon = ContextCompat.getDrawable(dashboard.context, R.drawable.notification);
        if (deleteIcon != null) {
            // SRC_ATOP tints only the icon's own pixels white. The margin comes from the
            // padding_normal dimension.
            deleteIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            iconMargin = (int) dashboard.context.getResources().getDimension(R.dimen.padding_normal);
            initialized = true;
        }
    }
}
