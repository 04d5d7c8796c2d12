/*
 * Renders the 0–10 score row as one cell per string and highlights the selected cell.
 * SelectionHandler updates the selection through setSelected while the user drags or releases.
 */
package app.nps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;
import com.norvotix.widgets.textview.TextViewCustom;

import java.util.ArrayList;

/**
 * Every cell is bound from the same layout; only visibility and backgrounds vary with position and
 * selection.
 */
public class NpsAdapter extends RecyclerView.Adapter<NpsAdapter.ItemHolder>
{
	public ArrayList<String> items;

	public Context context;

	/**
	 * When true, the selected cell shows its raised top text; when false, it shows the normal
	 * bottom text with a selected background.
	 */
	public boolean showTop = false;

	/**
	 * Starts at -1, which matches no position, so no cell is highlighted until the first touch.
	 */
	public int selectedIndex = -1;

	public NpsAdapter(Context context, ArrayList<String> items)
	{
		this.context = context;
		this.items = items;
	}

	/**
	 * Redraws only when the index or the top/bottom mode changes. This matters because touch
	 * events repeat the same position many times during a drag.
	 */
	public void setSelected(int index, boolean showTop)
	{
		if (selectedIndex != index || this.showTop != showTop)
		{
			selectedIndex = index;
			this.showTop = showTop;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getItemCount()
	{
		return items.size();
	}

	/**
	 * Returns the same value for every position, so all cells share one view type and can be
	 * recycled for one another.
	 */
	@Override
	public int getItemViewType(int position)
	{
		return items.size();
	}

	@Override
	public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View view;
		LayoutInflater m_Inflater = LayoutInflater.from(context);
		view = m_Inflater.inflate(R.layout.nps_item, parent, false);

		return new ItemHolder(view);
	}

	@Override
	public void onBindViewHolder(ItemHolder holder, int position)
	{
		// Both text views carry the same label; visibility decides which one is seen.
		ItemHolder.getTopText(holder).setText(items.get(position));
		ItemHolder.getBottomText(holder).setText(items.get(position));

		if (selectedIndex == position)
		{
			// The pressed state uses the container's background; the released state puts the
			// selected drawable on the bottom text itself.
			if (showTop)
			{
				ItemHolder.getTopText(holder).setVisibility(View.VISIBLE);
				ItemHolder.getBottomText(holder).setVisibility(View.INVISIBLE);

				ItemHolder.getContainer(holder).setBackground(context.getResources().getDrawable(R.drawable.backgrount_nps_selected));
			}
			else
			{
				ItemHolder.getTopText(holder).setVisibility(View.INVISIBLE);
				ItemHolder.getBottomText(holder).setVisibility(View.VISIBLE);

				ItemHolder.getBottomText(holder).setBackground(context.getResources().getDrawable(R.drawable.backgrount_nps_selected));
			}
		}
		else
		{
			ItemHolder.getTopText(holder).setVisibility(View.INVISIBLE);
			ItemHolder.getBottomText(holder).setVisibility(View.VISIBLE);

			// Unselected end cells get rounded start and end drawables and the inner cells a flat
			// gray. Example with 11 items: position 0 gets the start drawable, 10 the end
			// drawable, and 1–9 gray.
			if (position == 0)
			{
				ItemHolder.getBottomText(holder).setBackground(context.getResources().getDrawable(R.drawable.backgrount_nps_view_start));
			}
			else
			{
				if (position == items.size() - 1)
				{
					ItemHolder.getBottomText(holder).setBackground(context.getResources().getDrawable(R.drawable.backgrount_nps_view_end));
				}
				else
				{
					ItemHolder.getBottomText(holder).setBackgroundColor(context.getResources().getColor(R.color.nps_gray_color));
				}
			}

			// Clears any pressed background left on a recycled container.
			ItemHolder.getContainer(holder).setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
		}
	}

	/**
	 * Looks up the three views once per created holder. The static getters give the adapter access
	 * to them.
	 */
	static class ItemHolder extends RecyclerView.ViewHolder
	{
		public TextViewCustom topText, bottomText;
		public LinearLayout container;

		public ItemHolder(View itemView)
		{
			super(itemView);

			container = itemView.findViewById(R.id.nps_item_container);
			topText = itemView.findViewById(R.id.nps_item_text_top);
			bottomText = itemView.findViewById(R.id.nps_item_text);
		}

		public static TextViewCustom getTopText(ItemHolder holder)
		{
			return holder.topText;
		}

		public static TextViewCustom getBottomText(ItemHolder holder)
		{
			return holder.bottomText;
		}

		public static LinearLayout getContainer(ItemHolder holder)
		{
			return holder.container;
		}
	}
}
