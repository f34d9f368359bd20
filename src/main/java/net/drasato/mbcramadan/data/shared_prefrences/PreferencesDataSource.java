/*
 * Stores azan and zakat data in the app's default SharedPreferences and turns lists into JSON
 * strings with the injected Gson. Reads parse the stored string and fall back to a default when
 * nothing has been stored. Writes replace the whole list under a single key. saveZakat reads the
 * current list, edits it and writes it back through saveZakatList.
 */
package net.drasato.mbcramadan.data.shared_prefrences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

import net.drasato.mbcramadan.data.models.AzanPrayer;
import net.drasato.mbcramadan.data.models.ZakatAssets;

@Singleton
public class PreferencesDataSource implements IPreferencesDataSource {

    private Context context;
    private final SharedPreferences sharedPreferences;
    private final Gson gson;

    @Inject
    public PreferencesDataSource(Context context, Gson gson) {
        this.context = context;
        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.gson = gson;
    }

    private void setString(String key, String value) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a read that follows sees the new value.
        this.sharedPreferences.edit().putString(key, value).apply();
    }

    private String getString(String key, String defValue) {
        return this.sharedPreferences.getString(key, defValue);
    }

    @Override
    public ArrayList<AzanPrayer> getAzanPrayersArrayList() {
        String json = getString("AZAN_PRAYER_KEY", "");
        if (!json.isEmpty()) {
            TypeToken<ArrayList<AzanPrayer>> token = new TypeToken<ArrayList<AzanPrayer>>() {
            };
            return gson.fromJson(json, token.getType());
        }
        // When no JSON has been saved yet, this returns a fresh default list from AzanPrayer
        // without storing it.
        return AzanPrayer.createDefaultAzanPrayerList(context);
    }

    @Override
    public void setAzanPrayers(ArrayList<AzanPrayer> azanPrayers) {
        String json = gson.toJson(azanPrayers);
        setString("AZAN_PRAYER_KEY", json);
    }

    @Override
    public int getSelectedAzanSoundFileId() {
        // Returns -1 when no sound has been selected; no method in this class writes this key.
        return sharedPreferences.getInt("SELECTED_AZAN_SOUND_ID", -1);
    }

    @Override
    public ArrayList<ZakatAssets> getZakatAssets() {
        String json = getString("key_zakat", "");
        if (!json.isEmpty()) {
            TypeToken<ArrayList<ZakatAssets>> token = new TypeToken<ArrayList<ZakatAssets>>() {
            };
            return gson.fromJson(json, token.getType());
        }
        return new ArrayList<>();
    }

    @Override
    public void saveZakat(ZakatAssets zakatAsset) {
        ArrayList<ZakatAssets> zakatAssetsArrayList = getZakatAssets();
        int updatedItemPosition = -1;

        // An existing entry (identified by its timestamp) is replaced rather than duplicated
        if (zakatAsset.getTimestamp() > 0) {
            updatedItemPosition = -1;
            for (int i = 0; i < zakatAssetsArrayList.size(); i++) {
                if (zakatAsset.getTimestamp() == zakatAssetsArrayList.get(i).getTimestamp()) {
                    updatedItemPosition = i;
                    break;
                }
            }
            if (updatedItemPosition > -1) {
                zakatAssetsArrayList.remove(updatedItemPosition);
            }
        }

        // The timestamp is reset to the current time on every save. For example, with [A(100),
        // B(200)], saving B(200) removes B and stores [B(now), A(100)].
        zakatAsset.setTimestamp(System.currentTimeMillis());

        // Inserting at index 0 moves each saved entry to the front of the stored list.
        zakatAssetsArrayList.add(0, zakatAsset);
        saveZakatList(zakatAssetsArrayList);
    }

    @Override
    public void saveZakatList(ArrayList<ZakatAssets> zakatAssets) {
        String json = gson.toJson(zakatAssets);
        setString("key_zakat", json);
    }


}
