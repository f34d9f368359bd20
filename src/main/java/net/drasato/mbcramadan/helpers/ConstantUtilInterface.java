/*
 * Gathers shared constants in an interface, so every field is implicitly public static final and
 * is reached by name or by implementing the interface. Nested interfaces group bundle keys,
 * analytics page names, Firebase settings and collection names, and outside links. The top-level
 * fields hold bundle and map keys, log tags, message and menu codes, and location thresholds.
 */
package net.drasato.mbcramadan.helpers;

import android.location.Location;

public interface ConstantUtilInterface {

    String MESSAGE_DEVICE_LOCATION_KEY = "deviceLocation";
    String MESSAGE_NORTH_DIRECTION_ANGLE_KEY = "northDirection";
    String QIBLA_BUNDLE_DELTA_KEY = "qiblaDelta";
    String COMPASS_BUNDLE_DELTA_KEY = "compassDelta";
    String IS_COMPASS_CHANGED = "compass";
    String IS_QIBLA_CHANGED = "qibla";
    String NAMAZ_LOG_TAG = "namaz";
    String NAMAZ_QIBLA_LOG_TAG = "namaz qibla Manager";
    String NORTH_CHANGED_MAP_KEY = "north";
    /**
     * QIBLA_CHANGED_MAP_KEY and IS_QIBLA_CHANGED share the value "qibla", so a map or bundle
     * cannot tell them apart if both are used in it.
     */
    String QIBLA_CHANGED_MAP_KEY = "qibla";
    /**
     * The three message codes are distinct values 1 to 3. A new code needs an unused value, or a
     * handler would confuse it with an existing one.
     */
    int ROTATE_IMAGES_MESSAGE = 1;
    int MESSAGE_ON_DEVICE_HEAD_DIRECTION = 2;
    int MESSAGE_ON_QIBLA_DIRECTION = 3;
    /**
     * Menu ids 33 to 35 must stay distinct from the other item ids in the same menu.
     */
    int MENU_ABOUT = 33;
    int MENU_PREFS = 34;
    int MENU_HELP  = 35;
    double MIN_DEGREE_FROM_NORTH = 3;
    /**
     * 1000 * 60 is computed in int as 60000 and then widened to long.
     */
    long MIN_LOCATION_TIME = 1000 * 60;
    long MIN_LOCATION_DISTANCE = 2000;
    double MIN_DISTANCE_BETWEEN_LOCATIONS = 10000;
    public static final int CURRENT_YEAR = 2018;

    /**
     * Interface fields are final, so previousLocation is always null and can never be assigned.
     */
    Location previousLocation = null;

    /**
     * A sentinel of -1 that marks that no program id is set.
     */
    int NO_ID_FOR_PROGRAM = -1;
    // MBC Hope
    interface MBCHope{
        /**
         * The two MBC Hope options are coded 0 and 1; each has a matching URL constant below.
         */
        int SHARE_THE_MEAL = 0;
        int MBC_ALAMAL = 1;
        String URL_BASMET_AL_AMAL = "http://www.broadcaster.example/basmetamaldonation";
        String URL_SHARE_THE_MEAL = "https://play.google.com/store/apps/details?id=org.sharethemeal.app&referrer=utm_source%3Dstmwebsite%26utm_medium%3Dwebsite%26utm_campaign%3Dpermanent";

    }

    interface Content{
        String KEY_WEB_PAGE_URL="http://www.broadcaster.example/ar/corporate/csr.html";
        String KEY_INSTAGRAM_URL="https://www.instagram.com/broadcasterhope/";
        String KEY_TWITTER_URL="https://twitter.com/broadcasterhope";
        String KEY_FACEBOOK_URL="https://www.facebook.com/BroadcasterHope/";
        String KEY_YOUTUBE_URL="https://www.youtube.com/user/BroadcasterHope/featured";
    }
    //********************************* Analytics *************************************
    interface AnalyticsPageNames{
        /**
         * The names recorded for analytics pages; changing one changes the name recorded from then
         * on.
         */
        String PAGE_PHOTO_OF_DAY = "PhotoOfTheDay";
        String PAGE_ADVICES_DETAILS  = "AdvicesBoxDetails";
        String PAGE_ADVICES_BOX  = "AdvicesBox";
        String PAGE_FASTING_DETAILS  = "FastingAndHealthDetails";
        String PAGE_FASTING  = "FastingAndHealth";
        String PROGRAMS = "programs";
        String PAGE_MBC_HOPE = "MBCAlAmal";
        String PAGE_ISLAMICS = "Islamics";
        String PAGE_AZAN_PRAYER = "AzanPrayer";
        String PAGE_RECORDING = "recording";
        String PAGE_AZAN_PRAYER_SOUNDS = "AzanPrayerSounds";
        String PAGE_NEARBY_MOSQUES = "nearbyMosques";
        String PAGE_SETTINGS = "Settings";
        String PAGE_TLAWAT = "tlawat";
        String PAGE_ZAKAT_LISTING = "ZakatListing";
        String PAGE_ZAKAT_CALCULATOR = "ZakatCalculator";
        String PAGE_ZAKAT_DISCLAIMER = "ZakatDisclaimer";
    }

    /**
     * Sender and receiver must use the same constant, or the Bundle lookup comes back empty.
     */
    interface BundleKeys{
        String KEY_TITLE = "key_title";
        String KEY_POSITION = "key_position";
        String KEY_DISCLAIMER = "key_disclaimer";
        String KEY_ADVICE = "key_advice";
        String KEY_FASTING_AND_HEALTH_ITEM = "key_fasting_and_health_item";
        String KEY_ZAKAT = "key_zakat";
    }

    /**
     * Nested interfaces are implicitly static, so these values are reached as
     * FirebaseConstants.PAGE_SIZE or FirebaseConstants.FirebaseCollections.HADITH.
     */
    interface FirebaseConstants{
        int PAGE_SIZE = 10;
        String COLUMN_UPDATED_AT = "updated_at";

       interface FirebaseCollections{
        String PHOTO_OF_DAY="photo_of_day_id";
        String ADVICES_BOX="do_and_donot_id";
        String HADITH="Hadith";
        String DUAA="Duaa";
        String QURAN_AND_HADITH_COLLECTION_NAME="Quran_and_Hadith_id";
        String FASTING_AND_HEALTH_NAME="Fasting_and_Health_id";
        }
    }
}
