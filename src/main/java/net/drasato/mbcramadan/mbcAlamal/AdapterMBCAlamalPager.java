/*
 * Supplies a pager with a fixed two pages, each a FragmentMBCAlamalItem built for its position.
 * Page 0 takes its title from a string resource and page 1 from Utilities.getMBCAlAmalTitle, so
 * both pages need the stored context.
 */
package net.drasato.mbcramadan.mbcAlamal;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import net.drasato.mbcramadan.R;
import net.drasato.mbcramadan.helpers.Utilities;

public class AdapterMBCAlamalPager extends FragmentPagerAdapter {

    private Context context;
    /**
     * This must stay in step with the positions that getPageTitle and
     * FragmentMBCAlamalItem.loadData handle, which are 0 and 1.
     */
    private static final int PAGER_COUNT = 2;

    AdapterMBCAlamalPager(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        return FragmentMBCAlamalItem.newInstance(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = "";
        switch (position) {
            case 0:
                title = context.getString(R.string.shareTheMeal);
                break;
            case 1:
                title = Utilities.getMBCAlAmalTitle(context);
                break;
            default:
                // A position outside 0 and 1 falls back to the superclass title.
                return super.getPageTitle(position);
        }
        return title;
    }

    @Override
    public int getCount() {
        return PAGER_COUNT;
    }
}
