/*
 * Data access for the prayer screen. It reads and writes the enabled-prayer list through the
 * preferences source and fetches one day's prayer times from the remote source. Reads are returned
 * as Singles built by the base class createSingle, so callers choose the thread. The write is a
 * plain direct call.
 */
package net.drasato.mbcramadan.azansPrayer;

import android.content.Context;

import io.reactivex.Single;

import java.util.ArrayList;

import net.drasato.mbcramadan.common.mvvm_base.BaseRepository;
import net.drasato.mbcramadan.data.models.AzanPrayer;
import net.drasato.mbcramadan.data.models.DayPrayerTime;
import net.drasato.mbcramadan.data.models.PrayerTimeRequest;
import net.drasato.mbcramadan.data.models.Status;
import net.drasato.mbcramadan.data.remote.IRemoteDataSource;
import net.drasato.mbcramadan.data.shared_prefrences.IPreferencesDataSource;

public class RepositoryAzanPrayer extends BaseRepository {
    private IRemoteDataSource iRemoteDataSource;
    private IPreferencesDataSource iPreferencesDataSource;
    private Context context;

    public RepositoryAzanPrayer(Context context, IRemoteDataSource iRemoteDataSource, IPreferencesDataSource iPreferencesDataSource) {
        this.context = context;
        this.iRemoteDataSource = iRemoteDataSource;
        this.iPreferencesDataSource = iPreferencesDataSource;
    }

    Single<ArrayList<AzanPrayer>> getAzanEnabledPrayers() {
        // The preferences read happens inside the lambda handed to createSingle, not in this
        // method body.
        return createSingle(() -> iPreferencesDataSource.getAzanPrayersArrayList());
    }

    void setEnabledAzanPrayers(ArrayList<AzanPrayer> azanPrayers) {
        iPreferencesDataSource.setAzanPrayers(azanPrayers);
    }

    public Single<Status<DayPrayerTime>> getDayPrayerTimes(PrayerTimeRequest mPrayerTimeRequest) {
        // Connectivity is checked once, when this method is called, not when the Single is
        // subscribed. When offline, the remote source is never touched and the Single carries
        // Status.noNetwork.
        if (isConnected(context)) {
            return createSingle(() -> iRemoteDataSource.getDayPrayerTimes(mPrayerTimeRequest));
        }
        return createSingle(Status::noNetwork);
    }
}
