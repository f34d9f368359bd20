/*
 * Stand-in for com.google.firebase.firestore.DocumentSnapshot of the Firestore client, which no
 * registry here serves (see FirebaseFirestore): a document's id and fields as read by a query.
 * toObject maps the fields to a class as the real client does (see CustomClassMapper).
 */
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {

    private final String id;
    private final Map<String, Object> data;

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    public <T> T toObject(Class<T> valueType) {
        return CustomClassMapper.convertToCustomClass(data, valueType);
    }

    String id() {
        return id;
    }

    Map<String, Object> data() {
        return data;
    }
}
