/*
 * Stand-in for com.google.firebase.firestore.Query of the Firestore client, which no registry here
 * serves (see FirebaseFirestore). A query is immutable; get() runs it over the documents the
 * in-memory store holds at that moment, as the real client orders them:
 * - orderBy leaves out documents without the field and sorts by Firestore's value order (null,
 *   booleans, numbers, timestamps, strings, arrays, maps; within a type by value), then by document
 *   id in the direction of the last orderBy (ascending when there is none);
 * - startAfter(snapshot) keeps the documents after that snapshot's place in this order (compared by
 *   its values of the orderBy fields and its id);
 * - limit(n) keeps the first n.
 * get() returns Tasks.forResult(snapshot): a completed task whose listeners run on the main looper.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Query {

    public enum Direction {
        ASCENDING,
        DESCENDING
    }

    private final String collectionPath;
    private final FirebaseFirestore firestore;
    private final List<String> orderFields;
    private final List<Direction> orderDirections;
    /** -1: no limit. */
    private final long limit;
    private final DocumentSnapshot startAfter;

    Query(String collectionPath, FirebaseFirestore firestore) {
        this(collectionPath, firestore, new ArrayList<String>(), new ArrayList<Direction>(), -1, null);
    }

    private Query(String collectionPath, FirebaseFirestore firestore, List<String> orderFields,
                  List<Direction> orderDirections, long limit, DocumentSnapshot startAfter) {
        this.collectionPath = collectionPath;
        this.firestore = firestore;
        this.orderFields = orderFields;
        this.orderDirections = orderDirections;
        this.limit = limit;
        this.startAfter = startAfter;
    }

    public Query orderBy(String field, Direction direction) {
        if (field == null) {
            throw new NullPointerException("Provided field path must not be null.");
        }
        if (direction == null) {
            throw new NullPointerException("Provided direction must not be null.");
        }
        if (startAfter != null) {
            throw new IllegalArgumentException("Invalid query. You must not call Query.startAt() or "
                    + "Query.startAfter() before calling Query.orderBy().");
        }
        List<String> fields = new ArrayList<>(orderFields);
        List<Direction> directions = new ArrayList<>(orderDirections);
        fields.add(field);
        directions.add(direction);
        return new Query(collectionPath, firestore, fields, directions, limit, null);
    }

    public Query limit(long limit) {
        if (limit <= 0) {
            throw new IllegalArgumentException("Invalid Query. Query limit (" + limit
                    + ") is invalid. Limit must be positive.");
        }
        return new Query(collectionPath, firestore, orderFields, orderDirections, limit, startAfter);
    }

    public Query startAfter(DocumentSnapshot snapshot) {
        if (snapshot == null) {
            throw new NullPointerException("Provided snapshot must not be null.");
        }
        return new Query(collectionPath, firestore, orderFields, orderDirections, limit, snapshot);
    }

    public Task<QuerySnapshot> get() {
        List<QueryDocumentSnapshot> documents = new ArrayList<>();
        for (QueryDocumentSnapshot document : FirebaseFirestore.documents(collectionPath)) {
            // An orderBy field is matched here as one top-level key, so "a.b" keeps only documents
            // with a field literally named "a.b", while Firestore reads a dotted path as the
            // nested field b inside the map a.
            if (document.data().keySet().containsAll(orderFields)) {
                documents.add(document);
            }
        }
        Comparator<DocumentSnapshot> order = new Comparator<DocumentSnapshot>() {
            @Override
            public int compare(DocumentSnapshot a, DocumentSnapshot b) {
                for (int i = 0; i < orderFields.size(); i++) {
                    int result = compareValues(a.data().get(orderFields.get(i)), b.data().get(orderFields.get(i)));
                    if (result != 0) {
                        return orderDirections.get(i) == Direction.DESCENDING ? -result : result;
                    }
                }
                int result = a.id().compareTo(b.id());
                boolean lastDescending = !orderDirections.isEmpty()
                        && orderDirections.get(orderDirections.size() - 1) == Direction.DESCENDING;
                return lastDescending ? -result : result;
            }
        };
        Collections.sort(documents, order);

        int from = 0;
        // A startAfter snapshot that lacks an orderBy field is compared as if that field held
        // null, which sorts it before the documents kept above; Firestore instead throws
        // IllegalArgumentException for such a snapshot.
        if (startAfter != null) {
            while (from < documents.size() && order.compare(documents.get(from), startAfter) <= 0) {
                from++;
            }
        }
        int to = limit < 0 ? documents.size() : (int) Math.min(documents.size(), from + limit);
        return Tasks.forResult(new QuerySnapshot(new ArrayList<>(documents.subList(from, to))));
    }

    private static int typeOrder(Object value) {
        if (value == null) {
            return 0;
        } else if (value instanceof Boolean) {
            return 1;
        } else if (value instanceof Number) {
            return 2;
        } else if (value instanceof Date) {
            return 3;
        } else if (value instanceof String) {
            return 4;
        } else if (value instanceof List) {
            return 5;
        } else if (value instanceof Map) {
            return 6;
        }
        // Values of other types, such as a GeoPoint, Blob or DocumentReference, throw here once a
        // comparison reaches them, whereas Firestore orders these types too.
        throw new IllegalArgumentException("Unsupported field value: " + value.getClass().getName());
    }

    @SuppressWarnings("unchecked")
    private static int compareValues(Object a, Object b) {
        int typeA = typeOrder(a);
        int typeB = typeOrder(b);
        if (typeA != typeB) {
            return typeA < typeB ? -1 : 1;
        }
        switch (typeA) {
            case 1:
                return ((Boolean) a).compareTo((Boolean) b);
            case 2:
                return compareNumbers((Number) a, (Number) b);
            case 3:
                return ((Date) a).compareTo((Date) b);
            case 4:
                return ((String) a).compareTo((String) b);
            case 5:
                return compareLists((List<Object>) a, (List<Object>) b);
            case 6:
                return compareMaps((Map<String, Object>) a, (Map<String, Object>) b);
            default:
                return 0;
        }
    }

    private static boolean isWhole(Number number) {
        return number instanceof Long || number instanceof Integer || number instanceof Short
                || number instanceof Byte;
    }

    /** NaN comes first and -0.0 equals 0.0, as in Firestore. */
    private static int compareNumbers(Number a, Number b) {
        if (isWhole(a) && isWhole(b)) {
            long x = a.longValue();
            long y = b.longValue();
            return x < y ? -1 : (x > y ? 1 : 0);
        }
        double x = a.doubleValue();
        double y = b.doubleValue();
        if (Double.isNaN(x)) {
            return Double.isNaN(y) ? 0 : -1;
        }
        if (Double.isNaN(y)) {
            return 1;
        }
        return x < y ? -1 : (x > y ? 1 : 0);
    }

    private static int compareLists(List<Object> a, List<Object> b) {
        for (int i = 0; i < a.size() && i < b.size(); i++) {
            int result = compareValues(a.get(i), b.get(i));
            if (result != 0) {
                return result;
            }
        }
        return a.size() < b.size() ? -1 : (a.size() > b.size() ? 1 : 0);
    }

    private static int compareMaps(Map<String, Object> a, Map<String, Object> b) {
        Iterator<Map.Entry<String, Object>> x = new TreeMap<>(a).entrySet().iterator();
        Iterator<Map.Entry<String, Object>> y = new TreeMap<>(b).entrySet().iterator();
        while (x.hasNext() && y.hasNext()) {
            Map.Entry<String, Object> entryA = x.next();
            Map.Entry<String, Object> entryB = y.next();
            int result = entryA.getKey().compareTo(entryB.getKey());
            if (result == 0) {
                result = compareValues(entryA.getValue(), entryB.getValue());
            }
            if (result != 0) {
                return result;
            }
        }
        return x.hasNext() ? 1 : (y.hasNext() ? -1 : 0);
    }
}
