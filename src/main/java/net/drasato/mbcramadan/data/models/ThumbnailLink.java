/*
 * One thumbnail link; each field maps an "@"-prefixed JSON key and is kept as unparsed text.
 */
package net.drasato.mbcramadan.data.models;

import com.google.gson.annotations.SerializedName;

public class ThumbnailLink {
    @SerializedName("@length")
    public String Length;
    @SerializedName("@href")
    public String Url;
    @SerializedName("@type")
    public String Type;
}
