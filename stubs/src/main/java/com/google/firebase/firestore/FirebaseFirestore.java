/*
 * Stand-in for the Firestore client (com.google.firebase:firebase-firestore, class
 * com.google.firebase.firestore.FirebaseFirestore), which no registry here serves. It holds the
 * collections in memory in this process; nothing goes over the network and no FirebaseApp is needed.
 *
 * The stand-in's own way to load data (the real client has no such calls):
 * - FirebaseFirestore.loadJson(json) replaces every collection by those of the JSON text
 *     { "<collection path>": { "<document id>": { "<field>": value, ... }, ... }, ... }
 *   A collection may also be a JSON array of documents; their ids are then their positions
 *   "000000", "000001", ..., so the default order (by id) is the array's order. Values: strings,
 *   numbers (whole numbers are kept as Long, others as Double, as Firestore keeps them), booleans,
 *   null, arrays and objects. A string in ISO-8601 form with a zone offset, e.g.
 *   "2024-03-11T10:00:00Z" or "2024-03-11T13:00:00.5+03:00", is kept as a timestamp
 *   (java.util.Date), as a Firestore Timestamp field: orderBy sorts it by time and toObject puts it
 *   into Date fields.
 * - FirebaseFirestore.putDocument(collectionPath, documentId, data) adds or replaces one document
 *   (a Map of field values; timestamps as java.util.Date).
 *
 * Queries work as the real client's on that data: collection(path), orderBy(field, direction)
 * (documents without the field are left out; ties go by document id), limit(n), startAfter(snapshot)
 * and get(), which returns a task already completed with the matching documents. Its listeners run
 * on the main looper, as the real client's do (the task comes from Tasks.forResult).
 * setFirestoreSettings is accepted before first use, and later only with equal settings, as in the
 * real client; persistence makes no difference here.
 */
package com.google.firebase.firestore;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public class FirebaseFirestore {

    private static final Pattern ISO_TIMESTAMP = Pattern.compile(
            "\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}(:\\d{2}(\\.\\d{1,9})?)?(Z|[+-]\\d{2}:\\d{2})");

    /** Collection path -> document id -> fields. Guarded by itself. */
    private static final Map<String, Map<String, Map<String, Object>>> STORE = new LinkedHashMap<>();

    private static FirebaseFirestore instance;

    private FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder().build();
    private boolean started;

    private FirebaseFirestore() {
    }

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public synchronized void setFirestoreSettings(FirebaseFirestoreSettings settings) {
        if (settings == null) {
            throw new NullPointerException("Provided settings must not be null.");
        }
        if (started && !this.settings.equals(settings)) {
            throw new IllegalStateException("FirebaseFirestore has already been started and its settings can no "
                    + "longer be changed. You can only call setFirestoreSettings() before calling any other "
                    + "methods on a FirebaseFirestore object.");
        }
        this.settings = settings;
    }

    public CollectionReference collection(String collectionPath) {
        if (collectionPath == null) {
            throw new NullPointerException("Provided collection path must not be null.");
        }
        synchronized (this) {
            started = true;
        }
        return new CollectionReference(normalizeCollectionPath(collectionPath), this);
    }

    /** Replaces all collections by those of the JSON text (format in the comment at the top). */
    public static void loadJson(String json) {
        JsonObject root = new Gson().fromJson(json, JsonObject.class);
        Map<String, Map<String, Map<String, Object>>> collections = new LinkedHashMap<>();
        if (root != null) {
            for (Map.Entry<String, JsonElement> collection : root.entrySet()) {
                Map<String, Map<String, Object>> documents = new LinkedHashMap<>();
                JsonElement value = collection.getValue();
                if (value.isJsonArray()) {
                    int position = 0;
                    for (JsonElement document : value.getAsJsonArray()) {
                        documents.put(String.format(Locale.ROOT, "%06d", position++), toDocument(document));
                    }
                } else {
                    for (Map.Entry<String, JsonElement> document : value.getAsJsonObject().entrySet()) {
                        documents.put(document.getKey(), toDocument(document.getValue()));
                    }
                }
                collections.put(normalizeCollectionPath(collection.getKey()), documents);
            }
        }
        synchronized (STORE) {
            STORE.clear();
            STORE.putAll(collections);
        }
    }

    /** Adds or replaces one document of a collection. */
    public static void putDocument(String collectionPath, String documentId, Map<String, Object> data) {
        String path = normalizeCollectionPath(collectionPath);
        synchronized (STORE) {
            Map<String, Map<String, Object>> documents = STORE.get(path);
            if (documents == null) {
                documents = new LinkedHashMap<>();
                STORE.put(path, documents);
            }
            documents.put(documentId, new LinkedHashMap<>(data));
        }
    }

    /** The documents of a collection as they are now, in stored order. */
    static List<QueryDocumentSnapshot> documents(String collectionPath) {
        List<QueryDocumentSnapshot> result = new ArrayList<>();
        synchronized (STORE) {
            Map<String, Map<String, Object>> documents = STORE.get(collectionPath);
            if (documents != null) {
                for (Map.Entry<String, Map<String, Object>> document : documents.entrySet()) {
                    result.add(new QueryDocumentSnapshot(document.getKey(),
                            new LinkedHashMap<>(document.getValue())));
                }
            }
        }
        return result;
    }

    /** A collection path has an odd number of segments: "advices", "users/u1/notes". */
    private static String normalizeCollectionPath(String path) {
        List<String> segments = new ArrayList<>();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                segments.add(segment);
            }
        }
        if (segments.size() % 2 != 1) {
            throw new IllegalArgumentException("Invalid collection reference. Collection references must have "
                    + "an odd number of segments, but " + path + " has " + segments.size());
        }
        StringBuilder normalized = new StringBuilder();
        for (String segment : segments) {
            if (normalized.length() > 0) {
                normalized.append('/');
            }
            normalized.append(segment);
        }
        return normalized.toString();
    }

    private static Map<String, Object> toDocument(JsonElement element) {
        if (!element.isJsonObject()) {
            throw new IllegalArgumentException("A document must be a JSON object: " + element);
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> fields = (Map<String, Object>) toValue(element);
        return fields;
    }

    private static Object toValue(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            List<Object> values = new ArrayList<>();
            for (JsonElement item : array) {
                values.add(toValue(item));
            }
            return values;
        }
        if (element.isJsonObject()) {
            Map<String, Object> values = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                values.put(entry.getKey(), toValue(entry.getValue()));
            }
            return values;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isNumber()) {
            String number = primitive.getAsNumber().toString();
            try {
                return Long.parseLong(number);
            } catch (NumberFormatException notWhole) {
                return Double.parseDouble(number);
            }
        }
        String text = primitive.getAsString();
        if (ISO_TIMESTAMP.matcher(text).matches()) {
            return new Date(OffsetDateTime.parse(text).toInstant().toEpochMilli());
        }
        return text;
    }
}
