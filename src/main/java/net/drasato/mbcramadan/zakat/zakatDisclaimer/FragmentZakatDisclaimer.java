/*
 * Shows a disclaimer text taken from the fragment's arguments, with any links inside it made
 * clickable, under a toolbar whose title is read from the same arguments and above an ad slot.
 * newInstance stores only the disclaimer, so the title is present only if the caller adds it under
 * KEY_TITLE. onCreateView binds the text view and toolbar, and onViewCreated later depends on them
 * to set the text and the title.
 */
package net.drasato.mbcramadan.zakat.zakatDisclaimer;

import android.os.Bundle;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import net.drasato.mbcramadan.R;
import net.drasato.mbcramadan.common.FragmentBase;
import net.drasato.mbcramadan.helpers.ConstantUtilInterface.AnalyticsPageNames;
import net.drasato.mbcramadan.helpers.ConstantUtilInterface.BundleKeys;

public class FragmentZakatDisclaimer extends FragmentBase {

    private TextView txtZakatDisclaimer;
    private Toolbar toolbar;

    /**
     * Puts only KEY_DISCLAIMER in the bundle, so initToolbar reads a null title unless the caller
     * adds one to these arguments.
     */
    public static FragmentZakatDisclaimer newInstance(String disclaimer) {

        FragmentZakatDisclaimer fragmentZakatDisclaimer = new FragmentZakatDisclaimer();
        Bundle bundle = new Bundle();
        bundle.putString(BundleKeys.KEY_DISCLAIMER, disclaimer);
        fragmentZakatDisclaimer.setArguments(bundle);
        return fragmentZakatDisclaimer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_zakat_disclaimer, container, false);
        initializeViews(rootView);
        return rootView;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Marks the "more" entry of the activity's navigation menu as checked so the menu shows
        // this screen under that section. Nothing happens when the menu has no such item.
        final MenuItem item = getNavView(requireActivity()).getMenu().findItem(R.id.moreFragment);
        if (item != null)
            item.setChecked(true);

        setListeners();
        initToolbar();
        loadAd(R.id.publisherAdView, AnalyticsPageNames.PAGE_ZAKAT_DISCLAIMER);

        // With no arguments at all, neither the disclaimer nor the error text is set. A bundle
        // without a disclaimer string shows the general error, centred.
        if (getArguments() != null) {
            final String disclaimer = getArguments().getString(BundleKeys.KEY_DISCLAIMER);
            if (disclaimer != null) {
                loadData(disclaimer);
            } else
                showError(getString(R.string.errorGeneral));
        }
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void initToolbar() {
        // Stays null when there are no arguments, and that null is still passed to setToolbar.
        String screenTitle = null;
        if (getArguments() != null) {
            screenTitle = getArguments().getString(BundleKeys.KEY_TITLE);
            toolbar.setTitle(screenTitle);
        }
        setToolbar(toolbar, screenTitle, true, -1, true);
    }

    @Override
    protected void initializeViews(View rootView) {
        txtZakatDisclaimer = rootView.findViewById(R.id.txtZakatDisclaimer);
        // Set before any text is applied, so web addresses, email addresses, phone numbers and map
        // addresses in the disclaimer become links when setText runs.
        txtZakatDisclaimer.setAutoLinkMask(Linkify.ALL);
        txtZakatDisclaimer.setLinksClickable(true);
        toolbar = rootView.findViewById(R.id.appToolbar);
    }

    private void showError(String error) {
        txtZakatDisclaimer.setText(error);
        // Centring is applied only on the error path. loadData keeps the layout's own gravity.
        txtZakatDisclaimer.setGravity(Gravity.CENTER);
    }

    private void loadData(String disclaimer) {
        txtZakatDisclaimer.setText(disclaimer);
    }

}
