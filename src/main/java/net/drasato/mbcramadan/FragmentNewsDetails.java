/*
 * Shows one news or advice text, taken from the fragment arguments, under a toolbar. The view is
 * inflated in onCreateView and bound in onViewCreated. The toolbar is set up later, in
 * onActivityCreated, after the views have been found.
 */
package net.drasato.mbcramadan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import net.drasato.mbcramadan.common.FragmentBase;

public class FragmentNewsDetails extends FragmentBase{

    Toolbar toolbar;
    private TextView txtNewsDetails;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initializeViews finds the toolbar here, so initToolbar, which runs later in
        // onActivityCreated, gets a non-null toolbar.
        initializeViews(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initToolbar();
    }

    @Override
    protected void initToolbar() {
        setToolbar(toolbar,getString(R.string.adviceBox),true, -1,true);
    }

    @Override
    protected void initializeViews(View view) {
        // Arguments must be set before the fragment is shown. If the "News_details" key is
        // missing, the text is empty.
        String newsDetails = getArguments().getString("News_details", "");
        txtNewsDetails = view.findViewById(R.id.txt_news_details);
        toolbar = view.findViewById(R.id.appToolbar);
        txtNewsDetails.setText(newsDetails);
    }

    @Override
    protected void setListeners() {

    }
}
