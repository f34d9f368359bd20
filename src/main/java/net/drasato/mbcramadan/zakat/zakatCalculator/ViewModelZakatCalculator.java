/*
 * Holds the state of a zakat calculator screen. It loads the assets model, currencies and nisab
 * calculation methods through the repository and caches each Status, then recomputes asset totals
 * and the zakat amount as the user edits fields, the gold price, the currency or the method.
 * Results reach the screen through four LiveData objects, all updated with postValue. The
 * zakatAssets status must already hold data before any setter or calculation runs, because they
 * dereference it directly; subscribing to a getZakatAssets Single sets it. Zakat is 2.5% of net
 * assets once they reach the threshold, which is the gold gram price times the chosen method's
 * value.
 */
package net.drasato.mbcramadan.zakat.zakatCalculator;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import io.reactivex.Single;

import java.util.List;

import javax.inject.Inject;

import net.drasato.mbcramadan.MBCRamadanApplication;
import net.drasato.mbcramadan.R;
import net.drasato.mbcramadan.common.mvvm_base.BaseViewModel;
import net.drasato.mbcramadan.data.models.Asset;
import net.drasato.mbcramadan.data.models.CalculationMethod;
import net.drasato.mbcramadan.data.models.Currency;
import net.drasato.mbcramadan.data.models.Field;
import net.drasato.mbcramadan.data.models.Status;
import net.drasato.mbcramadan.data.models.ZakatAssets;
import net.drasato.mbcramadan.data.models.responses.CalculationMethodsResponse;
import net.drasato.mbcramadan.helpers.ConstantUtilInterface.BundleKeys;
import net.drasato.mbcramadan.helpers.Utilities;

public class ViewModelZakatCalculator extends BaseViewModel {
    /**
     * Set by injectDependencies during construction, so it is ready before any load method falls
     * through to the repository.
     */
    @Inject
    RepositoryZakatCalculator repositoryZakatCalculator;
    /**
     * Cached load result and also the single model that every setter and calculation mutates in
     * place.
     */
    private Status<ZakatAssets> zakatAssets;
    private Status<List<Currency>> currenciesStatus;
    private Status<CalculationMethodsResponse> calculationMethodsResponseStatus;

    private MutableLiveData<ZakatAssets> zakatAssetsMutableLiveData;
    /**
     * Carries the index of the asset whose amount onAssetValueChanged just recomputed.
     */
    private MutableLiveData<Integer> assetAmountLiveData;
    /**
     * Posted true when calculateZakat finds a threshold of zero or less.
     */
    private MutableLiveData<Boolean> goldErrorLiveData;
    private MutableLiveData<Currency> selectedCurrencyLiveData;

    public ViewModelZakatCalculator(Application application) {
        super(application);
        injectDependencies();

        zakatAssetsMutableLiveData = new MutableLiveData<>();
        assetAmountLiveData = new MutableLiveData<>();
        goldErrorLiveData = new MutableLiveData<>();
        selectedCurrencyLiveData = new MutableLiveData<>();
    }

    @Override
    public void injectDependencies() {
        ((MBCRamadanApplication) getApplication()).getAppComponent().inject(this);

    }

    /**
     * A ZakatAssets stored in the bundle under KEY_ZAKAT takes priority and is posted at once.
     * With no bundle, or no stored entry, this falls back to the cache or the repository.
     */
    Single<Status<ZakatAssets>> getZakatAssets(Bundle bundle) {
        if (bundle!=null){
            ZakatAssets restoredZakat = bundle.getParcelable(BundleKeys.KEY_ZAKAT);
            if (restoredZakat!=null){
                zakatAssets = Status.success(restoredZakat);
                zakatAssetsMutableLiveData.postValue(restoredZakat);
                return Single.fromCallable(() -> zakatAssets);
            }
        }
        return getZakatAssets();
    }
    Single<Status<ZakatAssets>> getZakatAssets() {
        // Once any status is cached it is returned, even if its data is null, so the repository is
        // asked at most once per view model.
        if (zakatAssets != null) {
            return Single.fromCallable(() -> zakatAssets);
        } else {
            return repositoryZakatCalculator.getZakatAssets()
                    .map(zakatAssetStatus -> {
                        zakatAssets = zakatAssetStatus;
                        if (zakatAssets != null && zakatAssets.getmData() != null)
                            zakatAssetsMutableLiveData.postValue(zakatAssets.getmData());
                        return zakatAssets;
                    });
        }
    }

