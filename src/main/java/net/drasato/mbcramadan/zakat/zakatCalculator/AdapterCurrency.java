/*
 * Supplies the rows of a currency picker, rendering each Currency as one text line made of its
 * title and abbreviation.
 */
package net.drasato.mbcramadan.zakat.zakatCalculator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import net.drasato.mbcramadan.data.models.Currency;
import net.drasato.mbcramadan.helpers.LocalizationHelper;

/**
 * This adapter is responsible for listing down series of currencies available, It shows currency
 * name along with abbreviation
 **/
public class AdapterCurrency extends ArrayAdapter<Currency> {

    private Context        context;
    private List<Currency> currencies;

    /**
     * The same list goes to ArrayAdapter and to the currencies field, so positions supplied by the
     * superclass index the list that getView reads.
     */
    AdapterCurrency(@NonNull Context context, @NonNull List<Currency> objects) {
        super(context, android.R.layout.select_dialog_item, objects);
        this.context = context;
        currencies = objects;
    }

    /**
     * Inflates a new row on every call and ignores convertView, so nothing from a recycled row
     * carries over. A currency titled "Euro" with abbreviation "EUR" shows "Euro - EUR", and the
     * numbers locale from LocalizationHelper is passed to String.format.
     */
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(android.R.layout.select_dialog_item, null);
        TextView text1 = view.findViewById(android.R.id.text1);
        text1.setText(String.format(LocalizationHelper.getNumbersLocale(), "%s - %s",
                currencies.get(position).getTitle(), currencies.get(position).getAbbreviation()));
        return view;
    }
}
