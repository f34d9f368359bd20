/*
 * Screen for choosing which prayers are enabled, with a save item in the toolbar menu. Views are
 * looked up in onCreateView. onActivityCreated then builds the ViewModel, observes its loading
 * flag and prayer list, sets up the toolbar and asks the ViewModel to load. When the list arrives,
 * a new adapter is put on the RecyclerView. The checkboxes edit the list objects directly, so save
 * only tells the ViewModel to store the list it already holds, and then closes the screen.
 */
package net.drasato.mbcramadan.azansPrayer;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.drasato.mbcramadan.R;
import net.drasato.mbcramadan.common.mvvm_base.MvvmFragmentBase;
import net.drasato.mbcramadan.data.models.AzanPrayer;

public class FragmentAzanPrayer extends MvvmFragmentBase {
    private ViewModelAzanPrayer viewModelAzanPrayer;

    private FragmentAzanPrayerInteractions fragmentAzanPrayerInteractions;

    private AdapterAzanPrayer adapterAzanPrayer;
    private RecyclerView rvAzanPrayer;
    private ProgressBar progressBar;
    private Toolbar toolbar;
    /**
     * Assigned from getActivity() in onActivityCreated and null before that. The list observer
     * needs it to build the adapter and layout manager.
     */
    private Context context;


    public static FragmentAzanPrayer newInstance() {
        return new FragmentAzanPrayer();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_azan_prayer, container, false);

        initializeViews(view);

        // Without this, onCreateOptionsMenu is never called and the save item is not shown.
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void injectDependencies() {

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // If the host does not implement the interface, the cast throws. The exception is only
        // printed and the field stays null.
        try {
            fragmentAzanPrayerInteractions = (FragmentAzanPrayerInteractions) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must be set before the observers are bound, because the list callback builds the adapter
        // with this context.
        context = getActivity();
        injectDependencies();
        // initViewModels ignores its argument, so passing getArguments has no effect.
        initViewModels(getArguments());
        // Observers use the view lifecycle, so they stop delivering once this fragment's view is
        // destroyed.
        bindViewModel();
        initToolbar();
        // The load starts only after the observers exist. Each call adds another subscription to
        // the ViewModel's disposables.
        viewModelAzanPrayer.onActivityCreated();
        loadAd(R.id.publisherAdView, "AzanPrayer");

        //checking the menu item
        MenuItem menuItem = getNavView(requireActivity()).getMenu().findItem(R.id.moreFragment);
        // findItem returns null when the navigation menu lacks this id, hence the guard.
        if (menuItem != null) menuItem.setChecked(true);
    }

    @Override
    protected void initToolbar() {
        setToolbar(toolbar, getString(R.string.prayers), true, -1, true);
    }

    @Override
    public void initializeViews(View view) {
        rvAzanPrayer = view.findViewById(R.id.rvAzanPrayer);
        progressBar = view.findViewById(R.id.progress);
        toolbar = view.findViewById(R.id.app_toolbar);
    }

    @Override
    public void initViewModels(Bundle savedInstanceState) {
        // The same ViewModel instance is returned for as long as this fragment lives, including
        // across configuration changes.
        viewModelAzanPrayer = ViewModelProviders.of(this).get(ViewModelAzanPrayer.class);
    }

    @Override
    public void bindViewModel() {
        viewModelAzanPrayer.getLoadingObserver().observe(getViewLifecycleOwner(), this::showProgress);
        viewModelAzanPrayer.getAzanPrayerMutableLiveData().observe(getViewLifecycleOwner(), this::onEnabledAzanPrayersRetrieved);
    }

    /**
     * Every emission builds a new adapter and layout manager instead of updating the existing
     * ones.
     */
    private void onEnabledAzanPrayersRetrieved(ArrayList<AzanPrayer> azanPrayers) {
        adapterAzanPrayer = new AdapterAzanPrayer(context, azanPrayers);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        rvAzanPrayer.setLayoutManager(layoutManager);
        rvAzanPrayer.setAdapter(adapterAzanPrayer);
    }

    @Override
    public void setListeners() {

    }

    @Override
    public void showProgress(boolean show) {
        // Exactly one of the spinner and the list is visible at any time.
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        rvAzanPrayer.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showError(String error) {
    }

    /**
     * The screen closes whether or not anything was actually saved.
     */
    private void onAzanPrayerSaveClick() {
        updateAzanPrayerStatus();
        exitAzanPrayerScreen();
    }

    private void exitAzanPrayerScreen() {
        finish();
    }

    private void updateAzanPrayerStatus() {
        // A null adapter means no list has arrived yet, so there is nothing to save. The ViewModel
        // also rejects a null or empty list.
        if (adapterAzanPrayer != null) {
            viewModelAzanPrayer.onAzanPrayerSaveClick();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        fragmentAzanPrayerInteractions = null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_save, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Any other item id goes straight to the superclass. Save also falls through, and the
        // method returns the superclass result.
        if (item.getItemId() == R.id.action_save) {
            onAzanPrayerSaveClick();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * onAttach casts the host context to this interface.
     */
    interface FragmentAzanPrayerInteractions {
        void onPrayersSaveAction();
    }
}
