/*
 * Holds a Hijri date and weekday as optional nullable strings.
 */
package net.drasato.mbcramadan.data.models.sharePrayer

data class SharePrayerDateModel(
    var hijriDate: String? = null,
    var dayOfTheWeek: String? = null
)
