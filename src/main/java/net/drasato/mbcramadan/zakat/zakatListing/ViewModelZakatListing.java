/*
 * Holds the zakat listing repository and passes load and delete requests straight to it. A row tap
 * becomes a value on a SingleLiveEvent that the fragment observes to navigate. The repository
 * field is filled by the application's component inside the constructor, so it is set as soon as
 * construction finishes.
 */
package net.drasato.mbcramadan.zakat.zakatListing;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import io.reactivex.Single;

import java.util.ArrayList;

import javax.inject.Inject;

import net.drasato.mbcramadan.MBCRamadanApplication;
import net.drasato.mbcramadan.common.mvvm_base.BaseViewModel;
import net.drasato.mbcramadan.common.mvvm_base.SingleLiveEvent;
import net.drasato.mbcramadan.data.models.Status;
import net.drasato.mbcramadan.data.models.ZakatAssets;

public class ViewModelZakatListing extends BaseViewModel {

    @Inject
    RepositoryZakatListing repositoryZakatListing;

    private SingleLiveEvent<ZakatAssets> zakatAssetsData;

    public ViewModelZakatListing(@NonNull Application application) {
        super(application);
        // Created before injection, so getZakatAssets never returns null.
        this.zakatAssetsData = new SingleLiveEvent<>();
        injectDependencies();
    }

    @Override
    public void injectDependencies() {
        ((MBCRamadanApplication) getApplication()).getAppComponent().inject(this);
    }

    /**
     * Exposed as LiveData, so observers can read values but cannot set them through this
     * reference.
     */
    public LiveData<ZakatAssets> getZakatAssets() {
        return zakatAssetsData;
    }

    Single<Status<ArrayList<ZakatAssets>>> getZakatList() {
        return repositoryZakatListing.getZakat();
    }

    Single<Status<ArrayList<ZakatAssets>>> deleteZakat(ZakatAssets zakatAssets) {
        return repositoryZakatListing.deleteZakat(zakatAssets);
    }

    public void onZakatItemClicked(ZakatAssets zakatAssets) {

        // Null records are ignored. setValue must run on the main thread, and it is reached here
        // from a view click.
        if (zakatAssets != null)
            this.zakatAssetsData.setValue(zakatAssets);
    }
}
