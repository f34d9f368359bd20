/*
 * Renders MBCChannel entries for an AdapterView. Each row shows a background image and the
 * channel's three-part name, placed either in right-hand or in centered text views according to
 * AlignRight. getView inflates item_mbc_channel only when no view is recycled and caches its child
 * views in a tagged ViewHolder. The unused group of text views is cleared on each bind.
 * setSelectedPos stores a position and requests a redraw.
 */
package net.drasato.mbcramadan.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.drasato.mbcramadan.R;
import net.drasato.mbcramadan.data.models.MBCChannel;

public class MBCChannelAdapter extends ArrayAdapter {

    private ArrayList<MBCChannel> items;
    /**
     * -1 until setSelectedPos is called.
     */
    private int selectedPos = -1;

    public MBCChannelAdapter(Context context, int textViewResourceId,
                             ArrayList<MBCChannel> items) {
        super(context, textViewResourceId, items);
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        ViewHolder holder;
        // The cast is needed because the adapter extends the raw ArrayAdapter type.
        MBCChannel item = (MBCChannel) getItem(position);

        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Inflating with a null parent means the row's own layout parameters from XML are not
            // applied against the list.
            view = inflater.inflate(R.layout.item_mbc_channel, null);

            holder = new ViewHolder();
            holder.txtCenterChannelFirstName = view.findViewById(R.id.txt_mbc_center_channel_first_name);
            holder.txtCenterChannelSecondtName = view.findViewById(R.id.txt_mbc_center_channel_second_name);
            holder.txtCenterChannelThirdName = view.findViewById(R.id.txt_mbc_center_channel_third_name);
            holder.txtRightChannelFirstName = view.findViewById(R.id.txt_mbc_right_channel_first_name);
            holder.txtRightChannelSecondName = view.findViewById(R.id.txt_mbc_right_channel_second_name);
            holder.txtRightChannelThirdName = view.findViewById(R.id.txt_mbc_right_channel_third_name);
            holder.imgChannelBg = view.findViewById(R.id.img_channel_bg);

            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The null checks let this adapter work with a layout that omits some of these views.
        if (holder.imgChannelBg != null) {
            holder.imgChannelBg.setImageResource(item.BackgroundId);
        }
        // Names are written only when the first and second text views of both groups exist.
        if (holder.txtCenterChannelFirstName != null &&
                holder.txtCenterChannelSecondtName != null &&
                holder.txtRightChannelFirstName != null &&
                holder.txtRightChannelSecondName != null) {
            // One group receives the three names and the other is set to empty strings. Without
            // the clearing, a recycled row could show a previous channel's name in the other
            // position.
            if (item.AlignRight) {
                holder.txtRightChannelFirstName.setText(item.FirstName);
                holder.txtRightChannelSecondName.setText(item.SecondName);
                holder.txtRightChannelThirdName.setText(item.ThirdName);

                holder.txtCenterChannelFirstName.setText("");
                holder.txtCenterChannelSecondtName.setText("");
                holder.txtCenterChannelThirdName.setText("");
            } else {
                holder.txtRightChannelFirstName.setText("");
                holder.txtRightChannelSecondName.setText("");
                holder.txtRightChannelThirdName.setText("");

                holder.txtCenterChannelFirstName.setText(item.FirstName);
                holder.txtCenterChannelSecondtName.setText(item.SecondName);
                holder.txtCenterChannelThirdName.setText(item.ThirdName);
            }
        }

        return view;
    }

    static class ViewHolder {
        TextView txtCenterChannelFirstName, txtCenterChannelSecondtName, txtCenterChannelThirdName;
        TextView txtRightChannelFirstName, txtRightChannelSecondName, txtRightChannelThirdName;
        ImageView imgChannelBg;
    }

    public void setSelectedPos(int pos) {
        selectedPos = pos;
        // notifyDataSetChanged makes the AdapterView call getView again for its visible rows.
        notifyDataSetChanged();
    }

    public int getSelectedPos() {
        return this.selectedPos;
    }

}
