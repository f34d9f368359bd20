/*
 * Part of the replacement for the recordings host (competition.example): reads the
 * multipart/form-data bodies the app's OkHttp MultipartBody sends to api_builder/api/Retrieve and
 * api_builder/api/submit.
 */
package stubs.servers;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Splits a multipart body into parts keyed by field name. It finds the boundary in the
 * Content-Type header and skips to the first "--boundary". For each part, it reads the headers up
 * to the blank line and takes the content up to the next CRLF plus "--boundary". It stops at the
 * closing "--". A part with no Content-Disposition name is dropped, and a missing boundary or a
 * cut-off part gives null.
 */
final class Multipart {

    /** One part: its field name, file name (null for a plain field), content type and bytes. */
    static final class Part {
        final String name;
        final String filename;
        final String contentType;
        final byte[] data;

        Part(String name, String filename, String contentType, byte[] data) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.data = data;
        }

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    private static final Pattern BOUNDARY = Pattern.compile("(?i)boundary=(?:\"([^\"]+)\"|([^;\\s]+))");
    private static final Pattern NAME = Pattern.compile("(?i)(?:^|;)\\s*name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("(?i)(?:^|;)\\s*filename=\"([^\"]*)\"");
    private static final byte[] CRLF = {'\r', '\n'};
    private static final byte[] HEADER_END = {'\r', '\n', '\r', '\n'};

    private Multipart() {
    }

    /** The parts by field name (a later part of the same name wins); null when not multipart. */
    static Map<String, Part> parse(String contentTypeHeader, byte[] body) {
        if (contentTypeHeader == null || !contentTypeHeader.toLowerCase(Locale.ROOT).startsWith("multipart/"))
            return null;
        Matcher b = BOUNDARY.matcher(contentTypeHeader);
        if (!b.find())
            return null;
        String boundary = b.group(1) != null ? b.group(1) : b.group(2);
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] nextDelimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);

        Map<String, Part> parts = new LinkedHashMap<>();
        int pos = indexOf(body, delimiter, 0);
        if (pos < 0)
            return null;
        pos += delimiter.length;
        while (pos + 2 <= body.length && !(body[pos] == '-' && body[pos + 1] == '-')) {
            if (startsWith(body, pos, CRLF))
                pos += 2;
            int headerEnd = indexOf(body, HEADER_END, pos);
            if (headerEnd < 0)
                return null;
            String headers = new String(body, pos, headerEnd - pos, StandardCharsets.UTF_8);
            int contentStart = headerEnd + HEADER_END.length;
            int contentEnd = indexOf(body, nextDelimiter, contentStart);
            if (contentEnd < 0)
                return null;
            String disposition = null, type = null;
            for (String line : headers.split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon < 0)
                    continue;
                String header = line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
                if (header.equals("content-disposition"))
                    disposition = line.substring(colon + 1).trim();
                else if (header.equals("content-type"))
                    type = line.substring(colon + 1).trim();
            }
            if (disposition != null) {
                Matcher n = NAME.matcher(disposition);
                if (n.find()) {
                    Matcher f = FILENAME.matcher(disposition);
                    parts.put(n.group(1), new Part(n.group(1), f.find() ? f.group(1) : null, type,
                            Arrays.copyOfRange(body, contentStart, contentEnd)));
                }
            }
            pos = contentEnd + nextDelimiter.length;
        }
        return parts;
    }

    private static boolean startsWith(byte[] data, int from, byte[] prefix) {
        if (from + prefix.length > data.length)
            return false;
        for (int i = 0; i < prefix.length; i++)
            if (data[from + i] != prefix[i])
                return false;
        return true;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        for (int i = Math.max(0, from); i + pattern.length <= data.length; i++)
            if (startsWith(data, i, pattern))
                return i;
        return -1;
    }
}
