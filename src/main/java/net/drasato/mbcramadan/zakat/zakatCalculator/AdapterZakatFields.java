/*
 * Binds the input rows of one zakat asset, each showing a field title, the currency and an
 * editable amount. Typed text is written straight into the Field objects of the list, and the
 * shared ZakatFieldChangeListener is told which asset and field changed. Each bind attaches a new
 * text watcher and stores it on the holder so the next bind can detach it first. Without that
 * step, a recycled row would keep writing into the field it showed before.
 */
package net.drasato.mbcramadan.zakat.zakatCalculator;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.drasato.mbcramadan.R;
import net.drasato.mbcramadan.data.models.Field;
import net.drasato.mbcramadan.helpers.DecimalDigitsInputFilter;
import net.drasato.mbcramadan.helpers.Utilities;
import net.drasato.mbcramadan.zakat.zakatListing.AssetFieldTextWatcher;

/**
 * This adapter is responsible for fields List, fill every asset related field.
 **/
public class AdapterZakatFields
        extends RecyclerView.Adapter<AdapterZakatFields.ZakatFieldsViewHolder> {

    /**
     * Edits are written into these Field objects directly by the text watchers.
     */
    private List<Field>                      fieldList;
    private String                           currency;
    private Context                          context;
    private ZakatFieldChangeListener fieldChangeListener;
    /**
     * Index of the owning asset, passed back unchanged with every change notification.
     */
    private int                      assetPosition;

    AdapterZakatFields(Context context, List<Field> fields, String currency,
                                    ZakatFieldChangeListener fieldChangeListener, int assetPosition) {

        this.context = context;
        this.fieldList = fields;
        this.currency = currency;
        this.fieldChangeListener = fieldChangeListener;
        this.assetPosition = assetPosition;
    }

    @Override
    public ZakatFieldsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_zakat_field, parent, false);
        return new ZakatFieldsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ZakatFieldsViewHolder holder, int position) {
        Field field = fieldList.get(position);
        // The watcher of an earlier bind goes first, so neither the text set here nor later typing
        // reaches that bind's field.
        holder.edtZakatValue.removeTextChangedListener(holder.watcher);
        //Set Values to ViewHolder
        if (field != null)
        {
            holder.txtZakatField.setText(field.getTitle());
            // A value of zero or below leaves the box empty rather than showing a number.
            if (field.getValue() > 0)
                holder.edtZakatValue.setText(Utilities.formatDecimalNumber(field.getValue()));
            else
                holder.edtZakatValue.setText("");
            holder.txtZakatCurrency.setText(currency);
            // The watcher is attached after the text is set, so the setText calls above do not
            // fire it.
            holder.watcher = addWatcher(position, field, holder.edtZakatValue);
        }
    }

    @Override
    public int getItemCount() {
        return fieldList.size();
    }

    class ZakatFieldsViewHolder extends RecyclerView.ViewHolder {
        private   TextView txtZakatField;
        private   TextView txtZakatCurrency;
        private   EditText edtZakatValue;
        /**
         * Watcher from the latest bind, kept so that onBindViewHolder can remove it before binding
         * again.
         */
        private   TextWatcher watcher;

        ZakatFieldsViewHolder(View itemView) {
            super(itemView);
            txtZakatField = itemView.findViewById(R.id.txtZakatFieldTitle);
            txtZakatCurrency = itemView.findViewById(R.id.txtZakatFieldCurrency);
            edtZakatValue = itemView.findViewById(R.id.edtZakatFieldValue);
            // The filter is set once when the holder is created and stays in place across rebinds.
            edtZakatValue.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(14, 2) });
        }
    }

    private View.OnFocusChangeListener fieldFocusChangeListener = (view, hasFocus) -> {
        if (!hasFocus) {
            ZakatFieldsViewHolder holder = ((ZakatFieldsViewHolder) view.getTag());
            fieldList.get(holder.getAdapterPosition()).setValue(Double.parseDouble(holder.edtZakatValue.getText().toString()));
            if (fieldChangeListener != null) {
                fieldChangeListener.onFieldFocusChanged(assetPosition, holder.getAdapterPosition());
            }
        }
    };

    /**
     * Empty text stores 0.0. Text that will not parse keeps the previous value. The listener is
     * notified in both cases, with (asset position, field position).
     */
    private TextWatcher addWatcher(final int fieldPosition, final Field field, EditText
            editText) {
        // Typing "12.5" stores 12.5, and clearing the box stores 0.0. A lone "." fails
        // Double.valueOf, so the field keeps its previous value.
        TextWatcher watcher = new AssetFieldTextWatcher(field) {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().isEmpty())
                    field.setValue(0.0);
                else
                    try {
                        field.setValue(Double.valueOf(s.toString()));
                    } catch (Exception e) { e.printStackTrace(); }
                    if (fieldChangeListener != null) {
                        fieldChangeListener.onFieldFocusChanged(assetPosition, fieldPosition);
                    }
            }
        };
        editText.addTextChangedListener(watcher);
        return watcher;
    }

    /**
     * Called from the text watcher after each change to a field's text, with the asset position
     * and the field's position at bind time.
     */
    public interface ZakatFieldChangeListener {
        void onFieldFocusChanged(int assetPosition, int fieldPosition);
    }

}
