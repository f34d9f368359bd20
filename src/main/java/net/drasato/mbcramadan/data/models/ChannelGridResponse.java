/*
 * Maps a channel-grid JSON reply through Gson into a list of channels, a total size and an error
 * code.
 */
package net.drasato.mbcramadan.data.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ChannelGridResponse {

    @SerializedName("channel")
    public ArrayList<MBCChannel> Channel;
    @SerializedName("totalSize")
    public int TotalSize;
    @SerializedName("errorCode")
    public int ErrorCode;
}
