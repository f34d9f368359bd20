/*
 * Runs a zakat calculator screen. The user edits asset amounts, the gold gram price, the currency
 * and the threshold calculation method, then saves the result. Views are bound in onCreateView;
 * onActivityCreated then builds the view model, subscribes the LiveData observers and starts the
 * first asset load. Each data request is an RxJava Single run on the io scheduler and delivered on
 * the main thread to a SingleObserver field, which turns the Status code into UI updates, a picker
 * dialog, a toast or the full-screen error. LiveData observers keep the currency labels, totals,
 * gold field and single asset rows in step with the view model. Saving can loop through a name
 * dialog that sets the name and saves again.
 */
package net.drasato.mbcramadan.zakat.zakatCalculator;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import net.drasato.mbcramadan.R;
import net.drasato.mbcramadan.common.mvvm_base.MvvmFragmentBase;
import net.drasato.mbcramadan.data.models.CalculationMethod;
import net.drasato.mbcramadan.data.models.Currency;
import net.drasato.mbcramadan.data.models.Status;
import net.drasato.mbcramadan.data.models.StatusCode;
import net.drasato.mbcramadan.data.models.ZakatAssets;
import net.drasato.mbcramadan.data.models.responses.CalculationMethodsResponse;
import net.drasato.mbcramadan.helpers.ConstantUtilInterface.AnalyticsPageNames;
import net.drasato.mbcramadan.helpers.ConstantUtilInterface.BundleKeys;
import net.drasato.mbcramadan.helpers.DecimalDigitsInputFilter;
import net.drasato.mbcramadan.helpers.LocalizationHelper;
import net.drasato.mbcramadan.helpers.UIUtilities;
import net.drasato.mbcramadan.helpers.Utilities;

/**
 * Implements both adapter callback interfaces so that onZakatAssetsRetrieved can pass this
 * fragment to AdapterZakatAsset twice: once for field focus changes and once for disclaimer taps.
 */
