/*
 * Shows channel logos in a grid, drawing the selected logo fully opaque and every other logo
 * partly transparent. setSelectedPos stores the index and notifies the AdapterView, and getView
 * then applies the alpha again to each visible cell. Rows are recycled through a tagged ViewHolder
 * holding the single logo view.
 */
package net.drasato.mbcramadan.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import net.drasato.mbcramadan.R;
import net.drasato.mbcramadan.data.models.MBCChannel;

public class MBCGridChannelAdapter extends ArrayAdapter<MBCChannel> {

    private ArrayList<MBCChannel> items;
    /**
     * -1 matches no position, so all logos start dimmed.
     */
    private int selectedPos = -1;

    public MBCGridChannelAdapter(Context context, int textViewResourceId,
                                 ArrayList<MBCChannel> items) {
        super(context, textViewResourceId, items);
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Image alpha runs from 0 to 255: 255 is fully opaque, and 125 is about 49 percent
        // (125/255).
        Integer alphaSelected = 255;
        Integer alphaNotSelected = 125;

        View view = convertView;
        ViewHolder holder;
        MBCChannel item = getItem(position);

        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(R.layout.item_mbc_channel_grid, null);

            holder = new ViewHolder();
            holder.imgChannelLogo = view.findViewById(R.id.img_channel_grid_logo);

            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        if (holder.imgChannelLogo != null) {
            holder.imgChannelLogo.setImageResource(item.LogoId);
            // Alpha is set on every bind, because a recycled cell may still hold the selected
            // state of another position.
            if (position == selectedPos)
                holder.imgChannelLogo.setImageAlpha(alphaSelected);
            else
                holder.imgChannelLogo.setImageAlpha(alphaNotSelected);
        }

        return view;
    }

    static class ViewHolder {
        ImageView imgChannelLogo;
    }

    public void setSelectedPos(int pos) {
        selectedPos = pos;
        notifyDataSetChanged();
    }

    public int getSelectedPos() {
        return this.selectedPos;
    }
}
