/*
 * Builds the list of sound choices from the prayers_sounds JSON raw resource. It marks as checked
 * each entry whose resolved raw resource id equals the id stored in preferences, with prayer_1
 * used when nothing is stored. When the JSON yields no list or an empty one, a single checked
 * entry for prayer_1 is returned instead.
 */
package net.drasato.mbcramadan.azanSounds;

import android.content.Context;

import com.google.gson.Gson;

import io.reactivex.Single;

import java.io.InputStream;
import java.util.ArrayList;

import net.drasato.mbcramadan.R;
import net.drasato.mbcramadan.common.mvvm_base.BaseRepository;
import net.drasato.mbcramadan.data.models.AzanSoundFile;
import net.drasato.mbcramadan.data.models.PrayerSoundFiles;
import net.drasato.mbcramadan.data.shared_prefrences.IPreferencesDataSource;
import net.drasato.mbcramadan.helpers.Utilities;

public class RepositoryAzanSounds extends BaseRepository {


    private Context context;
    private Gson gson;
    private IPreferencesDataSource iPreferencesDataSource;

    RepositoryAzanSounds(Context context, Gson gson, IPreferencesDataSource iPreferencesDataSource) {
        this.context = context;
        this.gson = gson;
        this.iPreferencesDataSource = iPreferencesDataSource;
    }

    Single<ArrayList<AzanSoundFile>> getAzanSoundFiles() {

        // -1 means no id is stored; prayer_1 then counts as the selection.
        int selectedSoundPrayerFileId = iPreferencesDataSource.getSelectedAzanSoundFileId();
        if (selectedSoundPrayerFileId == -1)
            selectedSoundPrayerFileId = R.raw.prayer_1;
        ArrayList<AzanSoundFile> azanSoundFiles = new ArrayList<>();

        InputStream jsonFileInputStream = context.getResources().openRawResource(R.raw.prayers_sounds);
        String jsonFile = Utilities.inputStreamToString(jsonFileInputStream);
        PrayerSoundFiles prayerSoundFiles = gson.fromJson(jsonFile, PrayerSoundFiles.class);
        if (prayerSoundFiles != null && prayerSoundFiles.getList() != null && prayerSoundFiles.getList().size() > 0) {

            for (PrayerSoundFiles.PrayerFile prayerFile : prayerSoundFiles.getList()) {
                // The file name is resolved to a resource id, and that id is both stored on the
                // entry and compared with the stored id. Example: if the stored id equals the id
                // resolved for the second file, only that entry is checked. If no entry matches,
                // none is checked.
                int id = Utilities.getResourceIdFromName(context, prayerFile.getFileName());
                azanSoundFiles.add(new AzanSoundFile(prayerFile.getDisplayName(), selectedSoundPrayerFileId == id, id));

            }
        } else
            azanSoundFiles.add(new AzanSoundFile("صوت المؤذن الأول", true, R.raw.prayer_1));

        // The JSON is read and parsed right here when the method is called. The lambda only
        // returns the finished list.
        return createSingle(() -> azanSoundFiles);

    }

}
