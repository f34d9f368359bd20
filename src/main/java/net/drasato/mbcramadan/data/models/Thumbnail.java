/*
 * Gson mapping of a thumbnail: the JSON "link" array as ThumbnailLink entries.
 */
package net.drasato.mbcramadan.data.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Thumbnail {
    @SerializedName("link")
    public ArrayList<ThumbnailLink> Link;
}
