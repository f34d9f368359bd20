/*
 * Builds the Islamic screen by inflating fragment_islamic, finding its toolbar, tabs and pager,
 * and checking the More item of the bottom navigation. The pager, tabs and toolbar are wired in
 * onActivityCreated, which runs after onViewCreated, so initializeViews has already filled the
 * fields by then.
 */
package net.drasato.mbcramadan.islam;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import net.drasato.mbcramadan.R;
import net.drasato.mbcramadan.common.FragmentBase;
import net.drasato.mbcramadan.islam.adapter.IslamPagerAdapter;

/**
 * The Islamic screen of the More tab: two tabs, duaa and hadith, each a FragmentIslamicsData
 * given by IslamPagerAdapter.
 */
public class FragmentIslamic extends FragmentBase {

    /**
     * Filled by initializeViews and null before onViewCreated, so nothing may use them earlier.
     */
    private Toolbar toolbar;
    private TabLayout tabsIslamic;
    private ViewPager pagerIslamic;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_islamic, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeViews(view);

        // To check more in menu bottom nav
        MenuItem menuItem = getNavView(requireActivity()).getMenu().findItem(R.id.moreFragment);
        // findItem returns null when the menu has no moreFragment item; then nothing is checked.
        if (menuItem != null)
            menuItem.setChecked(true);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Child fragments, so the pages belong to this screen and go with it.
        pagerIslamic.setAdapter(new IslamPagerAdapter(getChildFragmentManager(), getActivity()));
        // The tabs are built from the adapter's pages, so the adapter has to be set first.
        tabsIslamic.setupWithViewPager(pagerIslamic);
        initToolbar();
    }

    @Override
    protected void initToolbar() {
        setToolbar(toolbar, getString(R.string.eslamyat), true, -1, true);
    }

    @Override
    protected void initializeViews(View view) {
        toolbar = view.findViewById(R.id.appToolbar);
        tabsIslamic = view.findViewById(R.id.tabsIslamic);
        pagerIslamic = view.findViewById(R.id.pagerIslamic);
    }

    @Override
    protected void setListeners() {

    }
}
