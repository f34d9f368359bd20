/*
 * Abstract fragment base that forwards toolbar setup to its host activity, navigates with the
 * Navigation component, and loads banner ads while reporting page views. The communicator is set
 * only in onAttach and only when the host is a MainActivity, so toolbar calls from fragments in
 * any other host do nothing. Subclasses supply initToolbar, initializeViews and setListeners.
 */
package net.drasato.mbcramadan.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import net.drasato.mbcramadan.MBCRamadanApplication;
import net.drasato.mbcramadan.main.MainActivity;

public abstract class FragmentBase extends Fragment {
    /**
     * Sentinel passed as backIconDrawable to request the host's default back arrow.
     */
    protected static final int NONE_DRAWABLE = -1;
    protected FragmentToActivityCommunicator communicator;


    public FragmentBase() {
        // required public empty ctor.
    }

    protected void setToolbar(Toolbar toolbarRoot, String screenTitle, boolean withBackToolbar, int backIconDrawable, boolean showToolbarTitleElseSetScreenTitle) {
        if (communicator != null) {
            communicator.setToolbar(toolbarRoot, screenTitle, withBackToolbar,
                    backIconDrawable, showToolbarTitleElseSetScreenTitle);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast relies on MainActivity implementing FragmentToActivityCommunicator; hosts of
        // any other type leave communicator null.
        if (context instanceof MainActivity) {
            communicator = (FragmentToActivityCommunicator) context;
        }
    }

    protected void navigate(int resId, Bundle args) {
        // Requires this fragment to sit inside a NavHostFragment; resId may be a destination or an
        // action id.
        NavHostFragment.findNavController(this).navigate(resId, args);
    }

    protected abstract void initToolbar();

    protected abstract void initializeViews(View v);

    protected abstract void setListeners();

    /**
     * Pops this fragment off the navigation back stack instead of finishing an activity; it does
     * nothing before the view is created or after it is destroyed.
     */
    protected void finish() {
        if (getView() != null) {
            Navigation.findNavController(getView()).popBackStack();
        }
    }

    protected void loadAd(int adId, String page) {
        if (getView() != null) {
            // adId must be the id of an AdView in this fragment's layout; the analytics page view
            // is sent only when the view exists, alongside the ad request.
            AdView mAdView = getView().findViewById(adId);
            AdManagerAdRequest adManagerAdRequest = new AdManagerAdRequest.Builder().build();
            mAdView.loadAd(adManagerAdRequest);

            MBCRamadanApplication.getInstance().sendPageViewToAnalytics(page);
        }
    }

    /**
     * Returns null when the host is not a MainActivity, so callers must check the result.
     */
    protected BottomNavigationView getNavView(Activity activity) {
        if (activity instanceof MainActivity) {
            return ((MainActivity) activity).getmNavigationView();
        }
        return null;
    }
}
