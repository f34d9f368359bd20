/*
 * Binds saved zakat records to rows. Each row shows the assets total and the zakat total, each
 * followed by the record's currency abbreviation, plus the record's name and date. Row taps and
 * delete-icon taps are reported through ZakatItemListener. The adapter keeps the list reference it
 * is given, so addAll and any outside change to that list are what the rows read. On each bind the
 * row view and its delete icon are tagged with the adapter position, and on a tap the listeners
 * read that tag and look up the record at that index in the same list.
 */
package net.drasato.mbcramadan.zakat.zakatListing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.drasato.mbcramadan.R;
import net.drasato.mbcramadan.data.models.ZakatAssets;
import net.drasato.mbcramadan.helpers.DateTimeHelper;
import net.drasato.mbcramadan.helpers.Utilities;

public class AdapterZakatListing extends RecyclerView.Adapter<AdapterZakatListing.ZakatViewHolder> {

    private Context context;
    private ArrayList<ZakatAssets> zakatAssetsArrayList;
    private ZakatItemListener zakatItemListener;

    /**
     * The list is kept as given, not copied. getItemCount calls size on it, so it must not be
     * null.
     */
    AdapterZakatListing(Context context, ArrayList<ZakatAssets> zakatAssetsArrayList, ZakatItemListener zakatItemListener) {

        this.context = context;
        this.zakatAssetsArrayList = zakatAssetsArrayList;
        this.zakatItemListener = zakatItemListener;
    }

    @NonNull
    @Override
    public ZakatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zakat, parent, false);
        return new ZakatViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ZakatViewHolder holder, int position) {

        // A null entry leaves the holder showing whatever it was last bound to and attaches no new
        // tags.
        final ZakatAssets zakatData = zakatAssetsArrayList.get(position);
        if (zakatData != null) {

            // Renders "<formatted amount> <abbreviation>"; with abbreviation "USD", for example,
            // the text ends with a space followed by USD.
            holder.txtZakatAssetsAmount.setText(String.format("%s %s",
                    Utilities.formatDecimalNumber(zakatData.getAssetsTotalAmount()),
                    zakatData.getCurrency().getAbbreviation()));
            holder.txtZakatAmount.setText(String.format("%s %s",
                    Utilities.formatDecimalNumber(zakatData.getZakatTotalAmount()),
                    zakatData.getCurrency().getAbbreviation()));
            holder.txtZakatAssetsName.setText(zakatData.getZakatName());
            // The pattern gives a two-digit day, a two-digit month and a four-digit year,
            // separated by slashes.
            holder.txtZakatDate.setText(DateTimeHelper.convertTimestampToString(zakatData.getTimestamp(), "dd/MM/yyyy"));
            holder.setListeners(position);
        }
    }

    @Override
    public int getItemCount() {

        return zakatAssetsArrayList.size();
    }

    /**
     * Replaces the list's contents in place, so every holder of this same list reference sees the
     * new items. Passing the adapter's own list empties it, because clear runs before addAll. No
     * notify call is made here, so rows already on screen change only when the RecyclerView learns
     * of the change elsewhere.
     */
    void addAll(ArrayList<ZakatAssets> zakatList) {

        this.zakatAssetsArrayList.clear();
        this.zakatAssetsArrayList.addAll(zakatList);
    }

    class ZakatViewHolder extends RecyclerView.ViewHolder {

        private ImageView imgDeleteZakat;
        private TextView txtZakatDate, txtZakatAssetsAmount, txtZakatAmount, txtZakatAssetsName;

        ZakatViewHolder(View itemView) {
            super(itemView);
            imgDeleteZakat = itemView.findViewById(R.id.imgDeleteZakat);
            txtZakatDate = itemView.findViewById(R.id.txtZakatDate);
            txtZakatAssetsAmount = itemView.findViewById(R.id.txtZakatAssetsAmount);
            txtZakatAmount = itemView.findViewById(R.id.txtZakatAmount);
            txtZakatAssetsName = itemView.findViewById(R.id.txtZakatAssetsName);
        }

        /**
         * Runs on every bind, so a recycled holder's tags are overwritten with its newest
         * position. The two listener objects are created once per holder and reused.
         */
        public void setListeners(int position) {
            itemView.setTag(position);
            itemView.setOnClickListener(itemClickListener);
            imgDeleteZakat.setTag(position);
            imgDeleteZakat.setOnClickListener(deleteItemClickListener);
        }

        /**
         * Reads back the position stored by setListeners and passes the record at that index to
         * the listener. Nothing happens when no listener was supplied.
         */
        private View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final int position = (Integer) v.getTag();
                if (zakatItemListener != null)
                    zakatItemListener.onZakatItemClicked(zakatAssetsArrayList.get(position));
            }
        };


        /**
         * Does the same position lookup as the row click but calls onDeleteZakatItemClicked.
         * Nothing is removed here; the listener decides what happens.
         */
        private View.OnClickListener deleteItemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final int position = (Integer) v.getTag();
                if (zakatItemListener != null)
                    zakatItemListener.onDeleteZakatItemClicked(zakatAssetsArrayList.get(position));
            }
        };
    }

    /**
     * Implemented by the hosting screen. The adapter passes only the tapped record and leaves
     * navigation and deletion to the implementer.
     */
    public interface ZakatItemListener {

        void onZakatItemClicked(ZakatAssets zakatAssets);

        void onDeleteZakatItemClicked(ZakatAssets zakatAssets);

    }
}
