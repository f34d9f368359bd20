/*
 * Holds the parameters for a programme-schedule request: either a date range with a channel id,
 * api key and depth, or a single programme date with a channel id. Each constructor sets only some
 * of the fields and leaves the rest null, and nothing changes after construction.
 */
package net.drasato.mbcramadan.data.models.programsData;

public class ProgramRequest {
    private String toDate, fromDae, apiKey, depth, programDate;
    private int channelId;

    public ProgramRequest(String toDate, String fromDae, int channelId, String apiKey, String depth) {
        this.toDate = toDate;
        this.fromDae = fromDae;
        this.channelId = channelId;
        this.apiKey = apiKey;
        this.depth = depth;
    }

    public ProgramRequest(String toDate, String fromDae, int channelId) {
        this.toDate = toDate;
        this.fromDae = fromDae;
        this.channelId = channelId;
    }

    /**
     * getMbcProgramsList in RemoteDataSource reads only programDate and channelId, so requests for
     * that call must be built with this constructor.
     */
    public ProgramRequest(String programDate, int channelId) {
        this.programDate = programDate;
        this.channelId = channelId;
    }

    public String getToDate() {
        return toDate;
    }

    public String getFromDae() {
        return fromDae;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getDepth() {
        return depth;
    }

    public String getProgramDate() {
        return programDate;
    }
}
