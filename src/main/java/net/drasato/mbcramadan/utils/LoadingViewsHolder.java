package net.drasato.mbcramadan.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * Switches a screen between its three loading states: the progress view while loading, the
 * content once data is shown, and the error text when loading ends without data. Until the first
 * call the views keep the visibility the layout gives them.
 */
public class LoadingViewsHolder {

    private final View contentView;
    private final View errorView;
    private final View progressView;

    /**
     * Whether showData has run since the last showProgress.
     */
    private boolean dataShown;

    /**
     * @param root          the inflated screen
     * @param contentId     the view that holds the data
     * @param margin        space in pixels around the progress and error views
     * @param errorTextId   the error text, also the retry button
     * @param progressId    the progress indicator
     */
    public LoadingViewsHolder(View root, int contentId, int margin, int errorTextId, int progressId) {
        contentView = root.findViewById(contentId);
        errorView = root.findViewById(errorTextId);
        progressView = root.findViewById(progressId);
        setMargin(errorView, margin);
        setMargin(progressView, margin);
    }

    public void setOnErrorClickListener(View.OnClickListener onClickListener) {
        if (errorView != null) {
            errorView.setOnClickListener(onClickListener);
        }
    }

    /**
     * Loading: only the progress view is visible.
     */
    public void showProgress() {
        dataShown = false;
        setVisibility(progressView, View.VISIBLE);
        setVisibility(errorView, View.GONE);
        setVisibility(contentView, View.GONE);
    }

    /**
     * Loading ended. Unless data has been shown, the error text replaces the content so the user
     * can retry.
     */
    public void dismissProgress() {
        setVisibility(progressView, View.GONE);
        if (!dataShown) {
            setVisibility(contentView, View.GONE);
            setVisibility(errorView, View.VISIBLE);
        }
    }

    /**
     * Data: only the content is visible.
     */
    public void showData() {
        dataShown = true;
        setVisibility(contentView, View.VISIBLE);
        setVisibility(errorView, View.GONE);
        setVisibility(progressView, View.GONE);
    }

    private static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    private static void setMargin(View view, int margin) {
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(margin, margin, margin, margin);
        }
    }
}