    Single<Status<List<Currency>>> getCurrencies() {
        // Unlike the assets, currencies are fetched again while the cached list is null or empty.
        if (currenciesStatus != null && currenciesStatus.getmData()!=null && currenciesStatus.getmData().size()>0) {
            return Single.fromCallable(() -> currenciesStatus);
        } else {
            return repositoryZakatCalculator.getCurrencies()
                    .map(currenciesStatus -> {
                        this.currenciesStatus = currenciesStatus;
                        return currenciesStatus;
                    });
        }
    }

    Single<Status<CalculationMethodsResponse>> getThresholdCalculationMethods() {
        // Fetched again while the response, its method list, or the list's contents are missing.
        if (calculationMethodsResponseStatus != null && calculationMethodsResponseStatus.getmData() != null
                && calculationMethodsResponseStatus.getmData().getCalculationMethods() != null
                && calculationMethodsResponseStatus.getmData().getCalculationMethods().size()>0) {
            return Single.fromCallable(() -> calculationMethodsResponseStatus);
        } else {
            return repositoryZakatCalculator.getThresholdCalculationMethods()
                    .map(calculationMethodsResponseStatus -> {
                        this.calculationMethodsResponseStatus = calculationMethodsResponseStatus;
                        return calculationMethodsResponseStatus;
                    });
        }
    }

    /**
     * Example: a gold price of 60.5 with a method value of 85 gives 5142.5, rounded to 2 decimals.
     * The total is then rebuilt from stored asset amounts before zakat is recomputed and posted.
     */
    private void updateThresholdLimit() {
        zakatAssets.getmData().getNisabLimit().setThresholdLimit(Utilities.round(zakatAssets.getmData().getNisabLimit().getGoldGramPrice()
                * zakatAssets.getmData().getNisabLimit().getCalculationMethod().getValue(),2));
        calculateTotalAssetsAmount();
        calculateZakat();
        zakatAssetsMutableLiveData.postValue(zakatAssets.getmData());

    }

    /**
     * Reset first so that a total dropping below the threshold clears an earlier amount. Example:
     * a total of 10000 against a threshold of 5142.5 gives 250.
     */
    private void calculateZakat() {
        zakatAssets.getmData().setZakatTotalAmount(0);

        if (zakatAssets.getmData().getNisabLimit().getThresholdLimit() > 0) {
            if (zakatAssets.getmData().getAssetsTotalAmount() >= zakatAssets.getmData().getNisabLimit().getThresholdLimit()) {
                zakatAssets.getmData().setZakatTotalAmount(2.5 * zakatAssets.getmData().getAssetsTotalAmount() / 100);
            }
        } else goldErrorLiveData.postValue(true);
    }

    /**
     * Uses each asset's stored amount, not its fields. Debt assets subtract: 8000 and 3000 with a
     * 1000 debt gives 10000.
     */
    private void calculateTotalAssetsAmount() {
        double totalAssetsAmount = 0;
        for (int i = 0; i < zakatAssets.getmData().getAssets().size(); i++) {
            if (zakatAssets.getmData().getAssets().get(i).getOperation() == Asset.OPERATION_DEBT)
                totalAssetsAmount -= zakatAssets.getmData().getAssets().get(i).getAmount();
            else
                totalAssetsAmount += zakatAssets.getmData().getAssets().get(i).getAmount();
        }
        zakatAssets.getmData().setAssetsTotalAmount((totalAssetsAmount));
    }

    MutableLiveData<ZakatAssets> getZakatAssetsMutableLiveData() {
        return zakatAssetsMutableLiveData;
    }

    MutableLiveData<Integer> getAssetAmountLiveData() {
        return assetAmountLiveData;
    }

    MutableLiveData<Boolean> getGoldErrorLiveData() {
        return goldErrorLiveData;
    }

    MutableLiveData<Currency> getSelectedCurrencyLiveData() {
        return selectedCurrencyLiveData;
    }

