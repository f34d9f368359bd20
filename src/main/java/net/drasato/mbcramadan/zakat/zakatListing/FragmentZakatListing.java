/*
 * Lists the saved zakat calculations. The user can open one in the calculator screen, start a new
 * one, or delete a record after confirming in a dialog. Views are bound in onViewCreated, and the
 * rest of the setup runs in onActivityCreated in a fixed order: listeners, view model, LiveData
 * binding, first load, ad, toolbar. Load and delete both get a Single from the view model that is
 * subscribed on the io scheduler and observed on the main thread, and every subscription is handed
 * to addDisposable. A successful result replaces the adapter with the returned list. Opening a
 * record goes through a view model event, not directly from the adapter callback.
 */
package net.drasato.mbcramadan.zakat.zakatListing;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import net.drasato.mbcramadan.R;
import net.drasato.mbcramadan.common.mvvm_base.MvvmFragmentBase;
import net.drasato.mbcramadan.data.models.Status;
import net.drasato.mbcramadan.data.models.ZakatAssets;
import net.drasato.mbcramadan.helpers.ConstantUtilInterface.AnalyticsPageNames;
import net.drasato.mbcramadan.helpers.ConstantUtilInterface.BundleKeys;
import net.drasato.mbcramadan.helpers.UIUtilities;

public class FragmentZakatListing extends MvvmFragmentBase implements AdapterZakatListing.ZakatItemListener {

    private ViewModelZakatListing viewModelZakatListing;

    private RecyclerView rvZakat;
    private TextView txtAddZakat;
    private ProgressBar progressBar;
    /**
     * Holds the hosting activity once onActivityCreated runs and is null before that. It is used
     * for toasts, dialogs and building the adapter.
     */
    private Context context;
    private AdapterZakatListing adapterZakatListing;
    private Toolbar toolbar;

    public static FragmentZakatListing newInstance() {

        return new FragmentZakatListing();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_zakat_listing, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeViews(view);
        // Marks the "more" navigation entry as checked, as the other zakat screens do. Nothing
        // happens if the item is absent.
        final MenuItem item = getNavView(requireActivity()).getMenu().findItem(R.id.moreFragment);
        if (item != null)
            item.setChecked(true);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must be set before getZakatList, because both observers use it for toasts and to build
        // the adapter.
        context = getActivity();
        setListeners();
        // Must run before bindViewModel and getZakatList, which both use the view model field. The
        // bundle passed in is not read.
        initViewModels(getArguments());
        bindViewModel();
        getZakatList();
        loadAd(R.id.publisherAdView, AnalyticsPageNames.PAGE_ZAKAT_LISTING);
        initToolbar();
    }

    @Override
    public void injectDependencies() {

    }

    @Override
    public void showError(String message) {

    }

    @Override
    protected void initToolbar() {
        // The title is always the calculator string and does not come from arguments.
        setToolbar(toolbar, getString(R.string.zakat_calculator), true, -1, true);
    }

    @Override
    public void initializeViews(View rootView) {
        progressBar = rootView.findViewById(R.id.progress);
        txtAddZakat = rootView.findViewById(R.id.txtAddZakat);
        rvZakat = rootView.findViewById(R.id.rvZakat);
        rvZakat.setNestedScrollingEnabled(false);
        toolbar = rootView.findViewById(R.id.appToolbar);
    }

    @Override
    public void initViewModels(Bundle bundle) {
        // Scoped to this fragment, so the same view model instance is returned across
        // configuration changes for as long as the fragment lives.
        viewModelZakatListing = ViewModelProviders.of(this).get(ViewModelZakatListing.class);
    }

    @Override
    public void bindViewModel() {
        bindOnZakatItemClicked();
    }

    private void bindOnZakatItemClicked() {

        // Observed with the view's lifecycle owner, so the observer goes away with the view and is
        // attached again for the next view. The tapped record is passed to the calculator screen
        // as a Parcelable under KEY_ZAKAT.
        viewModelZakatListing.getZakatAssets().observe(getViewLifecycleOwner(), zakatAssets -> {
            final Bundle bundle = new Bundle();
            bundle.putParcelable(BundleKeys.KEY_ZAKAT, zakatAssets);
            navigate(R.id.action_open_FragmentZakatCalculator, bundle);
        });
    }

    @Override
    public void setListeners() {
        txtAddZakat.setOnClickListener(this::onTxtAddZakatClick);

    }

    @Override
    public void showProgress(boolean showProgress) {
        // GONE rather than INVISIBLE, so the hidden bar takes no layout space.
        progressBar.setVisibility(showProgress ? View.VISIBLE : View.GONE);
    }

    private void getZakatList() {

        // The repository reads the preferences when getZakat is called, on the thread that runs
        // this line. subscribeOn moves only the Single's own emission to the io scheduler.
        viewModelZakatListing.getZakatList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(zakatListObserver);
    }

