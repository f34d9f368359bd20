/*
 * Shows the prayers as a RecyclerView of checkboxes and writes each toggle straight back into the
 * matching AzanPrayer object. onCreateViewHolder inflates a row. onBindViewHolder sets the label
 * and checked state, then attaches a listener through the holder. setCheckboxCheckColor recolours
 * the box at bind time and on every toggle. The list is kept by reference, so enabled flags
 * changed here are seen by whoever else holds that list.
 */
package net.drasato.mbcramadan.azansPrayer;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.CompoundButtonCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.drasato.mbcramadan.R;
import net.drasato.mbcramadan.data.models.AzanPrayer;

public class AdapterAzanPrayer extends RecyclerView.Adapter<AdapterAzanPrayer.PrayersViewHolder> {

    private Context context;
    private ArrayList<AzanPrayer> azanPrayerArrayList;

    /**
     * Stores the given list itself, so item count and positions follow that list object.
     */
    AdapterAzanPrayer(Context context, ArrayList<AzanPrayer> azanPrayerArrayList) {
        this.azanPrayerArrayList = azanPrayerArrayList;
        this.context = context;
    }

    @NonNull
    @Override
    public PrayersViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_prayer, parent, false);
        return new PrayersViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PrayersViewHolder viewHolder, int position) {
        // A null entry is skipped entirely, so a recycled row keeps whatever label, state and
        // listener it showed before.
        AzanPrayer item = azanPrayerArrayList.get(position);
        if (item != null) {
            viewHolder.chkPrayer.setText(item.getPrayerName());
            // detach the listener of a recycled holder so it does not update the previously bound prayer
            viewHolder.chkPrayer.setOnCheckedChangeListener(null);
            // The checked state is set while no listener is attached, so binding never writes back
            // into the model.
            viewHolder.chkPrayer.setChecked(item.isEnabled());
            // The listener goes on only after setChecked, so restoring the bound state cannot fire
            // setEnabled.
            viewHolder.setListeners(item);
            setCheckboxCheckColor(viewHolder.chkPrayer);
        }
    }

    @Override
    public int getItemCount() {
        return azanPrayerArrayList.size();
    }

    class PrayersViewHolder extends RecyclerView.ViewHolder {
        private AppCompatCheckBox chkPrayer;

        PrayersViewHolder(View view) {
            super(view);
            chkPrayer = view.findViewById(R.id.chkPrayer);
        }

        /**
         * The lambda captures this item, so a toggle recolours the box and sets enabled on exactly
         * the prayer last bound to this holder.
         */
        void setListeners(AzanPrayer item) {
            chkPrayer.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                setCheckboxCheckColor(chkPrayer);
                item.setEnabled(isChecked);
            });
        }
    }

    /**
     * Checked boxes use colorAccent for both the tint and the text. Unchecked boxes use the
     * colorWhite55 tint with white text.
     */
    private void setCheckboxCheckColor(AppCompatCheckBox checkCompat) {
        if (checkCompat.isChecked()) {
            CompoundButtonCompat.setButtonTintList(checkCompat, ColorStateList.valueOf(context.getResources().getColor(R.color.colorAccent)));
            checkCompat.setTextColor(context.getResources().getColor(R.color.colorAccent));
        } else {
            CompoundButtonCompat.setButtonTintList(checkCompat, ColorStateList.valueOf(context.getResources().getColor(R.color.colorWhite55)));
            checkCompat.setTextColor(context.getResources().getColor(R.color.white));
        }

    }
}
