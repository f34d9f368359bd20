/*
 * Read-only access to locally bundled data: threshold calculation methods, a currency list and
 * zakat assets.
 */
package net.drasato.mbcramadan.data.local;

import java.util.List;

import net.drasato.mbcramadan.data.models.Currency;
import net.drasato.mbcramadan.data.models.ZakatAssets;
import net.drasato.mbcramadan.data.models.responses.CalculationMethodsResponse;

public interface ILocalDataSource {
    CalculationMethodsResponse getThresholdCalculationMethods();

    List<Currency> getCurrencies();

    ZakatAssets getZakatAssets();
}
