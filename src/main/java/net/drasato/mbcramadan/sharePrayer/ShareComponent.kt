/*
 * Dagger subcomponent that injects SharePrayerFragment using bindings from ShareModule.
 */
package net.drasato.mbcramadan.sharePrayer

import dagger.Subcomponent

@Subcomponent(
        modules = [
            ShareModule::class
        ]
)
interface ShareComponent {
    fun inject(sharePrayerBottomSheet: SharePrayerFragment)
}
