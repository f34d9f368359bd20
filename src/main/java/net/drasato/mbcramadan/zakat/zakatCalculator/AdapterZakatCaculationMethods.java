/*
 * Renders each CalculationMethod as a single text row for a dialog list, joining its title,
 * formatted value and unit string into one line per position.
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

import net.drasato.mbcramadan.R;
import net.drasato.mbcramadan.data.models.CalculationMethod;
import net.drasato.mbcramadan.helpers.LocalizationHelper;
import net.drasato.mbcramadan.helpers.Utilities;

/**
 * This adapter is responsible for the calculation methods available, each calculation
 * method is shown with its nisaab threshold in grams
 **/
public class AdapterZakatCaculationMethods extends ArrayAdapter<CalculationMethod> {

    private Context                     context;
    private List<CalculationMethod>     calculationMethodList;

    /**
     * The list given to the superclass is also kept locally, so both index the same items.
     */
    AdapterZakatCaculationMethods(@NonNull Context context,
                                  @NonNull List<CalculationMethod> objects) {
        super(context, android.R.layout.select_dialog_item, objects);
        this.context = context;
        calculationMethodList = objects;
    }

    /**
     * Inflates a new row on every call, ignoring convertView. A method titled "X" whose value the
     * formatter renders as "85" shows "X - 85" followed by the gram string, and the numbers locale
     * applies to the format call.
     */
    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(android.R.layout.select_dialog_item, null);
        TextView text1 = view.findViewById(android.R.id.text1);
        //Setting title of each calculation methods separately along with nisaab threshold gram
        text1.setText(String.format(LocalizationHelper.getNumbersLocale(), "%s - %s %s",
                calculationMethodList.get(position).getTitle(),
                Utilities.formatDecimalNumber(calculationMethodList.get(position).getValue()),
                context.getString(R.string.gram)));
        return view;
    }
}
