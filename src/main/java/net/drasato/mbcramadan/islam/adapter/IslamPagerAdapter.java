/*
 * Supplies the two tabs of the Islamic section, each a FragmentIslamicsData created for one kind
 * of data, with a localized title per tab.
 */
package net.drasato.mbcramadan.islam.adapter;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import net.drasato.mbcramadan.R;
import net.drasato.mbcramadan.islam.FragmentIslamicsData;

public class IslamPagerAdapter extends FragmentPagerAdapter {

    /**
     * These values serve both as page positions and as the kind passed to the fragment and to
     * IslmaicsDataPresenter.loadData, so position 0 shows duaa and position 1 hadith.
     */
    public static final int DOAA= 0;
    public static final int HADITH= 1;

    public static final int PAGER_COUNT =2;

    private Context context;

    public IslamPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context= context;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position){
            case DOAA: return FragmentIslamicsData.newInstance(DOAA);
            case HADITH: return FragmentIslamicsData.newInstance(HADITH);
            // Unreachable while getCount returns PAGER_COUNT, since the pager asks only for
            // positions 0 and 1.
            default: return null;
        }
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {

        switch (position){
            case DOAA: return context.getString(R.string.adiaa);
            case HADITH: return context.getString(R.string.ahadith);
            default: return super.getPageTitle(position);
        }
    }

    @Override
    public int getCount() {
        return PAGER_COUNT;
    }
}
