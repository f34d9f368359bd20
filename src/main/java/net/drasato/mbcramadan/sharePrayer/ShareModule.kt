/*
 * Supplies Dagger bindings: a SharePrayerRepository built from the injected Context, and a
 * SharePrayerViewModelFactory built from that Context and a repository from the first provider.
 */
package net.drasato.mbcramadan.sharePrayer

import android.content.Context
import dagger.Module
import dagger.Provides

@Module
class ShareModule {

    @Provides
    internal fun provideSharePrayerRepository(context: Context): SharePrayerRepository {
        return SharePrayerRepository(context)
    }

    @Provides
    internal fun provideSharePrayerViewModelFactory(
            context: Context,
            sharePrayerRepository: SharePrayerRepository
    ): SharePrayerViewModelFactory {
        return SharePrayerViewModelFactory(context, sharePrayerRepository)
    }
}
