/*
 * Callbacks the advices presenter uses to toggle progress indicators and report results.
 */
package net.drasato.mbcramadan.advicesBox.list;

public interface ViewAdvicesBox {

    void showProgress(boolean show);
    void showPagingProgress(boolean show);
    void onItemsLoaded();
    void onLoadingItemsError(String message);

}
