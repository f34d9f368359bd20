/*
 * Reads and edits the list of saved zakat records kept in the preferences data source and wraps
 * the result in a Single of Status for the view model. All the work runs when a method is called;
 * the returned Single only delivers a value computed beforehand.
 */
package net.drasato.mbcramadan.zakat.zakatListing;

import io.reactivex.Single;

import java.util.ArrayList;

import net.drasato.mbcramadan.common.mvvm_base.BaseRepository;
import net.drasato.mbcramadan.data.models.Status;
import net.drasato.mbcramadan.data.models.ZakatAssets;
import net.drasato.mbcramadan.data.shared_prefrences.IPreferencesDataSource;

public class RepositoryZakatListing extends BaseRepository {

    private IPreferencesDataSource iPreferencesDataSource;

    RepositoryZakatListing(IPreferencesDataSource iPreferencesDataSource) {
        this.iPreferencesDataSource = iPreferencesDataSource;
    }

    Single<Status<ArrayList<ZakatAssets>>> getZakat() {

        // Read at call time, so a later subscription still delivers the list as it was when
        // getZakat ran.
        final ArrayList<ZakatAssets> zakatAssetsArrayList = iPreferencesDataSource.getZakatAssets();
        return createSingle(() -> Status.success(zakatAssetsArrayList));
    }

    Single<Status<ArrayList<ZakatAssets>>> deleteZakat(ZakatAssets zakatAssets) {

        ArrayList<ZakatAssets> zakatAssetsArrayList = null;
        try {
            zakatAssetsArrayList = iPreferencesDataSource.getZakatAssets();
            // Records are matched by timestamp, and only the first match is removed. If nothing
            // matches, nothing is saved and the unchanged list is still returned as a success.
            int zakatToBeRemovedIndexPosition = -1;
            for (int i = 0; i < zakatAssetsArrayList.size(); i++) {
                final ZakatAssets zakatItem = zakatAssetsArrayList.get(i);
                if (zakatItem.getTimestamp() == zakatAssets.getTimestamp()) {
                    zakatToBeRemovedIndexPosition = i;
                    break;
                }
            }
            if (zakatToBeRemovedIndexPosition > -1) {
                zakatAssetsArrayList.remove(zakatToBeRemovedIndexPosition);
                iPreferencesDataSource.saveZakatList(zakatAssetsArrayList);
            }

            final ArrayList<ZakatAssets> updatedZakatAssetsArrayList = zakatAssetsArrayList;
            return createSingle(() -> Status.success(updatedZakatAssetsArrayList));
        } catch (Exception e) {
            e.printStackTrace();
            return createSingle(() -> Status.error());
        }
    }
}
