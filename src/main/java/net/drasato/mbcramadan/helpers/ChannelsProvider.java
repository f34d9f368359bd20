/*
 * Holds a static list of six channels, built lazily. Each channel is made from a numeric id,
 * localized strings and drawable resources. Lookups by id scan that list. The list is built on the
 * first call that passes a Context and reused for the rest of the process, so its strings stay in
 * the language that was active then.
 */
package net.drasato.mbcramadan.helpers;

import android.content.Context;

import java.util.ArrayList;

import net.drasato.mbcramadan.R;
import net.drasato.mbcramadan.data.models.MBCChannel;

public class ChannelsProvider {

    /**
     * Static, so one list is shared by every caller and every ChannelsProvider instance.
     */
    private static ArrayList<MBCChannel> mMBCChannels;

    public static ArrayList<MBCChannel> getMBCChannels(Context context) {

        // Later calls return the cached list and ignore their context.
        if (mMBCChannels == null) {
            mMBCChannels = new ArrayList<>();

            // The arguments differ per channel: some pass empty strings for the unused name parts,
            // and the final flag is true for three of the six channels.
            mMBCChannels.add(new MBCChannel(1, context.getString(R.string.MBC1Name), "", "", R.drawable.mbc1_logo, R.drawable.mbc1_bg, false));
            mMBCChannels.add(new MBCChannel(37, context.getString(R.string.drama), context.getString(R.string.MBC), "", R.drawable.drama_logo, R.drawable.drama_bg, true));
            mMBCChannels.add(new MBCChannel(56, context.getString(R.string.masr), context.getString(R.string.MBC), "", R.drawable.masr_logo, R.drawable.mbcmasr_bg, false));
            mMBCChannels.add(new MBCChannel(70, context.getString(R.string.number2), context.getString(R.string.masr), context.getString(R.string.MBC), R.drawable.masr2_logo, R.drawable.masr2_bg, true));
            mMBCChannels.add(new MBCChannel(136, context.getString(R.string.MBC5), "", "", R.drawable.mbc5_logo, R.drawable.mbc5_bg, false));
            mMBCChannels.add(new MBCChannel(130, context.getString(R.string.Iraq), context.getString(R.string.MBC), "", R.drawable.iraq_channel_logo, R.drawable.iraq_channel_bg, true));

        }

        return mMBCChannels;
    }

    public MBCChannel getMBCChannelById(Context context, int Id) {

        // A linear scan where the first channel with a matching Id wins; an id not in the list
        // gives null.
        if (mMBCChannels != null && mMBCChannels.size() > 0) {
            for (int i = 0; i < mMBCChannels.size(); i++) {
                if (mMBCChannels.get(i).Id == Id){
                    return mMBCChannels.get(i);
                }
            }
        }else {
            // Fills the list and retries once. The retry finds six entries and takes the scanning
            // branch, so the recursion stops after one level.
            getMBCChannels(context);
            return getMBCChannelById(context, Id);
        }
        return null;
    }

}
