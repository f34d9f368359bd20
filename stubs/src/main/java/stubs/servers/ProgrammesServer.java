/*
 * Stands in for the channels' programme-schedule API (http://programs.example:8030/programs_api/),
 * which the app asks for one channel's shows on one day. It answers from the schedule it is given.
 *
 * GET /programs_api/?ProgramsDate=yyyy-MM-dd&ChannelID=n
 *   [{"Code":0,"Show":[{"ShowID","ShowTitle","ShowDateAndTime":"yyyy-MM-ddTHH:mm:ss" (UTC),
 *     "ShowDuration","ShowImageUrl"}, ...]}]
 *   with the shows of that channel on that date, in order of ShowDateAndTime; "Show" is [] when the
 *   schedule has none. A bad date or channel is answered 400.
 */
package stubs.servers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProgrammesServer extends Endpoint {

    static final String PATH = "/programs_api/";

    /** date (yyyy-MM-dd) -> channel id -> shows */
    private final Map<String, Map<Integer, List<JsonObject>>> schedule = new HashMap<>();

    /**
     * Sets the shows of one channel on one date: a JSON array of Show objects, or of
     * {"Code":..,"Show":[..]} objects as the API itself replies.
     */
    public synchronized void setSchedule(String date, int channelId, String showsJson) {
        putShows(checkDate(date), channelId, JsonParser.parseString(showsJson).getAsJsonArray());
    }

    /**
     * Replaces the whole schedule: {"yyyy-MM-dd": {"<channel id>": [shows], ...}, ...}, shows as in
     * setSchedule(date, channelId, showsJson).
     */
    public synchronized void setSchedule(String scheduleJson) {
        JsonObject all = JsonParser.parseString(scheduleJson).getAsJsonObject();
        schedule.clear();
        for (Map.Entry<String, JsonElement> day : all.entrySet())
            for (Map.Entry<String, JsonElement> channel : day.getValue().getAsJsonObject().entrySet())
                putShows(checkDate(day.getKey()), Integer.parseInt(channel.getKey().trim()),
                        channel.getValue().getAsJsonArray());
    }

    @Override
    protected synchronized void clear() {
        schedule.clear();
    }

    private void putShows(String date, int channelId, JsonArray items) {
        List<JsonObject> shows = new ArrayList<>();
        for (JsonElement item : items) {
            JsonObject o = item.getAsJsonObject();
            if (o.has("Show") && o.get("Show").isJsonArray()) {
                for (JsonElement show : o.getAsJsonArray("Show"))
                    shows.add(show.getAsJsonObject());
            } else {
                shows.add(o);
            }
        }
        Map<Integer, List<JsonObject>> channels = schedule.get(date);
        if (channels == null)
            schedule.put(date, channels = new HashMap<>());
        channels.put(channelId, shows);
    }

    private static String checkDate(String date) {
        return LocalDate.parse(date.trim()).toString();
    }

    void serve(HttpExchange exchange) throws Exception {
        Map<String, String> q = query(exchange);
        String date;
        try {
            date = checkDate(required(q, "ProgramsDate"));
        } catch (DateTimeParseException e) {
            throw new BadRequest("ProgramsDate must be yyyy-MM-dd: " + q.get("ProgramsDate"));
        }
        int channelId = intParam(q, "ChannelID", null);

        List<JsonObject> shows = new ArrayList<>();
        synchronized (this) {
            Map<Integer, List<JsonObject>> channels = schedule.get(date);
            if (channels != null && channels.get(channelId) != null)
                for (JsonObject show : channels.get(channelId))
                    shows.add(show.deepCopy());
        }
        Collections.sort(shows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                String ta = startOf(a), tb = startOf(b);
                if (ta == null || tb == null)
                    return ta == null ? (tb == null ? 0 : 1) : -1;
                return ta.compareTo(tb);
            }
        });
        JsonArray showArray = new JsonArray();
        for (JsonObject show : shows)
            showArray.add(show);
        JsonObject content = new JsonObject();
        content.addProperty("Code", 0);
        content.add("Show", showArray);
        JsonArray reply = new JsonArray();
        reply.add(content);
        sendJson(exchange, 200, reply);
    }

    private static String startOf(JsonObject show) {
        JsonElement e = show.get("ShowDateAndTime");
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
