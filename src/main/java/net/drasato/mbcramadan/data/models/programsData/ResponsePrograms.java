/*
 * Gson target for a paged response: loadedItems and totalItems are counts, and the "content" array
 * becomes the channel list. The setters let code fill in or replace fields after parsing.
 */
package net.drasato.mbcramadan.data.models.programsData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponsePrograms {

    @SerializedName("loadedItems")
    @Expose
    private int loadedItems;
    @SerializedName("totalItems")
    @Expose
    private int totalItems;
    /**
     * Starts as null and stays null when the JSON has no "content" key, so getChannels can return
     * null.
     */
    @SerializedName("content")
    @Expose
    private List<Channel> mChannels = null;
    public int getLoadedItems() {
        return loadedItems;
    }

    public void setLoadedItems(int loadedItems) {
        this.loadedItems = loadedItems;
    }

    public int getTotalItems() {
        return totalItems;
    }

    public void setTotalItems(int totalItems) {
        this.totalItems = totalItems;
    }

    public List<Channel> getChannels() {
        return mChannels;
    }

    public void setChannels(List<Channel> channels) {
        this.mChannels = channels;
    }
}
