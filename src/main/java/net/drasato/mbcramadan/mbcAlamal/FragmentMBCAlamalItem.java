/*
 * Shows one pager page: an image, a description whose web URLs become tappable, and an optional
 * link line, chosen by the position that newInstance stores in the arguments. onCreateView binds
 * the views. After that, onActivityCreated sets the context, attaches the icon listeners and fills
 * the page. The order matters because loadData and the listeners use both the views and the
 * context. Page 0 shows a link line that opens an app store listing. Page 1 hides that line and
 * makes lnrContentContainer visible. Each of the five icons opens its own fixed URL through
 * Utilities.openURL.
 */
package net.drasato.mbcramadan.mbcAlamal;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import net.drasato.mbcramadan.R;
import net.drasato.mbcramadan.common.FragmentBase;
import net.drasato.mbcramadan.helpers.Utilities;

public class FragmentMBCAlamalItem extends FragmentBase {

    private TextView txtMBCAlAmalDesc, txtMBCAlAmalLink;
    private ImageView imgMBCAlAmal, imgWebPage, imgYoutube, imgFacebook, imgInstagram, imgTwitter;
    /**
     * Set from getActivity() in onActivityCreated and null before that, so the click listeners
     * depend on that call having run.
     */
    private Context context;
    private LinearLayout lnrContentContainer;

    /**
     * @return A new instance of FragmentMBCAlamalItem for the given page position.
     */
    public static FragmentMBCAlamalItem newInstance(int position) {
        FragmentMBCAlamalItem fragment = new FragmentMBCAlamalItem();
        Bundle args = new Bundle();
        // onActivityCreated reads this back under the same key. If the key were missing, getInt
        // would return 0 and page 0 would show.
        args.putInt("key_position", position);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_mbc_alamal_item, container, false);
        initializeViews(view);
        return view;
    }

    @Override
    protected void initializeViews(View v) {
        imgMBCAlAmal = v.findViewById(R.id.imgMBCAlAmal);
        txtMBCAlAmalDesc = v.findViewById(R.id.txtMBCAlAmalDesc);
        txtMBCAlAmalLink = v.findViewById(R.id.txtMBCAlAmalLink);
        // A bitwise OR adds the underline and keeps any paint flags already set on the text.
        txtMBCAlAmalLink.setPaintFlags(txtMBCAlAmalLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        imgWebPage = v.findViewById(R.id.imgWebPage);
        imgYoutube = v.findViewById(R.id.imgYoutube);
        imgFacebook = v.findViewById(R.id.imgFacebook);
        imgInstagram = v.findViewById(R.id.imgInstagram);
        imgTwitter = v.findViewById(R.id.imgTwitter);
        lnrContentContainer = v.findViewById(R.id.lnrContentContainer);
    }

    @Override
    protected void initToolbar() {

    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initializeVariables();
        setListeners();
        // Without arguments nothing is loaded, and the page keeps the defaults from its layout.
        if (getArguments() != null) {
            int position = getArguments().getInt("key_position");
            // Any non-negative position is passed on, but loadData fills only 0 and 1. Any other
            // value leaves the description empty and the image resource 0.
            if (position > -1) loadData(position);
            // Only page 1 shows the container, so on page 0 it keeps the visibility set in the
            // layout.
            if (position == 1) lnrContentContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Chooses the description, image and link behaviour for each page, then applies the steps both
     * pages share.
     */
    private void loadData(int position) {
        String desc = "";
        int resId = 0;
        switch (position) {
            case 0:
                desc = getString(R.string.shareTheMealDesc);
                resId = R.drawable.img_share_the_meal;
                txtMBCAlAmalLink.setText(getString(R.string.downloadShareMealApp));
                txtMBCAlAmalLink.setOnClickListener(shareMealClickListener);
                break;
            case 1:
                desc = getString(R.string.mbcAlamalDesc);
                resId = R.drawable.img_mbc_hope;
                txtMBCAlAmalLink.setVisibility(View.GONE);
                break;
        }
        txtMBCAlAmalDesc.setText(desc);
        txtMBCAlAmalDesc.setClickable(true);
        // Linkify turns the web URLs found in the description into clickable spans. It runs after
        // setText because it works on the text already set.
        Linkify.addLinks(txtMBCAlAmalDesc, Linkify.WEB_URLS);
        imgMBCAlAmal.setImageResource(resId);
    }


    private void initializeVariables() {
        context = getActivity();
    }


    @Override
    protected void setListeners() {
        imgFacebook.setOnClickListener(contentPagesClickListener);
        imgTwitter.setOnClickListener(contentPagesClickListener);
        imgYoutube.setOnClickListener(contentPagesClickListener);
        imgInstagram.setOnClickListener(contentPagesClickListener);
        imgWebPage.setOnClickListener(contentPagesClickListener);
    }


    /**
     * Maps the id of the tapped icon to a URL. An id with no matching case leaves url empty, and a
     * general error toast shows instead.
     */
    private View.OnClickListener contentPagesClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String url = "";
            switch (v.getId()) {
                case R.id.imgFacebook:
                    url = "https://www.facebook.com/examplecharity/";
                    break;
                case R.id.imgInstagram:
                    url = "https://www.instagram.com/examplecharity/";
                    break;
                case R.id.imgTwitter:
                    url = "https://twitter.com/examplecharity";
                    break;
                case R.id.imgWebPage:
                    url = "http://www.broadcaster.example/ar/corporate/csr.html";
                    break;
                case R.id.imgYoutube:
                    url = "https://www.youtube.com/user/ExampleCharity/featured";
                    break;
            }
            if (!TextUtils.isEmpty(url))
                Utilities.openURL(context, url);
            else
                Utilities.showToast(context, getString(R.string.errorGeneral));
        }
    };

    /**
     * Attached only on page 0, to the link text.
     */
    private View.OnClickListener shareMealClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Utilities.openURL(context, "https://play.google.com/store/apps/details?id=org.sharethemeal.app&referrer=utm_source%3Dstmwebsite%26utm_medium%3Dwebsite%26utm_campaign%3Dpermanent");
        }
    };

    private View.OnClickListener basmetAlAmalClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Utilities.openURL(context, "http://www.broadcaster.example/basmetamaldonation");
        }
    };
}
