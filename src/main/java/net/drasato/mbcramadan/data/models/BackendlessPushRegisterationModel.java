/*
 * Carries the device details and channel names for a push registration; Gson writes
 * operatingSystem under the key os.
 */
package net.drasato.mbcramadan.data.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BackendlessPushRegisterationModel {
    public String deviceToken;
    @SerializedName("os")
    public String operatingSystem;
    public String deviceId;
    public String expiration;
    public String osVersion;
    public ArrayList<String> channels;
}
