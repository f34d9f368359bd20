/*
 * Singleton that reads JSON files bundled as raw resources and parses them with the injected Gson.
 * Nothing is cached, so each call reads and parses its file again on the calling thread. Two
 * methods map a file straight onto a model class, while the currency list is built by hand from a
 * flat JSON object.
 */
package net.drasato.mbcramadan.data.local;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

import net.drasato.mbcramadan.R;
import net.drasato.mbcramadan.data.models.Currency;
import net.drasato.mbcramadan.data.models.ZakatAssets;
import net.drasato.mbcramadan.data.models.responses.CalculationMethodsResponse;
import net.drasato.mbcramadan.helpers.Utilities;

@Singleton
public class LocalDataSource implements ILocalDataSource {
    private Context context;
    private final Gson gson;

    @Inject
    public LocalDataSource(Context ctx, Gson gson) {
        context = ctx;
        this.gson = gson;
    }

    @Override
    public ZakatAssets getZakatAssets() {
        // The whole resource is read into one string before Gson parses it.
        String assetsStr = Utilities.inputStreamToString(context.getResources().openRawResource(R.raw.zakat_assets));
        return gson.fromJson(assetsStr, ZakatAssets.class);
    }

    @Override
    public List<Currency> getCurrencies() {
        String currenciesStr = Utilities.inputStreamToString(context.getResources().openRawResource(R.raw.currencies));
        // The root must be a JSON object whose values are all primitives, because getAsString
        // throws on nested objects or arrays. For example, {"USD":"US Dollar"} yields one Currency
        // built from the key USD and the string "US Dollar", and the list keeps the file's key
        // order.
        JsonElement rootObj = new JsonParser().parse(currenciesStr);
        Set<Map.Entry<String, JsonElement>> entrySet = rootObj.getAsJsonObject().entrySet();
        List<Currency> currencies = new ArrayList<>();
        for (Map.Entry<String, JsonElement> entry : entrySet) {
            currencies.add(new Currency(entry.getKey(), entry.getValue().getAsString()));
        }
        return currencies;
    }

    @Override
    public CalculationMethodsResponse getThresholdCalculationMethods() {
        String assetsStr = Utilities.inputStreamToString(context.getResources().openRawResource(R.raw.calculation_methods));
        // A missing or malformed file surfaces as an exception from the resource read or from
        // Gson, not as a null result.
        return gson.fromJson(assetsStr, CalculationMethodsResponse.class);
    }

}
