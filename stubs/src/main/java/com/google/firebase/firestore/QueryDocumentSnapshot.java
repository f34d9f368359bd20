/*
 * Stand-in for com.google.firebase.firestore.QueryDocumentSnapshot of the Firestore client, which no
 * registry here serves (see FirebaseFirestore): a document of a query result, always existing.
 */
package com.google.firebase.firestore;

import java.util.Map;

public class QueryDocumentSnapshot extends DocumentSnapshot {

    QueryDocumentSnapshot(String id, Map<String, Object> data) {
        super(id, data);
    }
}
