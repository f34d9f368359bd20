/*
 * Contract for values kept in shared preferences: the azan prayer settings list, the selected azan
 * sound id, and the zakat asset list, which can be saved one entry at a time or as a whole.
 */
package net.drasato.mbcramadan.data.shared_prefrences;

import java.util.ArrayList;

import net.drasato.mbcramadan.data.models.AzanPrayer;
import net.drasato.mbcramadan.data.models.ZakatAssets;

public interface IPreferencesDataSource {


    ArrayList<AzanPrayer> getAzanPrayersArrayList();

    void setAzanPrayers(ArrayList<AzanPrayer> azanPrayers);

    int getSelectedAzanSoundFileId();

    ArrayList<ZakatAssets> getZakatAssets();

    void saveZakat(ZakatAssets zakatAsset);

    void saveZakatList(ArrayList<ZakatAssets> zakatAssets);
}