    /**
     * Sums the fields of every asset but writes the amount back only for positionAsset. The total
     * uses fresh field sums for all assets, so other assets' stored amounts are left as they were.
     * The threshold is not recomputed here.
     */
    void onAssetValueChanged(int positionAsset) {
        double totalAmount = 0;
        for (int i = 0; i < zakatAssets.getmData().getAssets().size(); i++) {
            double assetIndividualAmount = 0;
            for (int j = 0; j < zakatAssets.getmData().getAssets().get(i).getFields().size(); j++)
                assetIndividualAmount += zakatAssets.getmData().getAssets().get(i).getFields().get(j).getValue();
            if (i == positionAsset) {
                zakatAssets.getmData().getAssets().get(i).setAmount(assetIndividualAmount);
                assetAmountLiveData.postValue(positionAsset);
            }
            if (zakatAssets.getmData().getAssets().get(i).getOperation() == Asset.OPERATION_DEBT)
                totalAmount -= assetIndividualAmount;
            else
                totalAmount += assetIndividualAmount;

        }
        zakatAssets.getmData().setAssetsTotalAmount(totalAmount);
        calculateZakat();
        zakatAssetsMutableLiveData.postValue(zakatAssets.getmData());
    }

    /**
     * Refreshes every asset's stored amount from its fields. It leaves totals and zakat untouched,
     * which validateZakat and calculateTotalAssetsAmount read from.
     */
    void performCalculations() {
        for (int i = 0; i < zakatAssets.getmData().getAssets().size(); i++) {
            double individualAmountField = 0;
            for (int j = 0; j < zakatAssets.getmData().getAssets().get(i).getFields().size(); j++) {
                individualAmountField += zakatAssets.getmData().getAssets().get(i).getFields().get(j).getValue();
            }

            zakatAssets.getmData().getAssets().get(i).setAmount(individualAmountField);
        }
        zakatAssetsMutableLiveData.postValue(zakatAssets.getmData());

    }

    /**
     * A new gold price changes the threshold, so the total and zakat are recomputed through
     * updateThresholdLimit.
     */
    void setGoldValue(double value) {
        zakatAssets.getmData().getNisabLimit().setGoldGramPrice(value);
        updateThresholdLimit();
    }

    /**
     * Expects getCurrencies to have loaded first; positionCurrency indexes the cached currency
     * list.
     */
    void setSelectedCurrency(int positionCurrency) {
        if(currenciesStatus.getmData()!=null && currenciesStatus.getmData().size()>0){
            Currency currency =currenciesStatus.getmData().get(positionCurrency);
            zakatAssets.getmData().setCurrency(currency);

            selectedCurrencyLiveData.postValue(zakatAssets.getmData().getCurrency());
        }
    }

    /**
     * Does nothing until the methods are loaded; positionCalculationMethod indexes the cached
     * list, and the threshold is rebuilt from it.
     */
    void setSelectedCalculationMethod(int positionCalculationMethod) {
        if (calculationMethodsResponseStatus != null && calculationMethodsResponseStatus.getmData() != null
                && calculationMethodsResponseStatus.getmData().getCalculationMethods() != null
                && calculationMethodsResponseStatus.getmData().getCalculationMethods().size()>0) {
            CalculationMethod calculationMethod = calculationMethodsResponseStatus.getmData().getCalculationMethods().get(positionCalculationMethod);
            zakatAssets.getmData().getNisabLimit().setCalculationMethod(calculationMethod);

            updateThresholdLimit();
        }
    }


    /**
     * Checks run in order: with nothing entered, errorNoDataEntered is reported even if the name
     * is also empty. A missing name gives an invalid status, not an error.
     */
    Single<Status<Boolean>> saveZakat() {
        if (!validateZakat())
            return Single.fromCallable(() -> Status.error(R.string.errorNoDataEntered));

        if (isZakatNameEmpty())
            return Single.fromCallable(() -> Status.invalid(R.string.enterZakatName));
        return repositoryZakatCalculator.saveZakat(zakatAssets.getmData());
    }

    /**
     * True if the gold price is positive or any stored asset amount is positive. Amounts only
     * reflect field edits after performCalculations or onAssetValueChanged has run.
     */
    boolean validateZakat() {
        if (zakatAssets.getmData().getNisabLimit().getGoldGramPrice() > 0)
            return true;
        for (int i = 0; i < zakatAssets.getmData().getAssets().size(); i++) {
            if (zakatAssets.getmData().getAssets().get(i).getAmount() > 0)
                return true;
        }
        return false;
    }

    private boolean isZakatNameEmpty() {
        return TextUtils.isEmpty(zakatAssets.getmData().getZakatName());
    }

    /**
     * Only stored here; the empty-name check happens when saving.
     */
    void setZakatName(String zakatName) {
        zakatAssets.getmData().setZakatName(zakatName);
    }


}
