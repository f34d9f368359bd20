/*
 * Stands in for the recitation-recordings host (https://competition.example/api_builder/...): lists
 * the stored recordings page by page, keeps what the app uploads, and serves the audio.
 *
 * POST /api_builder/api/Retrieve   multipart fields key, secret, limit, offset
 *   {"data":[{"file":{"value":"<audio URL>"},"username":{"value":..},"recordingname":{"value":..},
 *             "description":{"value":..}}, ...]}: items [offset, offset+limit) in the order they
 *   were stored (oldest first), {"data":[]} past the end.
 * POST /api_builder/api/submit     multipart fields key, secret, description, username,
 *   recordingname and the file part "file": stores the recording (listed from then on) and
 *   answers 200 {}. A missing field or an empty file is answered 400.
 * GET  /api_builder/files/<name>   the audio bytes (http port 80, the URL the list gives).
 */
package stubs.servers;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RecordingsServer extends Endpoint {

    static final String RETRIEVE_PATH = "/api_builder/api/Retrieve";
    static final String SUBMIT_PATH = "/api_builder/api/submit";
    static final String FILES_PATH = "/api_builder/files/";
    /** Where the listed audio is fetched from: this server's http listener on port 80. */
    public static final String FILES_URL = "http://competition.example" + FILES_PATH;

    private static final int MAX_LIMIT = 100;

    private static final class Stored {
        final String fileName;
        final byte[] audio;
        final String username;
        final String recordingName;
        final String description;

        Stored(String fileName, byte[] audio, String username, String recordingName, String description) {
            this.fileName = fileName;
            this.audio = audio;
            this.username = username;
            this.recordingName = recordingName;
            this.description = description;
        }
    }

    private final List<Stored> recordings = new ArrayList<>();
    private int fileCounter;

    /**
     * Stores a recording as an upload would, and returns the URL its audio is served at.
     * fileName is the name it was uploaded under (its extension gives the served content type).
     */
    public synchronized String add(String username, String recordingName, String description,
                                   String fileName, byte[] audio) {
        String name = (++fileCounter) + "-" + safeName(fileName);
        recordings.add(new Stored(name, audio.clone(), username, recordingName, description));
        return FILES_URL + encode(name);
    }

    /** How many recordings are stored. */
    public synchronized int size() {
        return recordings.size();
    }

    @Override
    protected synchronized void clear() {
        recordings.clear();
    }

    void retrieve(HttpExchange exchange) throws Exception {
        Map<String, Multipart.Part> form = form(exchange);
        text(form, "key", true);
        text(form, "secret", true);
        int limit = number(form, "limit");
        int offset = number(form, "offset");

        JsonArray data = new JsonArray();
        synchronized (this) {
            int end = (int) Math.min((long) offset + Math.min(limit, MAX_LIMIT), recordings.size());
            for (int i = offset; i < end; i++) {
                Stored r = recordings.get(i);
                JsonObject item = new JsonObject();
                item.add("file", value(FILES_URL + encode(r.fileName)));
                item.add("username", value(r.username));
                item.add("recordingname", value(r.recordingName));
                item.add("description", value(r.description));
                data.add(item);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        sendJson(exchange, 200, reply);
    }

    void submit(HttpExchange exchange) throws Exception {
        Map<String, Multipart.Part> form = form(exchange);
        text(form, "key", true);
        text(form, "secret", true);
        String username = text(form, "username", true);
        String recordingName = text(form, "recordingname", true);
        String description = text(form, "description", false);
        Multipart.Part file = form.get("file");
        if (file == null || file.data.length == 0)
            throw new BadRequest("missing file");
        add(username, recordingName, description, file.filename, file.data);
        sendJson(exchange, 200, new JsonObject());
    }

    void file(HttpExchange exchange) throws Exception {
        String name = URLDecoder.decode(exchange.getRequestURI().getRawPath().substring(FILES_PATH.length()), "UTF-8");
        Stored found = null;
        synchronized (this) {
            for (Stored r : recordings)
                if (r.fileName.equals(name))
                    found = r;
        }
        if (found == null) {
            sendJson(exchange, 404, error("no such file: " + name));
            return;
        }
        send(exchange, 200, contentType(found.fileName, found.audio), found.audio);
    }

    private static Map<String, Multipart.Part> form(HttpExchange exchange) throws Exception {
        Map<String, Multipart.Part> form = Multipart.parse(
                exchange.getRequestHeaders().getFirst("Content-Type"), readBody(exchange));
        if (form == null)
            throw new BadRequest("expected a multipart/form-data body");
        return form;
    }

    private static String text(Map<String, Multipart.Part> form, String name, boolean required) throws BadRequest {
        Multipart.Part part = form.get(name);
        String value = part == null ? null : part.text().trim();
        if (required && (value == null || value.isEmpty()))
            throw new BadRequest("missing field: " + name);
        return value == null ? "" : value;
    }

    private static int number(Map<String, Multipart.Part> form, String name) throws BadRequest {
        String value = text(form, name, true);
        try {
            int n = Integer.parseInt(value);
            if (n < 0)
                throw new NumberFormatException();
            return n;
        } catch (NumberFormatException e) {
            throw new BadRequest("not a whole number >= 0: " + name + "=" + value);
        }
    }

    private static JsonObject value(String v) {
        JsonObject o = new JsonObject();
        o.addProperty("value", v);
        return o;
    }

    private static String safeName(String fileName) {
        String name = fileName == null ? "" : fileName.replaceAll(".*[/\\\\]", "").replaceAll("[^A-Za-z0-9._-]", "_");
        return name.isEmpty() || name.startsWith(".") ? "recording" + name : name;
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The type the bytes show (the app uploads 3GPP audio under the name recording.mp3), else the
     * one the name's extension gives.
     */
    private static String contentType(String fileName, byte[] audio) {
        if (startsWith(audio, 4, "ftyp"))
            return "audio/3gpp";
        if (startsWith(audio, 0, "RIFF") && startsWith(audio, 8, "WAVE"))
            return "audio/wav";
        if (startsWith(audio, 0, "OggS"))
            return "audio/ogg";
        if (startsWith(audio, 0, "ID3") || (audio.length > 1 && (audio[0] & 0xff) == 0xff && (audio[1] & 0xe0) == 0xe0))
            return "audio/mpeg";
        String lower = fileName.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".wav"))
            return "audio/wav";
        if (lower.endsWith(".mp3"))
            return "audio/mpeg";
        if (lower.endsWith(".3gp"))
            return "audio/3gpp";
        if (lower.endsWith(".m4a") || lower.endsWith(".aac"))
            return "audio/mp4";
        if (lower.endsWith(".ogg"))
            return "audio/ogg";
        return "application/octet-stream";
    }

    private static boolean startsWith(byte[] data, int from, String ascii) {
        if (from + ascii.length() > data.length)
            return false;
        for (int i = 0; i < ascii.length(); i++)
            if (data[from + i] != (byte) ascii.charAt(i))
                return false;
        return true;
    }
}
