/*
 * Stands in for Foursquare's venues search (https://api.foursquare.com/v2/venues/search), which the
 * app asks for the mosques near the user. It searches the venues it is given as data.
 *
 * GET /v2/venues/search?ll=lat,lng&limit&categoryId&client_id&client_secret&v
 *   The venues whose category is one of categoryId (comma-separated; all venues when it is left
 *   out), each with its distance in metres from ll (haversine), nearest first, at most limit
 *   (default 30, at most 50) of them, in Foursquare's v2 shape:
 *   {"meta":{"code":200},"response":{"venues":[{"id","name","location":{"address","crossStreet",
 *    "lat","lng","distance"},"categories":[{"id","primary":true}]}]}}
 *   A missing ll or client credentials is answered 400 with {"meta":{"code":400,"errorType",..}}.
 */
package stubs.servers;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VenuesServer extends Endpoint {

    static final String PATH = "/v2/venues/search";

    private static final int DEFAULT_LIMIT = 30;
    private static final int MAX_LIMIT = 50;
    private static final double EARTH_RADIUS_METRES = 6371008.8;

    /** One venue of the data; id may be left out (one is made from its position in the data). */
    public static class Venue {
        public String id;
        public String name;
        public String address;
        public String crossStreet;
        public Double lat;
        public Double lng;
        public String categoryId;

        public Venue() {
        }

        public Venue(String name, String address, String crossStreet, double lat, double lng, String categoryId) {
            this.name = name;
            this.address = address;
            this.crossStreet = crossStreet;
            this.lat = lat;
            this.lng = lng;
            this.categoryId = categoryId;
        }
    }

    private final List<Venue> venues = new ArrayList<>();

    /** Replaces the venues. */
    public synchronized void set(Collection<Venue> newVenues) {
        List<Venue> checked = new ArrayList<>();
        for (Venue v : newVenues) {
            if (v == null || v.lat == null || v.lng == null)
                throw new IllegalArgumentException("a venue needs lat and lng");
            if (v.id == null)
                v.id = String.format("%024x", checked.size() + 1);
            checked.add(v);
        }
        venues.clear();
        venues.addAll(checked);
    }

    /** Replaces the venues with a JSON array of {name, address, crossStreet, lat, lng, categoryId[, id]}. */
    public void set(String json) {
        Venue[] parsed = new Gson().fromJson(json, Venue[].class);
        set(parsed == null ? Collections.<Venue>emptyList() : Arrays.asList(parsed));
    }

    public synchronized void add(Venue venue) {
        List<Venue> all = new ArrayList<>(venues);
        all.add(venue);
        set(all);
    }

    @Override
    protected synchronized void clear() {
        venues.clear();
    }

    void serve(HttpExchange exchange) throws Exception {
        // Only client_id, client_secret, ll, limit and categoryId are read, so query, radius and
        // intent, which narrow the real search, have no effect.
        Map<String, String> q = query(exchange);
        if (isBlank(q.get("client_id")) || isBlank(q.get("client_secret")))
            throw new BadRequest("missing client_id/client_secret", meta(400, "invalid_auth", "Missing access credentials."));
        // The ll parameter is required here, while the real Foursquare search also accepts near in
        // place of ll.
        String ll = q.get("ll");
        if (isBlank(ll))
            throw new BadRequest("missing ll", meta(400, "param_error", "Must provide parameter ll"));
        String[] parts = ll.split(",");
        double lat, lng;
        try {
            if (parts.length != 2)
                throw new BadRequest("bad ll");
            lat = doubleParam("ll", parts[0]);
            lng = doubleParam("ll", parts[1]);
        } catch (BadRequest e) {
            throw new BadRequest("bad ll", meta(400, "param_error", "Bad parameter ll: " + ll));
        }
        if (lat < -90 || lat > 90 || lng < -180 || lng > 180)
            throw new BadRequest("bad ll", meta(400, "param_error", "ll out of range: " + ll));
        int limit;
        try {
            limit = intParam(q, "limit", DEFAULT_LIMIT);
        } catch (BadRequest e) {
            throw new BadRequest("bad limit", meta(400, "param_error", "Bad parameter limit"));
        }
        limit = Math.max(1, Math.min(MAX_LIMIT, limit));
        Set<String> categories = new HashSet<>();
        if (!isBlank(q.get("categoryId")))
            for (String c : q.get("categoryId").split(","))
                if (!c.trim().isEmpty())
                    categories.add(c.trim());

        final List<Object[]> found = new ArrayList<>();
        synchronized (this) {
            // A venue matches only when its own categoryId equals one of those given, so a parent
            // category does not also bring in its subcategories as it does in the real search.
            for (Venue v : venues)
                if (categories.isEmpty() || categories.contains(v.categoryId))
                    found.add(new Object[]{v, distance(lat, lng, v.lat, v.lng)});
        }
        Collections.sort(found, new Comparator<Object[]>() {
            @Override
            public int compare(Object[] a, Object[] b) {
                return Double.compare((Double) a[1], (Double) b[1]);
            }
        });

        JsonArray list = new JsonArray();
        for (Object[] f : found.subList(0, Math.min(limit, found.size()))) {
            Venue v = (Venue) f[0];
            JsonObject location = new JsonObject();
            if (v.address != null)
                location.addProperty("address", v.address);
            if (v.crossStreet != null)
                location.addProperty("crossStreet", v.crossStreet);
            location.addProperty("lat", v.lat);
            location.addProperty("lng", v.lng);
            location.addProperty("distance", Math.round((Double) f[1]));
            JsonObject venue = new JsonObject();
            venue.addProperty("id", v.id);
            venue.addProperty("name", v.name);
            venue.add("location", location);
            JsonArray venueCategories = new JsonArray();
            if (v.categoryId != null) {
                JsonObject category = new JsonObject();
                category.addProperty("id", v.categoryId);
                category.addProperty("primary", true);
                venueCategories.add(category);
            }
            venue.add("categories", venueCategories);
            list.add(venue);
        }
        JsonObject response = new JsonObject();
        response.add("venues", list);
        JsonObject body = meta(200, null, null);
        body.add("response", response);
        sendJson(exchange, 200, body);
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_METRES * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    private static JsonObject meta(int code, String errorType, String errorDetail) {
        JsonObject meta = new JsonObject();
        meta.addProperty("code", code);
        if (errorType != null) {
            meta.addProperty("errorType", errorType);
            meta.addProperty("errorDetail", errorDetail);
        }
        JsonObject body = new JsonObject();
        body.add("meta", meta);
        if (code != 200)
            body.add("response", new JsonObject());
        return body;
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