    private void deleteZakat(ZakatAssets zakatAsset) {

        // As with loading, the repository does the lookup, removal and save eagerly, before the
        // Single exists.
        viewModelZakatListing.deleteZakat(zakatAsset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(deleteZakatObserver);
    }

    /**
     * Turns a load result into UI. SUCCESS with data rebuilds the list. ERROR and NO_NETWORK each
     * show their own toast. Any other status code does nothing. A null status counts as a general
     * error.
     */
    private SingleObserver<Status<ArrayList<ZakatAssets>>> zakatListObserver = new SingleObserver<Status<ArrayList<ZakatAssets>>>() {
        @Override
        public void onSubscribe(Disposable d) {
            addDisposable(d);
        }

        @Override
        public void onSuccess(Status<ArrayList<ZakatAssets>> arrayListStatus) {

            showProgress(false);
            if (arrayListStatus != null) {

                switch (arrayListStatus.getmStatusCode()) {
                    case SUCCESS:
                        // A SUCCESS with null data leaves the current list on screen and shows no
                        // message.
                        if (arrayListStatus.getmData() != null)
                            onZakatAssetsRetrieved(arrayListStatus.getmData());
                        break;
                    case ERROR:
                        UIUtilities.showToast(context, getString(R.string.errorGeneral));
                        break;
                    case NO_NETWORK:
                        UIUtilities.showToast(context, getString(R.string.networkErrorMessage));
                        break;
                    default:
                        break;
                }
            } else
                UIUtilities.showToast(context, getString(R.string.errorGeneral));
        }

        @Override
        public void onError(Throwable e) {
            // Every failure from the chain collapses into the same general message, and the
            // throwable is not shown.
            showProgress(false);
            UIUtilities.showToast(context, getString(R.string.errorGeneral));
        }
    };

    /**
     * Has the same shape as the load observer, but the "deleted" toast appears only when data came
     * back. There is no NO_NETWORK case, so that status reaches the default branch and shows
     * nothing.
     */
    private SingleObserver<Status<ArrayList<ZakatAssets>>> deleteZakatObserver = new SingleObserver<Status<ArrayList<ZakatAssets>>>() {
        @Override
        public void onSubscribe(Disposable d) {
            addDisposable(d);
        }

        @Override
        public void onSuccess(Status<ArrayList<ZakatAssets>> arrayListStatus) {

            showProgress(false);
            if (arrayListStatus != null) {

                switch (arrayListStatus.getmStatusCode()) {
                    case SUCCESS:
                        if (arrayListStatus.getmData() != null) {
                            UIUtilities.showToast(context, getString(R.string.itemDeletedSuccessfully));
                            onZakatAssetsRetrieved(arrayListStatus.getmData());
                        }
                        break;
                    case ERROR:
                        UIUtilities.showToast(context, getString(R.string.errorGeneral));
                        break;
                    default:
                        break;
                }
            } else
                UIUtilities.showToast(context, getString(R.string.errorGeneral));
        }

        @Override
        public void onError(Throwable e) {
            showProgress(false);
            UIUtilities.showToast(context, getString(R.string.errorGeneral));
        }
    };


    /**
     * Navigates with no arguments, so the calculator opens without a KEY_ZAKAT record, unlike a
     * tap on an existing row.
     */
    private void onTxtAddZakatClick(View v) {
        navigate(R.id.action_open_FragmentZakatCalculator, null);
    }

    /**
     * Each load or delete result builds a new adapter and layout manager, so the RecyclerView is
     * rebound from scratch with the returned list.
     */
    private void onZakatAssetsRetrieved(ArrayList<ZakatAssets> zakatAssetsArrayList) {

        adapterZakatListing = new AdapterZakatListing(context, zakatAssetsArrayList, this);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rvZakat.setLayoutManager(layoutManager);
        rvZakat.setAdapter(adapterZakatListing);
    }

    @Override
    public void onZakatItemClicked(ZakatAssets zakatAssets) {
        // Routed through the view model, so navigation happens in the observer set up by
        // bindOnZakatItemClicked. A null record is dropped there.
        viewModelZakatListing.onZakatItemClicked(zakatAssets);
    }

    @Override
    public void onDeleteZakatItemClicked(ZakatAssets zakatAssets) {

        // Deletion runs only from the positive-button listener. No listener is passed for the
        // cancel button.
        UIUtilities.showDialog(context, getString(R.string.deleteZakatConfirmation),
                getString(R.string.delete), getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteZakat(zakatAssets);
                    }
                }, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any RESULT_OK reloads the list from preferences, whatever the request code.
        if (resultCode == Activity.RESULT_OK)
            getZakatList();
    }
}
