/*
 * Shows the zakat asset categories as collapsible rows, each with a total and a nested list of
 * input fields. Each bind builds a fresh AdapterZakatFields for the asset's fields and passes the
 * shared field-change listener together with the asset's position, so edits report back as an
 * (asset, field) pair. Expansion state lives in each Asset: the row click writes it and the bind
 * reads it, so rows keep their expanded or collapsed state when scrolled and rebound. Tapping the
 * title hands the asset's title and disclaimer to the host through OpenDisclaimerCallback.
 */
package net.drasato.mbcramadan.zakat.zakatCalculator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.drasato.mbcramadan.R;
import net.drasato.mbcramadan.data.models.Asset;
import net.drasato.mbcramadan.data.models.Field;
import net.drasato.mbcramadan.data.models.ZakatAssets;
import net.drasato.mbcramadan.helpers.Utilities;

/**
 * This adapter is responsible for Assets list, Assets listing is starting point of zakat
 * calculation, This part deals with multiple assets categories.
 * Each Asset could have similar fields or different from another.So Custom AdapterZakatFields has
 * been implemented.
 **/
public class AdapterZakatAsset
        extends RecyclerView.Adapter<AdapterZakatAsset.ZakatCalculatorViewHolder> {

    private List<Asset>                    assetList;
    private Context                        context;
    private OpenDisclaimerCallback         openDisclaimerCallback;
    /**
     * Supplies the currency abbreviation shown next to every asset total and passed to every
     * nested field list.
     */
    private ZakatAssets                    zakatAssets;
    /**
     * Never called in this class; it is handed on to every nested fields adapter.
     */
    private AdapterZakatFields.ZakatFieldChangeListener fieldChangeListener;

    /**
     * The asset list is taken once from assets, and the row count and disclaimer lookups use it
     * from then on.
     */
    AdapterZakatAsset(Context context, ZakatAssets assets, AdapterZakatFields.ZakatFieldChangeListener fieldChangeListener, OpenDisclaimerCallback openDisclaimerCallback) {
        this.context = context;
        this.zakatAssets = assets;
        this.assetList = assets.getAssets();
        this.fieldChangeListener = fieldChangeListener;
        this.openDisclaimerCallback = openDisclaimerCallback;
    }

    @Override
    public ZakatCalculatorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_zakat_asset, parent, false);
        return new ZakatCalculatorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ZakatCalculatorViewHolder holder, final int position) {
        // A null entry is skipped without binding any views.
        Asset asset = assetList.get(position);
        if (asset != null)
        {
            holder.txtZakatHeader.setText(asset.getTitle());
            holder.setAssetTotalAmountText(asset);
            // Restores the state saved by the click handler, since a recycled holder may still
            // show another asset's expansion.
            if (asset.isIsExpanded())
            {
                holder.imgExpandStatus.setBackgroundResource(R.drawable.ic_up);
                holder.rvZakatFields.setVisibility(View.VISIBLE);
            } else
            {
                holder.rvZakatFields.setVisibility(View.GONE);
                holder.imgExpandStatus.setBackgroundResource(R.drawable.ic_down);
            }
            // Debt assets show their total in the debt color, and every other operation uses the
            // accent color.
            if (asset.getOperation() == Asset.OPERATION_DEBT)
                holder.txtZakatValue
                        .setTextColor(ContextCompat.getColor(context, R.color.colorDebts));
            else
                holder.txtZakatValue
                        .setTextColor(ContextCompat.getColor(context, R.color.colorAccent));

            // A new fields adapter is made on each bind so the nested list always matches this
            // asset. The position passed here is what the field callbacks report as the asset
            // index.
            holder.initZakatFields(asset.getFields(), zakatAssets.getCurrency().getAbbreviation(),
                    position);
            // The click handlers read the position from view tags set here, so they act on
            // whichever asset was bound last to this holder.
            holder.setListeners(position);
        }
    }

    @Override
    public int getItemCount() {
        return assetList.size();
    }

    class ZakatCalculatorViewHolder extends RecyclerView.ViewHolder {
        private TextView        txtZakatHeader;
        private RecyclerView    rvZakatFields;
        private TextView        txtZakatValue;
        private ImageView       imgExpandStatus;

        ZakatCalculatorViewHolder(View itemView) {
            super(itemView);
            txtZakatHeader = itemView.findViewById(R.id.txtAssetTitle);
            txtZakatValue = itemView.findViewById(R.id.txtAssetValue);
            imgExpandStatus = itemView.findViewById(R.id.imgExpandStatus);
            rvZakatFields = itemView.findViewById(R.id.rvAssetFields);
        }

        void initZakatFields(List<Field> zakatFields, String assetCurrency, int assetPosition) {
            AdapterZakatFields zakatCalculatorFieldsAdapter =
                    new AdapterZakatFields(context, zakatFields, assetCurrency, fieldChangeListener, assetPosition);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            rvZakatFields.setLayoutManager(layoutManager);
            rvZakatFields.setAdapter(zakatCalculatorFieldsAdapter);
        }

        /**
         * The toggle flips visibility first and then picks the icon from the new state, so the
         * arrow and the list always agree. The result is written back to the Asset so that
         * onBindViewHolder can restore it.
         */
        public void setListeners(int position) {
            itemView.setTag(position);
            itemView.setOnClickListener(view -> {
                int tag = (int) view.getTag();
                rvZakatFields.setVisibility(rvZakatFields.getVisibility() == View.VISIBLE ?
                        View.GONE :
                        View.VISIBLE);
                imgExpandStatus.setBackgroundResource(
                        rvZakatFields.getVisibility() == View.VISIBLE ? R.drawable.ic_up :
                                R.drawable.ic_down);
                // Looks the asset up again through zakatAssets, using the position stored in the
                // tag.
                zakatAssets.getAssets().get(tag).setIsExpanded(rvZakatFields.getVisibility() == View.VISIBLE);
            });
            txtZakatHeader.setTag(position);
            txtZakatHeader.setOnClickListener(infoClickListener);
        }

        /**
         * Each holder has one listener. It reads the position from the clicked view's tag, which
         * setListeners sets on the title.
         */
        private View.OnClickListener infoClickListener = view -> {
            int tag = (int) view.getTag();
            openDisclaimerCallback.onDisclaimerClicked(view,
                    assetList.get(tag).getTitle(),
                    assetList.get(tag).getDisclaimer());
        };

        /**
         * The total is the asset's amount as formatted by Utilities, followed by the currency
         * abbreviation. For example, if the formatter renders 1500 as "1,500" and the currency is
         * "SAR", the row shows "1,500 SAR".
         */
        void setAssetTotalAmountText(Asset asset) {
            txtZakatValue.setVisibility(View.VISIBLE);
            txtZakatValue.setText(String.format("%s %s",
                    Utilities.formatDecimalNumber(asset.getAmount()),
                    zakatAssets.getCurrency().getAbbreviation()));
        }

    }

    /**
     * This interface is responsible for communication between this adapter and its host where
     * user should be able to open disclaimer for every asset
     **/
    public interface OpenDisclaimerCallback {
        /**
         * Receives the tapped title view together with the asset's title and disclaimer text.
         */
        void onDisclaimerClicked(View view, String title, String description);
    }

}
