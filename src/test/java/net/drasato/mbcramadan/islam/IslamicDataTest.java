/*
 * Seeds the Duaa and Hadith collections from JSON, opens the Islamic data screen through the first
 * row of the More tab, and reads back what each tab's pager page shows. The open helper drives the
 * app to that screen. The page helper finds a pager page by its numeric argument. The shown helper
 * builds the group and child rows through the list's adapter and flattens them to "category: item,
 * item | category: item" so that grouping and order can be compared as one string.
 */
package net.drasato.mbcramadan.islam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.firestore.FirebaseFirestore;

import net.drasato.mbcramadan.AppHost;
import net.drasato.mbcramadan.R;
import net.drasato.mbcramadan.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IslamicDataTest {

    /** More -> Islamic data: the Duaa and Hadith tabs each show their own collection by category. */
    @Test
    public void duaaAndHadithTabsShowTheirCollections() {
        // Each collection gets one item, so each tab holds exactly one category with one row.
        FirebaseFirestore.loadJson("{\"Duaa\":[{\"Category\":\"دعاء السفر\",\"Content\":\"سبحان الذي سخر لنا هذا\"}],"
                + "\"Hadith\":[{\"Category\":\"الصيام\",\"Content\":\"من صام رمضان إيمانا واحتسابا\"}]}");
        FragmentIslamic islamic = open();

        // Tab 0 must be Duaa and tab 1 Hadith, since the page helper matches pages to tab
        // positions by this order.
        TabLayout tabs = islamic.requireView().findViewById(R.id.tabsIslamic);
        assertEquals(islamic.getString(R.string.adiaa), tabs.getTabAt(0).getText().toString());
        assertEquals(islamic.getString(R.string.ahadith), tabs.getTabAt(1).getText().toString());
        assertEquals("دعاء السفر: سبحان الذي سخر لنا هذا", shown(islamic, 0));

        // Selecting the tab has to move the pager, which is checked before page 1 is read.
        tabs.getTabAt(1).select();
        AppHost.idle();
        assertEquals(1, ((ViewPager) islamic.requireView().findViewById(R.id.pagerIslamic)).getCurrentItem());
        assertEquals("الصيام: من صام رمضان إيمانا واحتسابا", shown(islamic, 1));
    }

    /**
     * Items join a category whatever its case, under its first spelling, in the order read;
     * categories are sorted; the first is open. An empty collection shows "no data".
     */
    @Test
    public void itemsAreGroupedByCategory() {
        // Trace: "Night" is read before "night", so that group takes the spelling "Night" and
        // holds n2 then n1; "Morning" likewise holds m1 then m2; sorting puts Morning before
        // Night.
        FirebaseFirestore.loadJson("{\"Duaa\":["
                + "{\"Category\":\"Night\",\"Content\":\"n2\"},"
                + "{\"Category\":\"Morning\",\"Content\":\"m1\"},"
                + "{\"Category\":\"night\",\"Content\":\"n1\"},"
                + "{\"Category\":\"MORNING\",\"Content\":\"m2\"}]}");
        FragmentIslamic islamic = open();

        assertEquals("Morning: m1, m2 | Night: n2, n1", shown(islamic, 0));
        ExpandableListView duaa = page(islamic, 0).requireView().findViewById(R.id.expIslamics);
        // Only the first category after sorting starts expanded.
        assertTrue(duaa.isGroupExpanded(0));
        assertTrue(!duaa.isGroupExpanded(1));

        // The JSON has no Hadith key, so that page has nothing to show and turns its error text
        // on.
        TextView hadithError = page(islamic, 1).requireView().findViewById(R.id.txt_error);
        assertEquals(View.VISIBLE, hadithError.getVisibility());
        assertEquals(islamic.getString(R.string.noData), hadithError.getText().toString());
    }

    /**
     * Row 0 of the More list is Islamic data; idling lets the navigation finish before the
     * fragment is taken.
     */
    private static FragmentIslamic open() {
        MainActivity main = AppHost.start();
        AppHost.tab(main, R.id.moreFragment);
        RecyclerView more = main.findViewById(R.id.rvMore);
        more.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppHost.idle();
        return AppHost.current(main);
    }

    /**
     * Pages are told apart by the argument that says which collection they load, which equals the
     * tab position; no match fails the test.
     */
    private static Fragment page(FragmentIslamic islamic, int position) {
        for (Fragment f : islamic.getChildFragmentManager().getFragments()) {
            if (f instanceof FragmentIslamicsData && f.requireArguments().getInt("KIND_OF_DATA_TO_BE_LOADED") == position) {
                return f;
            }
        }
        throw new AssertionError("no page " + position);
    }

    /** The page's categories with their items, as "category: item, item | category: item". */
    private static String shown(FragmentIslamic islamic, int position) {
        // The list must be visible, which it is not when the page shows its error text instead.
        ExpandableListView list = page(islamic, position).requireView().findViewById(R.id.expIslamics);
        assertEquals(View.VISIBLE, list.getVisibility());
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<String> groups = new ArrayList<>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            // Rows are inflated fresh from the adapter, so collapsed groups are read as well.
            View header = adapter.getGroupView(g, false, null, list);
            StringBuilder group = new StringBuilder(((TextView) header.findViewById(R.id.txtIslamicsHeader)).getText()).append(": ");
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                View row = adapter.getChildView(g, c, false, null, list);
                group.append(c > 0 ? ", " : "").append(((TextView) row.findViewById(R.id.txtData)).getText());
            }
            groups.add(group.toString());
        }
        return String.join(" | ", groups);
    }
}
