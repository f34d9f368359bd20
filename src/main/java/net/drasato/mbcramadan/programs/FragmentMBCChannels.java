/*
 * Shows the channel list from ChannelsProvider in a vertical RecyclerView with a banner ad, and
 * opens a channel's programs list when a row is clicked. onCreateView loads the channel list,
 * starts the ad load and sends a "Channels" page view. onViewCreated then builds the adapter over
 * that same list and checks the programs item in the navigation menu. The adapter calls back
 * onChannelClick with a row position, which is used as an index into the list.
 */
package net.drasato.mbcramadan.programs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import java.util.ArrayList;

import net.drasato.mbcramadan.MBCRamadanApplication;
import net.drasato.mbcramadan.R;
import net.drasato.mbcramadan.adapters.ChannelsRecyclerAdapter;
import net.drasato.mbcramadan.common.FragmentBase;
import net.drasato.mbcramadan.data.models.MBCChannel;
import net.drasato.mbcramadan.helpers.ChannelsProvider;

public class FragmentMBCChannels extends FragmentBase implements ChannelsRecyclerAdapter.ChannelsInteractionListener {

    private ArrayList<MBCChannel> mMBCChannels;
    private Context mContext;
    private ChannelsRecyclerAdapter channelsRecyclerAdapter;
    private RecyclerView recyclerView;


    public static FragmentMBCChannels newInstance() {
        return new FragmentMBCChannels();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mbc_channels_list, container, false);
        mContext = getActivity();
        // This must run before initializeViews, which hands the list to the adapter; onCreateView
        // always runs before onViewCreated, which keeps that order.
        mMBCChannels = ChannelsProvider.getMBCChannels(mContext);
        AdView adView = rootView.findViewById(R.id.publisherAdView_channels_list);
        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
        adView.loadAd(adRequest);
        MBCRamadanApplication.getInstance().sendPageViewToAnalytics("Channels");
        return rootView;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeViews(view);
        // Marks the programs menu entry as current; when the menu lacks that item, findItem
        // returns null and nothing is checked.
        MenuItem menuItem =
                getNavView(requireActivity()).getMenu().findItem(R.id.programsFragment);
        if (menuItem != null) {
            menuItem.setChecked(true);
        }
    }

    @Override
    protected void initializeViews(View view) {
        recyclerView = view.findViewById(R.id.lst_channels_list);
        initChannelRecyclerView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initToolbar() {
    }

    @Override
    protected void setListeners() {

    }

    @Override
    public void onChannelClick(int position) {
        channelClicked(position);
    }

    private void channelClicked(int position) {
        Bundle args = new Bundle();
        // The position indexes mMBCChannels directly, so it is valid only while the adapter shows
        // this same list in the same order. The channel travels as a Parcelable under the key
        // "mbc-channel".
        args.putParcelable("mbc-channel", mMBCChannels.get(position));
        navigate(R.id.action_open_FragmentChannelProgramsList, args);
    }

    private void initChannelRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // The fragment itself is passed as the adapter's click listener, which is how row clicks
        // reach onChannelClick.
        channelsRecyclerAdapter = new ChannelsRecyclerAdapter(mMBCChannels, getActivity(), this);
        recyclerView.setAdapter(channelsRecyclerAdapter);
    }

}
