/*
 * Lists MBCChannel items in a RecyclerView, alternating between a right and a left row layout.
 * getItemViewType maps even positions to TYPE_RIGHT and odd positions to TYPE_LEFT.
 * onCreateViewHolder inflates the matching layout, but both layouts go into the same holder class,
 * so both must provide the txtChannelTitle and imgChannel ids. onBindViewHolder stores the
 * position as the view's tag, and one shared click listener reads it back to notify
 * ChannelsInteractionListener.
 */
package net.drasato.mbcramadan.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.drasato.mbcramadan.R;
import net.drasato.mbcramadan.data.models.MBCChannel;

public class ChannelsRecyclerAdapter extends RecyclerView.Adapter<ChannelsRecyclerAdapter.RightViewHolder> {

    /**
     * Values 0 and 2 are exactly what getItemViewType produces, so the switch in
     * onCreateViewHolder covers every type it returns.
     */
    private static final int TYPE_RIGHT = 0;
    private static final int TYPE_LEFT = 2;

    private Context mContext;
    private ChannelsInteractionListener mListener;

    private ArrayList<MBCChannel> items;

    public ChannelsRecyclerAdapter(ArrayList<MBCChannel> items, Context context,
                                   ChannelsInteractionListener listener) {
        this.items = items;
        this.mContext = context;
        this.mListener = listener;
    }

    /**
     * One listener instance serves every row; it tells rows apart only by the Integer tag set in
     * onBindViewHolder. With a null listener, taps are ignored.
     */
    private View.OnClickListener itemViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mListener != null)
                mListener.onChannelClick((int) view.getTag());
        }
    };

    @Override
    public RightViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_LEFT:
                View viewLeft = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel_left, parent, false);
                return new RightViewHolder(viewLeft);
            case TYPE_RIGHT:
                View viewRight = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel_right, parent, false);
                return new RightViewHolder(viewRight);
        }
        // Reached only for a view type other than 0 or 2, which getItemViewType never returns.
        return null;
    }

    @Override
    public void onBindViewHolder(RightViewHolder holder, final int position) {
        holder.imgChannelBg.setImageResource(items.get(position).BackgroundId);
        // Joins the three name parts with single spaces into one title line.
        String title = String.format("%s %s %s", items.get(position).FirstName,
                items.get(position).SecondName, items.get(position).ThirdName);
        holder.txtChannelTitle.setText(title);
        // The tag is rewritten on every bind, so a recycled view reports its current position
        // rather than the one it was created for.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(itemViewClickListener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // position % 2 is 0 or 1, and doubling it gives the type constant; position 4 gives 0
        // (TYPE_RIGHT), position 5 gives 2 (TYPE_LEFT).
        return (position % 2) * 2;
    }

    public class RightViewHolder extends RecyclerView.ViewHolder {
        TextView txtChannelTitle;
        ImageView imgChannelBg;

        public RightViewHolder(View itemView) {
            super(itemView);
            txtChannelTitle = itemView.findViewById(R.id.txtChannelTitle);
            imgChannelBg = itemView.findViewById(R.id.imgChannel);
        }
    }

    public interface ChannelsInteractionListener {
        void onChannelClick(int position);
    }


}
