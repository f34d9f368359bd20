/*
 * Callbacks through which IslmaicsDataPresenter reports progress, the grouped results, or the
 * empty and error states to the screen.
 */
package net.drasato.mbcramadan.islam;

import java.util.ArrayList;

import net.drasato.mbcramadan.data.models.IslamicDataCategory;

public interface IslamicsView {

    void bindData(ArrayList<IslamicDataCategory> islamicDataCategories);

    void showHideProgress(boolean show);

    void showHidePagingProgress(boolean show);

    void noInternet();

    void getDataError(String message);

    void noData();
}
