/*
 * Shows a navigation panel with a three-column grid of nine menu entries, a separate settings row
 * and a close button, and passes each choice to the host activity. onAttach takes the host as the
 * listener, onCreateView finds the views, and onActivityCreated builds the list and the adapter.
 * Grid clicks go through navigationItemClickListener, which sets the settings text back to white
 * before forwarding the id. A settings click tints that text with the accent colour and forwards
 * id 8. The host can call setSelectedItem to keep the highlight in step.
 */
package net.drasato.mbcramadan;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.drasato.mbcramadan.adapters.NavigationAdapter;
import net.drasato.mbcramadan.data.models.NavMenuItem;
import net.drasato.mbcramadan.listeners.NavigationItemClickListener;

/**
 * The type Fragment navigation.
 */
public class FragmentNavigation extends Fragment {
    private ImageButton imgBtnClose;
    private RecyclerView rvNavigation;
    private ArrayList<NavMenuItem> navMenuItems;

    private LinearLayout lnrSettings;
    private TextView txtSettings;
    private Context context;

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static FragmentNavigation getInstance() {
        return new FragmentNavigation();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navigation, container, false);
        findViews(view);
        setListeners();

       // The adapter and the colour lookups read this field later, in onActivityCreated and in
       // click handlers.
       context = getActivity();

        return view;
    }

    private void setListeners() {
        lnrSettings.setOnClickListener(lnrSettingsClickListener);
    }

    private NavigationItemClickListener mListener;
    private NavigationItemClickListener navigationItemClickListener = new NavigationItemClickListener() {
        @Override
        public void onItemClick(int itemId) {
            if (mListener != null) {
                // The settings text is reset only when a host listener exists, so a grid click
                // that is dropped leaves the colour unchanged.
                txtSettings.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.white, null));
                mListener.onItemClick(itemId);
            }
        }

        @Override
        public void close() {

        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement the interface, the cast throws ClassCastException and
        // mListener stays null, so grid clicks are dropped by the null check.
        try {
            mListener = (NavigationItemClickListener) context;
        } catch (Exception e) {
            e.printStackTrace();
            mListener = null;
        }
    }

    private NavigationAdapter navigationAdapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The list must exist before the adapter is built from it two steps below.
        setNavMenuItemsSetter();

        imgBtnClose.setOnClickListener(imgBtnClickListener);

        navigationAdapter = new NavigationAdapter(navMenuItems, context, navigationItemClickListener);
        rvNavigation.setAdapter(navigationAdapter);
        // With three columns the nine entries fill three rows of three.
        rvNavigation.setLayoutManager(new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false));
    }

    /**
     * Set selected item.
     *
     * @param itemId the item id
     */
    public void setSelectedItem(int itemId) {
        // The adapter is null until onActivityCreated has run, so an earlier call only touches the
        // settings text, and that text also needs onCreateView to have run. notifyDataSetChanged
        // redraws every item so the old highlight is cleared.
        if (navigationAdapter != null) {
            navigationAdapter.setSelectedItem(itemId);
            navigationAdapter.notifyDataSetChanged();
        }
        // 8 is the settings entry
        if (itemId != 8)
            txtSettings.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.white, null));
    }

    private View.OnClickListener imgBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mListener.close();
        }
    };

    private View.OnClickListener lnrSettingsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The accent colour is set first. setSelectedItem(8) then skips the white reset
            // because the id is 8, so the accent stays.
            txtSettings.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.colorAccent, null));
            setSelectedItem(8);
            mListener.onItemClick(8);
        }
    };


    private void findViews(View view) {
        lnrSettings = view.findViewById(R.id.lnrSettings);
        txtSettings = view.findViewById(R.id.txtTitle);
        imgBtnClose = view.findViewById(R.id.imgBtnClose);
        rvNavigation = view.findViewById(R.id.rvNavigation);
        // Turning off nested scrolling leaves scrolling to an enclosing scrolling parent rather
        // than the grid.
        ViewCompat.setNestedScrollingEnabled(rvNavigation, false);
    }

    /**
     * The order of adding fixes the grid order, with the settings entry ninth.
     */
    private void setNavMenuItemsSetter() {
        navMenuItems = new ArrayList<>();
        navMenuItems.add(new NavMenuItem(R.drawable.home_ic, getString(R.string.home)));
        navMenuItems.add(new NavMenuItem(R.drawable.schedule_ic, getString(R.string.schedual)));
        navMenuItems.add(new NavMenuItem(R.drawable.sebha_ic, getString(R.string.sibha)));
        navMenuItems.add(new NavMenuItem(R.drawable.kebla_ic, getString(R.string.kibla)));
        navMenuItems.add(new NavMenuItem(R.drawable.eslamyat_ic, getString(R.string.eslamyat)));
        navMenuItems.add(new NavMenuItem(R.drawable.ic_zakat_calculator, getString(R.string.zakat_calculator)));
        navMenuItems.add(new NavMenuItem(R.drawable.ic_masaged, getString(R.string.mosquesTitle)));
        navMenuItems.add(new NavMenuItem(R.drawable.ic_tlawat, getString(R.string.tlawat)));
        navMenuItems.add(new NavMenuItem(R.drawable.ic_settings, getString(R.string.theSettings)));
    }

}
