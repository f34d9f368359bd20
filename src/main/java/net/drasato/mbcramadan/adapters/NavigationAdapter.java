/*
 * Lists NavMenuItem entries, each with an icon and a title, in a RecyclerView. The selected title
 * is colored colorAccent and the others white. A tap sets selected to the tapped row, reports it
 * to NavigationItemClickListener, then redraws all rows. setSelectedItem changes the field without
 * notifying, so a new highlight appears only after the rows are bound again.
 */
package net.drasato.mbcramadan.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.drasato.mbcramadan.R;
import net.drasato.mbcramadan.data.models.NavMenuItem;
import net.drasato.mbcramadan.listeners.NavigationItemClickListener;

public class NavigationAdapter extends RecyclerView.Adapter<NavigationAdapter.NavigationItemViewHolder> {

    /**
     * Starts at 0, so the first item is highlighted before any tap.
     */
    private int selected = 0;
    private ArrayList<NavMenuItem> navMenuItems;
    private NavigationItemClickListener navigationItemClickListener;
    private Context context;

    public NavigationAdapter(ArrayList<NavMenuItem> navMenuItems, Context context,
                             NavigationItemClickListener navigationItemClickListener) {
        this.navMenuItems = navMenuItems;
        this.navigationItemClickListener = navigationItemClickListener;
        this.context = context;
    }

    @Override
    public NavigationItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_navigation, parent, false);
        return new NavigationItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NavigationItemViewHolder holder, int position) {
        NavMenuItem item = navMenuItems.get(position);
        holder.imgIcon.setImageResource(item.getIconId());
        holder.txtTitle.setText(item.getItemTitle());

        // Both branches set a color, because a recycled holder keeps the color of the row it
        // showed before.
        if (position == selected)
            holder.txtTitle.setTextColor(ResourcesCompat.getColor(context.getResources(),
                    R.color.colorAccent, null));
        else
            holder.txtTitle.setTextColor(ResourcesCompat.getColor(context.getResources(),
                    R.color.white, null));
    }

    @Override
    public int getItemCount() {
        return navMenuItems.size();
    }

    /**
     * There is no bounds check; a value outside 0..size-1 leaves every title white.
     */
    public void setSelectedItem(int item) {
        selected = item;
    }

    class NavigationItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView imgIcon;
        private TextView txtTitle;

        NavigationItemViewHolder(View itemView) {
            super(itemView);
            findViews(itemView);
            itemView.setOnClickListener(this);
        }

        private void findViews(View itemView) {
            imgIcon = itemView.findViewById(R.id.imgIcon);
            txtTitle = itemView.findViewById(R.id.txtTitle);

        }

        @Override
        public void onClick(View view) {
            // selected is updated before the listener runs. If the listener calls setSelectedItem,
            // the notify that follows redraws with the listener's value.
            selected = getLayoutPosition();
            navigationItemClickListener.onItemClick(getLayoutPosition());
            // Rebinds every row so the previously highlighted title turns white again.
            notifyDataSetChanged();
        }
    }
}
