/*
 * Shows each string of an array as a row in a RecyclerView and reports taps through a
 * FragmentAzkar.ZekrClicked callback. Rows are inflated from item_azkar and bound by index into
 * the array. Each holder listens for clicks on its whole item view. A click passes the tapped
 * string along with the count given at construction.
 */
package net.drasato.mbcramadan.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.drasato.mbcramadan.R;
import net.drasato.mbcramadan.sebha.FragmentAzkar;

public class AzkarAdapter extends RecyclerView.Adapter<AzkarAdapter.AzkarViewHolder> {
    private String[] azkar;
    private Context context;
    /**
     * Handed unchanged to every click callback; the adapter never modifies it.
     */
    private int count;
    private FragmentAzkar.ZekrClicked zekrClicked;

    public AzkarAdapter(Context context, String[] azkar, FragmentAzkar.ZekrClicked zekrClicked, int count) {
        this.context = context;
        this.azkar = azkar;
        this.count = count;
        this.zekrClicked = zekrClicked;
    }

    @Override
    public AzkarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_azkar, parent, false);
        return new AzkarViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AzkarViewHolder holder, int position) {
        // The position indexes straight into the array, so rows follow the array order.
        holder.txtZikr.setText(azkar[position]);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        return azkar.length;
    }

    class AzkarViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView txtZikr;

        AzkarViewHolder(View itemView) {
            super(itemView);
            // The holder itself is the listener, so the whole row, not just the text, reacts to
            // taps.
            itemView.setOnClickListener(this);
            txtZikr = itemView.findViewById(R.id.txtZikr);
        }

        @Override
        public void onClick(View view) {
            // The position is read when the tap happens, so the string reported is the one
            // currently bound to this row.
            zekrClicked.onZikrClicked(azkar[getAdapterPosition()], count);
        }
    }
}