public class FragmentZakatCalculator extends MvvmFragmentBase
        implements AdapterZakatFields.ZakatFieldChangeListener, AdapterZakatAsset.OpenDisclaimerCallback
{
    /**
     * Assigned in onActivityCreated by casting the host activity, which throws ClassCastException
     * if the host is not an AppCompatActivity.
     */
    private AppCompatActivity communicatorOwner;
    private ViewModelZakatCalculator viewModelZakatCalculator;
    /**
     * Set from getActivity() in onActivityCreated and used by every observer for resources, toasts
     * and dialogs, so it is null until that callback has run.
     */
    private Context context;
    private ConstraintLayout rlZakatCalculatorBottomContainer;

    private NestedScrollView scrollZakat;
    private ImageView imgThresholdInfo;
    private LinearLayout lnrGold;
    private LinearLayout lnrCurrency;

    private TextView txtCurrency;
    private TextView txtGoldValue;
    private TextView txtGoldCurrency;
    private TextView txtCalculationMethod;
    private TextView txtCalculationMethodValue;
    private TextView txtThreshold;
    private TextView txtThresholdValue;
    private TextView txtThresholdCurrency;
    private TextView txtTotalAssets;
    private TextView txtTotalAssetsValue;
    private TextView txtTotalZakat;
    private TextView txtError;
    private TextView txtTotalZakatValue;

    private EditText edtGoldValue;
    private RecyclerView rvZakatCalculator;
    /**
     * Holds the last gold-error toast so a new error can cancel it first, replacing the message
     * instead of queuing several toasts one after another.
     */
    private Toast goldErrorToast;
    private Toolbar toolbar;

    private AdapterZakatAsset adapterZakatAsset;
    /**
     * Non-null only while attached to a host that implements ZakatCalculatorInteractionListener;
     * the save flow checks it for null before calling it.
     */
    private ZakatCalculatorInteractionListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Views must be looked up before setListeners runs, because the listeners are attached to
        // the fields that initializeViews fills.
        View view = inflater.inflate(R.layout.fragment_zakat_calculator, container, false);
        initializeViews(view);
        setListeners();
        // Without this flag onCreateOptionsMenu is never called and the save action never appears.
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The context must be set before any observer or request below can fire, since their
        // handlers dereference it.
        context = getActivity();
        communicatorOwner = (AppCompatActivity) getActivity();
        // The view model has to exist before bindViewModel, setObservers and getZakatAssets, which
        // all call it; the arguments go in as the parameter, which initViewModels does not read.
        initViewModels(getArguments());
        bindViewModel();
        loadAd(R.id.publisherAdView, AnalyticsPageNames.PAGE_ZAKAT_CALCULATOR);
        // Observers use getViewLifecycleOwner(), which is valid here because the view already
        // exists, and they stop on their own when the view is destroyed.
        setObservers();
        // Started after setObservers, so the LiveData observers are already attached when the
        // loaded data reaches the screen.
        getZakatAssets();
        initToolbar();
        // Marks the moreFragment entry as checked in the navigation menu; findItem returns null
        // when the menu has no such item, which the check below allows for.
        MenuItem menuItem = getNavView(requireActivity()).getMenu()
                .findItem(R.id.moreFragment);
        if (menuItem != null)
        {
            menuItem.setChecked(true);
        }
    }

    @Override
    protected void initToolbar()
    {
        setToolbar(toolbar, getString(R.string.zakat_calculator), true, -1, true);
    }

    @Override
    public void onAttach(@NonNull Context context)
    {
        super.onAttach(context);
        try
        {
            // If the host does not implement the listener, the ClassCastException is caught and
            // printed, mListener stays null and a successful save then just skips the
            // notification.
            mListener = (ZakatCalculatorInteractionListener) context;
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        // Supplies the action_save item that onOptionsItemSelected handles.
        inflater.inflate(R.menu.menu_save, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The save item is consumed by returning true; any other item goes to the superclass.
        if (item.getItemId() == R.id.action_save)
        {
            saveZakatAssets();
            return true;
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void injectDependencies()
    {
    }

    @Override
    public void initializeViews(View view)
    {
        lnrCurrency = view.findViewById(R.id.lnrCurrency);
        txtCurrency = view.findViewById(R.id.txtCurrency);

        imgThresholdInfo = view.findViewById(R.id.imgThresholdInfo);
        lnrGold = view.findViewById(R.id.lnrGold);
        txtGoldValue = view.findViewById(R.id.txtGoldValue);
        txtGoldCurrency = view.findViewById(R.id.txtGoldCurrency);
        edtGoldValue = view.findViewById(R.id.edtGoldValue);
        // setFilters replaces any filters already on the field, so DecimalDigitsInputFilter(14, 2)
        // is the only filter on the gold price input.
        edtGoldValue.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(14, 2)});
        txtCalculationMethod = view.findViewById(R.id.txtCalculationMethod);
        txtCalculationMethodValue = view.findViewById(R.id.txtCalculationMethodValue);
        txtThreshold = view.findViewById(R.id.txtThreshold);
        txtThresholdValue = view.findViewById(R.id.txtThresholdValue);
        txtThresholdCurrency = view.findViewById(R.id.txtThresholdCurrency);
        rvZakatCalculator = view.findViewById(R.id.rvZakatCalculator);
        rlZakatCalculatorBottomContainer = view.findViewById(R.id.rlZakatCalculatorBottomContainer);
        txtTotalAssets = view.findViewById(R.id.txtTotalAssets);
        txtTotalAssetsValue = view.findViewById(R.id.txtTotalAssetsValue);
        txtTotalZakat = view.findViewById(R.id.txtTotalZakat);
        txtError = view.findViewById(R.id.txt_error);
        scrollZakat = view.findViewById(R.id.scrollZakat);
        txtTotalZakatValue = view.findViewById(R.id.txtTotalZakatValue);
        // With nested scrolling off, the list scrolls along with the enclosing NestedScrollView
        // rather than on its own.
        rvZakatCalculator.setNestedScrollingEnabled(false);

        toolbar = view.findViewById(R.id.appToolbar);
    }

    @Override
    public void initViewModels(Bundle savedInstanceState)
    {
        // Scoped to this fragment, so the same view model instance, with its loaded assets and
        // selections, is returned after a configuration change.
        viewModelZakatCalculator = ViewModelProviders.of(this).get(ViewModelZakatCalculator.class);
    }

    @Override
    public void bindViewModel()
    {
        // Loading state is routed to showProgress and observed with the view lifecycle, so updates
        // stop once the view is gone.
        viewModelZakatCalculator.getLoadingObserver()
                .observe(getViewLifecycleOwner(), this::showProgress);
    }

    @Override
    public void setListeners()
    {
        lnrCurrency.setOnClickListener(currenciesClickListener);
        txtCalculationMethodValue.setOnClickListener(calculationMethodClickListener);
        edtGoldValue.addTextChangedListener(goldValueTextWatcher);
        imgThresholdInfo.setOnClickListener(thresholdInfoClickListener);
        txtGoldValue.setOnClickListener(goldInfoClickListener);
    }

    /**
     * Reads the current assets value at click time; it needs the assets LiveData to already hold a
     * value with a nisab limit, because getValue() returns null before any emission.
     */
    private View.OnClickListener thresholdInfoClickListener = view -> onDisclaimerClicked(
            viewModelZakatCalculator.getZakatAssetsMutableLiveData()
                    .getValue()
                    .getNisabLimit()
                    .getTitle(),
            viewModelZakatCalculator.getZakatAssetsMutableLiveData()
                    .getValue()
                    .getNisabLimit()
                    .getDisclaimer());

    /**
     * Works like the threshold info listener but shows the nisab limit's gold disclaimer instead
     * of the general one.
     */
    private View.OnClickListener goldInfoClickListener = view -> onDisclaimerClicked(
            viewModelZakatCalculator.getZakatAssetsMutableLiveData()
                    .getValue()
                    .getNisabLimit()
                    .getTitle(),
            viewModelZakatCalculator.getZakatAssetsMutableLiveData()
                    .getValue()
                    .getNisabLimit()
                    .getGoldDisclaimer());

    /**
     * Fetches the currency list; the result opens the currency picker dialog through
     * currenciesObserver.
     */
    private View.OnClickListener currenciesClickListener = view -> getCurrencies();

    /**
     * Fetches the calculation methods; a non-empty result opens the method picker through
     * thresholdCalculationMethodsObserver.
     */
    private View.OnClickListener calculationMethodClickListener = view -> getThresholdCalculationMethods();

    private TextWatcher goldValueTextWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
        }

        // Fires after every edit, including the programmatic setText in zakatAssetsObserver, so a
        // pre-filled price also reaches the view model.
        @Override
        public void afterTextChanged(Editable s)
        {
            // An empty field is treated as zero, so clearing the field sends 0.0; other text is
            // parsed directly, e.g. "12.5" sends 12.5.
            if (s.toString().isEmpty())
            {
                viewModelZakatCalculator.setGoldValue(0.0);
            } else
            {
                viewModelZakatCalculator.setGoldValue(Double.valueOf(s.toString()));
            }
        }
    };

    @Override
    public void showProgress(boolean show)
    {
    }

    @Override
    public void showError(String error)
    {
        // Hides both the scrollable content and the bottom totals container and shows the message
        // in their place, turning a failed load into a full-screen error.
        scrollZakat.setVisibility(View.GONE);
        rlZakatCalculatorBottomContainer.setVisibility(View.GONE);
        txtError.setText(error);
        txtError.setVisibility(View.VISIBLE);
    }

    private void setObservers()
    {
        // The full assets object drives the labels, the totals and the pre-filled gold price.
        viewModelZakatCalculator.getZakatAssetsMutableLiveData()
                .observe(getViewLifecycleOwner(), zakatAssetsObserver);
        // Emits the adapter position of an asset whose amount changed, so only that row is
        // refreshed.
        viewModelZakatCalculator.getAssetAmountLiveData()
                .observe(getViewLifecycleOwner(), assetAmountChangedObserver);
        viewModelZakatCalculator.getGoldErrorLiveData()
                .observe(getViewLifecycleOwner(), goldErrorChangedObserver);
        // A currency change relabels the screen and rebinds the list without reloading the assets.
        viewModelZakatCalculator.getSelectedCurrencyLiveData()
                .observe(getViewLifecycleOwner(), selectedCurrencyChangedObserver);
    }

    /**
     * Handles the initial asset load. Every failure path ends in showError and hides the content:
     * a null status, ERROR, or SUCCESS without data. NO_NETWORK shows the network message instead,
     * and any other status code matches no case and changes nothing.
     */
    private SingleObserver<Status<ZakatAssets>> zakatAssetsSingleObserver =
            new SingleObserver<Status<ZakatAssets>>()
            {
                @Override
                public void onSubscribe(Disposable d)
                {
                    // Hands the subscription to addDisposable so it can be disposed later along
                    // with the fragment's other subscriptions.
                    addDisposable(d);
                }

                @Override
                public void onSuccess(Status<ZakatAssets> zakatAssetsStatus)
                {
                    showProgress(false);
                    if (zakatAssetsStatus != null)
                    {
                        switch (zakatAssetsStatus.getmStatusCode())
                        {
                            case SUCCESS:
                                if (zakatAssetsStatus.getmData() != null)
                                {
                                    // Only a SUCCESS status with non-null data builds the asset
                                    // list.
                                    onZakatAssetsRetrieved(zakatAssetsStatus.getmData());
                                } else
                                {
                                    showError(context.getResources().getString(R.string.errorGeneral));
                                }
                                break;
                            case ERROR:
                                showError(context.getResources().getString(R.string.errorGeneral));
                                break;
                            case NO_NETWORK:
                                showError(context.getResources()
                                        .getString(R.string.networkErrorMessage));
                                break;
                        }
                    } else
                    {
                        showError(context.getResources().getString(R.string.errorGeneral));
                    }
                }

                @Override
                public void onError(Throwable e)
                {
                    showProgress(false);
                    showError(context.getResources().getString(R.string.errorGeneral));
                }
            };

    /**
     * Handles the currency list request. Failures appear as toasts rather than showError, so the
     * calculator stays on screen and the user can tap again.
     */
    private SingleObserver<Status<List<Currency>>> currenciesObserver =
            new SingleObserver<Status<List<Currency>>>()
            {
                @Override
                public void onSubscribe(Disposable d)
                {
                    addDisposable(d);
                }

                @Override
                public void onSuccess(Status<List<Currency>> listStatus)
                {
                    showProgress(false);
                    if (listStatus != null)
                    {
                        switch (listStatus.getmStatusCode())
                        {
                            case SUCCESS:
                                if (listStatus.getmData() != null)
                                {
                                    onCurrenciesRetrieved(listStatus.getmData());
                                } else
                                {
                                    UIUtilities.showToast(context, getString(R.string.errorGeneral));
                                }
                                break;
                            case ERROR:
                                UIUtilities.showToast(context, getString(R.string.errorGeneral));
                                break;
                            case NO_NETWORK:
                                UIUtilities.showToast(context,
                                        getString(R.string.networkErrorMessage));
                                break;
                        }
                    } else
                    {
                        UIUtilities.showToast(context, getString(R.string.errorGeneral));
                    }
                }

                @Override
                public void onError(Throwable e)
                {
                    showProgress(false);
                    UIUtilities.showToast(context, getString(R.string.errorGeneral));
                }
            };

    /**
     * Handles the calculation method request. SUCCESS also needs a non-null, non-empty method
     * list; an empty list gives the general error toast, so the picker never opens with no rows.
     */
    private SingleObserver<Status<CalculationMethodsResponse>> thresholdCalculationMethodsObserver =
            new SingleObserver<Status<CalculationMethodsResponse>>()
            {
                @Override
                public void onSubscribe(Disposable d)
                {
                    addDisposable(d);
                }

                @Override
                public void onSuccess(Status<CalculationMethodsResponse> responseStatus)
                {
                    showProgress(false);
                    if (responseStatus != null)
                    {
                        switch (responseStatus.getmStatusCode())
                        {
                            case SUCCESS:
                                if (responseStatus.getmData() != null
                                        && responseStatus.getmData().getCalculationMethods() != null
                                        && responseStatus.getmData()
                                                   .getCalculationMethods()
                                                   .size() != 0)
                                {
                                    onCalculationMethodsRetrieved(responseStatus.getmData()
                                                                          .getCalculationMethods());
                                } else
                                {
                                    UIUtilities.showToast(context, getString(R.string.errorGeneral));
                                }
                                break;
                            case ERROR:
                                UIUtilities.showToast(context, getString(R.string.errorGeneral));
                                break;
                            case NO_NETWORK:
                                UIUtilities.showToast(context,
                                        getString(R.string.networkErrorMessage));
                                break;
                        }
                    } else
                    {
                        UIUtilities.showToast(context, getString(R.string.errorGeneral));
                    }
                }

                @Override
                public void onError(Throwable e)
                {
                    showProgress(false);
                    UIUtilities.showToast(context, getString(R.string.errorGeneral));
                }
            };

    /**
     * Renders a full assets snapshot: the currency abbreviation on three labels, the method label,
     * the threshold, and the asset and zakat totals.
     */
    private Observer<ZakatAssets> zakatAssetsObserver = new Observer<ZakatAssets>()
    {
        @Override
        public void onChanged(ZakatAssets zakatAssets)
        {
            if (zakatAssets != null)
            {
                txtGoldCurrency.setText(zakatAssets.getCurrency()
                                                .getAbbreviation());
                txtCurrency.setText(zakatAssets.getCurrency()
                                            .getAbbreviation());
                txtThresholdCurrency.setText(zakatAssets.getCurrency()
                                                     .getAbbreviation());
                // Builds "title - value gram" with the numbers locale, e.g. a method titled X with
                // value 1.5 gives "X - " followed by the formatted 1.5 and the localized gram
                // word.
                txtCalculationMethodValue.setText(String.format(
                        LocalizationHelper.getNumbersLocale(),
                        "%s - %s %s",
                        zakatAssets.getNisabLimit()
                                .getCalculationMethod()
                                .getTitle(),
                        Utilities.formatDecimalNumber(zakatAssets.getNisabLimit()
                                                              .getCalculationMethod()
                                                              .getValue()),
                        context.getString(R.string.gram)));
                txtThresholdValue.setText(Utilities.formatDecimalNumber(zakatAssets.getNisabLimit()
                                                                                .getThresholdLimit()));
                // The totals use the default locale in String.format and put the amount first,
                // then the currency abbreviation.
                txtTotalAssetsValue.setText(String.format("%s %s",
                        Utilities.formatDecimalNumber(zakatAssets.getAssetsTotalAmount()),
                        zakatAssets.getCurrency()
                                .getAbbreviation()));
                txtTotalZakatValue.setText(String.format("%s %s",
                        Utilities.formatDecimalNumber(zakatAssets.getZakatTotalAmount()),
                        zakatAssets.getCurrency()
                                .getAbbreviation()));
                // The gold price is pre-filled only when the field is empty and the price is above
                // zero, so later emissions never overwrite a value the user typed.
                if (TextUtils.isEmpty(edtGoldValue.getText()
                                              .toString())
                        && zakatAssets.getNisabLimit()
                                   .getGoldGramPrice() > 0)
                {
                    edtGoldValue.setText(String.format("%s",
                            Utilities.formatDecimalNumber(zakatAssets.getNisabLimit()
                                                                  .getGoldGramPrice())));
                }
            }

        }
    };

    /**
     * Refreshes the amount of a single asset row from the current assets list at the emitted
     * position.
     */
    private Observer<Integer> assetAmountChangedObserver = new Observer<Integer>()
    {
        @Override
        public void onChanged(Integer position)
        {
            if (position != null)
            {
                // findViewHolderForAdapterPosition returns null for a row that is not laid out
                // right now, such as one scrolled off screen; such rows are skipped here.
                AdapterZakatAsset.ZakatCalculatorViewHolder zakatCalculatorViewHolder =
                        (AdapterZakatAsset.ZakatCalculatorViewHolder) rvZakatCalculator.findViewHolderForAdapterPosition(
                                position);
                if (zakatCalculatorViewHolder != null)
                {
                    zakatCalculatorViewHolder.setAssetTotalAmountText(viewModelZakatCalculator.getZakatAssetsMutableLiveData()
                                                                              .getValue()
                                                                              .getAssets()
                                                                              .get(position));
                }
            }
        }
    };

    /**
     * Shows the gold error message only when the emitted flag is true; a false value leaves any
     * visible toast as it is.
     */
    private Observer<Boolean> goldErrorChangedObserver = new Observer<Boolean>()
    {
        @Override
        public void onChanged(Boolean isError)
        {
            if (isError)
            {
                if (goldErrorToast != null)
                {
                    goldErrorToast.cancel();
                }
                goldErrorToast = Toast.makeText(context, getString(R.string.errorGoldValue),
                        Toast.LENGTH_SHORT);
                goldErrorToast.show();
            }
        }
    };

    /**
     * Applies a newly selected currency to the labels and to both totals, reading the amounts from
     * the current assets value, which must already be loaded.
     */
    private Observer<Currency> selectedCurrencyChangedObserver = new Observer<Currency>()
    {
        @Override
        public void onChanged(Currency currency)
        {
            if (currency != null)
            {
                txtGoldCurrency.setText(currency.getAbbreviation());
                txtCurrency.setText(currency.getAbbreviation());
                txtThresholdCurrency.setText(currency.getAbbreviation());
                txtTotalAssetsValue.setText(String.format("%s %s",
                        Utilities.formatDecimalNumber(viewModelZakatCalculator.getZakatAssetsMutableLiveData()
                                                              .getValue()
                                                              .getAssetsTotalAmount()),
                        currency.getAbbreviation()));
                txtTotalZakatValue.setText(String.format("%s %s",
                        Utilities.formatDecimalNumber(viewModelZakatCalculator.getZakatAssetsMutableLiveData()
                                                              .getValue()
                                                              .getZakatTotalAmount()),
                        currency.getAbbreviation()));
                if (adapterZakatAsset != null)
                {
                    // Rebinds every row so the list reflects the new currency; the adapter is null
                    // until the first successful asset load, hence the check.
                    adapterZakatAsset.notifyDataSetChanged();
                }
            }
        }
    };

    private void getZakatAssets()
    {
        // Each request runs on the io scheduler and is observed on the main thread, so the
        // observers can touch views directly.
        viewModelZakatCalculator.getZakatAssets(getArguments())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(zakatAssetsSingleObserver);
    }

    private void getCurrencies()
    {
        viewModelZakatCalculator.getCurrencies()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(currenciesObserver);
    }

    private void getThresholdCalculationMethods()
    {
        viewModelZakatCalculator.getThresholdCalculationMethods()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(thresholdCalculationMethodsObserver);
    }

    /**
     * Called both from the save menu item and from the name dialog, and each call starts a new
     * subscription to the view model's save Single.
     */
    private void saveZakatAssets()
    {
        viewModelZakatCalculator.saveZakat()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(saveZakatAssetsObserver);
    }

    /**
     * Handles the save result. ERROR shows the message resource carried in the status. INVALID
     * opens the name dialog, which saves again once a name is given. Data equal to true finishes
     * the screen and then notifies the host. Null or false data, or a null status, gives the
     * general error toast.
     */
    private SingleObserver<Status<Boolean>> saveZakatAssetsObserver =
            new SingleObserver<Status<Boolean>>()
            {
                @Override
                public void onSubscribe(Disposable d)
                {
                    addDisposable(d);
                }

                @Override
                public void onSuccess(Status<Boolean> booleanStatus)
                {
                    showProgress(false);
                    if (booleanStatus != null)
                    {
                        if (booleanStatus.getmStatusCode() == StatusCode.ERROR)
                        {
                            UIUtilities.showToast(context,
                                    context.getResources()
                                            .getString(booleanStatus.getMessageResourceId()));
                            return;
                        }
                        if (booleanStatus.getmStatusCode() == StatusCode.INVALID)
                        {
                            showZakatNameDialog();
                            return;
                        }
                        if (booleanStatus.getmData() != null && booleanStatus.getmData())
                        {
                            // The screen is finished before the host is told about the save, and
                            // mListener may be null if the host does not implement the listener.
                            finish();
                            if (mListener != null)
                            {
                                mListener.onSaveClicked();
                            }
                        } else
                        {
                            UIUtilities.showToast(context,
                                    context.getResources().getString(R.string.errorGeneral));
                        }
                    } else
                    {
                        UIUtilities.showToast(context,
                                context.getResources().getString(R.string.errorGeneral));
                    }
                }

                @Override
                public void onError(Throwable e)
                {
                    showProgress(false);
                    UIUtilities.showToast(context,
                            context.getResources().getString(R.string.errorGeneral));
                }
            };

    private void onZakatAssetsRetrieved(ZakatAssets zakatAssets)
    {
        // A new adapter is built on every successful load, with this fragment passed as both the
        // field-change and the disclaimer callback.
        adapterZakatAsset = new AdapterZakatAsset(context, zakatAssets, this, this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        rvZakatCalculator.setLayoutManager(mLayoutManager);
        rvZakatCalculator.setAdapter(adapterZakatAsset);
    }

    private void onCurrenciesRetrieved(List<Currency> currencies)
    {
        showCurrenciesDialog(currencies);
    }

    private void showCurrenciesDialog(List<Currency> currencies)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The click handler receives the tapped row index, e.g. tapping the third currency passes
        // 2 to setSelectedCurrency.
        builder.setAdapter(new AdapterCurrency(context, currencies),
                (dialog, which) -> viewModelZakatCalculator.setSelectedCurrency(which));
        builder.setCustomTitle(UIUtilities.getDialogCustomTitleView(context, R.string.currency));
        builder.show();
    }

    private void onCalculationMethodsRetrieved(List<CalculationMethod> calculationMethods)
    {
        showCalculationMethodsDialog(calculationMethods);
    }

    private void showCalculationMethodsDialog(List<CalculationMethod> calculationMethods)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Works like the currency picker: the tapped index, not the CalculationMethod object, goes
        // to the view model.
        builder.setAdapter(new AdapterZakatCaculationMethods(context, calculationMethods),
                (dialog, which) -> viewModelZakatCalculator.setSelectedCalculationMethod(which));
        builder.setCustomTitle(
                UIUtilities.getDialogCustomTitleView(context, R.string.calculationMethod));
        builder.show();
    }

    /**
     * Used by the threshold and gold info icons; it builds the same title and disclaimer bundle as
     * the adapter callback and opens the disclaimer screen.
     */
    private void onDisclaimerClicked(String title, String message)
    {
        Bundle bundle = new Bundle();
        bundle.putString(BundleKeys.KEY_TITLE, title);
        bundle.putString(BundleKeys.KEY_DISCLAIMER, message);
        navigate(R.id.action_open_FragmentZakatDisclaimer, bundle);
    }

    /**
     * Asks for a zakat name when a save returns INVALID, then retries the save with that name.
     */
    private void showZakatNameDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = getLayoutInflater().inflate(R.layout.layout_save_zakat_dialog, null);
        builder.setView(view);

        final TextView btnSave = view.findViewById(R.id.txtSave);
        final TextView btnCancel = view.findViewById(R.id.txtCancel);
        final EditText edtTxtZakatName = view.findViewById(R.id.edtZakatName);

        final AlertDialog simpleAlertDialog = builder.create();
        // The transparent window background lets the custom layout's own background and shape show
        // instead of the default dialog frame.
        simpleAlertDialog.getWindow()
                .setBackgroundDrawableResource(android.R.color.transparent);

        btnSave.setOnClickListener(view1 ->
        {
            final String zakatName = edtTxtZakatName.getText()
                    .toString();
            // An empty name shows a toast and leaves the dialog open so the user can correct it.
            if (TextUtils.isEmpty(zakatName))
            {
                UIUtilities.showToast(context, getString(R.string.enterZakatName));
                return;
            }
            // The name is stored before the retry so the new saveZakat call can see it; the dialog
            // closes right after the request starts.
            viewModelZakatCalculator.setZakatName(zakatName);
            saveZakatAssets();
            simpleAlertDialog.cancel();
        });

        btnCancel.setOnClickListener(view1 -> simpleAlertDialog.dismiss());

        simpleAlertDialog.show();
    }

    /**
     * Only the position is forwarded to the view model; focusedValue is not used.
     */
    @Override
    public void onFieldFocusChanged(int position, int focusedValue)
    {
        viewModelZakatCalculator.onAssetValueChanged(position);
    }

    /**
     * Returns false while no view model exists, i.e. before onActivityCreated; otherwise it
     * returns whatever validateZakat reports.
     */
    public boolean isAnyValueChanged()
    {
        if (viewModelZakatCalculator == null)
        {
            return false;
        }

        return viewModelZakatCalculator.validateZakat();
    }

    /**
     * Adapter-side disclaimer callback; the tapped view is ignored and only the title and
     * disclaimer text go into the navigation bundle.
     */
    @Override
    public void onDisclaimerClicked(View clickedView, String title, String disclaimer)
    {
        Bundle bundle = new Bundle();
        bundle.putString(BundleKeys.KEY_TITLE, title);
        bundle.putString(BundleKeys.KEY_DISCLAIMER, disclaimer);
        navigate(R.id.action_open_FragmentZakatDisclaimer, bundle);
    }

    /**
     * The host activity must implement this to be told after a successful save; onAttach casts the
     * context to it.
     */
    public interface ZakatCalculatorInteractionListener
    {
        void onSaveClicked();
    }
}
