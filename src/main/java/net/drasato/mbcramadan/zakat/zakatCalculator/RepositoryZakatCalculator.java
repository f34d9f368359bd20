/*
 * Serves zakat data to the calculator view model. It reads assets, currencies and threshold
 * calculation methods from the local data source and saves a filled-in zakat through the
 * preferences source. Each result is wrapped in a Status inside an RxJava Single built with the
 * base class's createSingle. Reads and the save run on the calling thread when the method is
 * called, before the Single exists; only the Status construction is handed to createSingle. The
 * view model caches what these methods return.
 */
package net.drasato.mbcramadan.zakat.zakatCalculator;

import android.content.Context;

import com.google.gson.Gson;

import io.reactivex.Single;

import java.util.List;

import net.drasato.mbcramadan.common.mvvm_base.BaseRepository;
import net.drasato.mbcramadan.data.local.ILocalDataSource;
import net.drasato.mbcramadan.data.models.Currency;
import net.drasato.mbcramadan.data.models.Status;
import net.drasato.mbcramadan.data.models.ZakatAssets;
import net.drasato.mbcramadan.data.models.responses.CalculationMethodsResponse;
import net.drasato.mbcramadan.data.shared_prefrences.IPreferencesDataSource;

public class RepositoryZakatCalculator extends BaseRepository {
    private Context context;
    private Gson gson;
    private IPreferencesDataSource iPreferencesDataSource;
    private ILocalDataSource iLocalDataSource;

    RepositoryZakatCalculator(Context context, Gson gson, IPreferencesDataSource iPreferencesDataSource,
                                     ILocalDataSource iLocalDataSource) {
        this.context = context;
        this.gson = gson;
        this.iPreferencesDataSource = iPreferencesDataSource;
        this.iLocalDataSource = iLocalDataSource;
    }

    /**
     * Always reports success, even when the local source returns null; callers must check
     * getmData() themselves.
     */
    Single<Status<ZakatAssets>> getZakatAssets() {
        ZakatAssets mData = iLocalDataSource.getZakatAssets();
        return createSingle(() -> Status.success(mData));
    }

    Single<Status<List<Currency>>> getCurrencies() {
        List<Currency> mData = iLocalDataSource.getCurrencies();
        return createSingle(() -> Status.success(mData));
    }

    /**
     * Returns an error status when either the response or its method list is null; an empty list
     * still counts as success.
     */
    Single<Status<CalculationMethodsResponse>> getThresholdCalculationMethods() {

        CalculationMethodsResponse mData = iLocalDataSource.getThresholdCalculationMethods();
        if (mData != null && mData.getCalculationMethods() != null)
            return createSingle(() -> Status.success(mData));
        else return createSingle(Status::error);
    }

    /**
     * The save runs synchronously here. Any exception from the preferences source is caught,
     * printed and turned into an error status rather than escaping to the caller.
     */
    Single<Status<Boolean>> saveZakat(ZakatAssets mData) {
        try {
            iPreferencesDataSource.saveZakat(mData);
            return createSingle(() -> Status.success(true));

        } catch (Exception e) {
            e.printStackTrace();
            return createSingle(Status::error);
        }
    }

}
