/*
 * Shows one tab of Islamic texts, duaa or hadith, as an expandable list grouped by category.
 * newInstance stores the kind in the arguments and onCreate reads it back. onCreateView inflates
 * the layout and caches the views and the activity context, then onActivityCreated builds a
 * presenter that queries the data and calls back into the IslamicsView methods here. Those
 * callbacks switch the list, the progress bars and the error text between visible and hidden,
 * using the views cached earlier, so they rely on onCreateView having run first.
 */
package net.drasato.mbcramadan.islam;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import net.drasato.mbcramadan.R;
import net.drasato.mbcramadan.common.FragmentBase;
import net.drasato.mbcramadan.data.models.IslamicDataCategory;
import net.drasato.mbcramadan.islam.adapter.IslamicsExpandableAdapter;

public class FragmentIslamicsData extends FragmentBase implements IslamicsView {

    /**
     * Bundle key for the kind of data; the value is IslamPagerAdapter.DOAA or HADITH.
     */
    private static final String KIND_OF_DATA_TO_BE_LOADED = "KIND_OF_DATA_TO_BE_LOADED";


    private ExpandableListView expIslamics;
    private TextView txt_error;
    private ProgressBar progress, progressPaging;

    private Context context;

    private int kindOfDataToBeLoaded;
    
    /**
     * Passing the kind through setArguments rather than a field keeps it in the bundle the system
     * restores when it recreates the fragment.
     */
    public static FragmentIslamicsData newInstance(int kindOfDataToBeLoaded) {

        final FragmentIslamicsData fragment = new FragmentIslamicsData();
        final Bundle args = new Bundle();
        args.putInt(KIND_OF_DATA_TO_BE_LOADED, kindOfDataToBeLoaded);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments the field keeps its default of 0, which loadData treats as duaa.
        if (getArguments() != null) {
            kindOfDataToBeLoaded = getArguments().getInt(KIND_OF_DATA_TO_BE_LOADED);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_islamics_data, container, false);

        // Cached for the adapter and presenter; it is set here, before onActivityCreated creates
        // the presenter that needs it.
        context = getActivity();

        initializeViews(view);

        setListeners();

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Created after onCreateView, so the views and context the callbacks use are already in
        // place.
        IslmaicsDataPresenter presenter = new IslmaicsDataPresenter(context, this);

        // kindOfDataToBeLoaded = 0 >> duaa, 1 >> hadith
        presenter.loadData(kindOfDataToBeLoaded);

    }

    @Override
    protected void initializeViews(View view) {

        expIslamics= view.findViewById(R.id.expIslamics);
        txt_error= view.findViewById(R.id.txt_error);
        progress= view.findViewById(R.id.progress);
        progressPaging= view.findViewById(R.id.progressPaging);

    }

    @Override
    protected void initToolbar() {

    }

    @Override
    protected void setListeners() {
        
    }

    @Override
    public void bindData(ArrayList<IslamicDataCategory> islamicDataCategories) {

        // A new adapter is built on every call, replacing whatever the list showed before.
        IslamicsExpandableAdapter islamicsExpandableAdapter = new IslamicsExpandableAdapter(context, islamicDataCategories);
        // Group 0 exists here because the presenter calls bindData only after the query returned
        // at least one document, which yields at least one category.
        expIslamics.setAdapter(islamicsExpandableAdapter);

        // Expand first category
        expIslamics.expandGroup(0);


        expIslamics.setVisibility(View.VISIBLE);
    }

    @Override
    public void showHideProgress(boolean show) {
        // The main spinner is hidden with INVISIBLE, so it keeps its space in the layout, unlike
        // the paging spinner below, which uses GONE.
        if(show)
            progress.setVisibility(View.VISIBLE);
        else
            progress.setVisibility(View.INVISIBLE);
    }


    @Override
    public void showHidePagingProgress(boolean show) {
        if(show)
            progressPaging.setVisibility(View.VISIBLE);
        else
            progressPaging.setVisibility(View.GONE);
    }

    @Override
    public void noInternet() {
        // Only the error text changes here; the progress bars keep whatever state they had.
        txt_error.setVisibility(View.VISIBLE);
        txt_error.setText(R.string.networkErrorMessage);
    }

    @Override
    public void getDataError(String message) {
        // GONE here, unlike showHideProgress, so after an error the spinner takes no layout space.
        progress.setVisibility(View.GONE);
        txt_error.setVisibility(View.VISIBLE);
        txt_error.setText(message);
    }

    @Override
    public void noData() {
        progress.setVisibility(View.GONE);
        txt_error.setVisibility(View.VISIBLE);
        txt_error.setText(R.string.noData);
    }

}
