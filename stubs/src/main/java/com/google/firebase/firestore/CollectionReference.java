/*
 * Stand-in for com.google.firebase.firestore.CollectionReference of the Firestore client, which no
 * registry here serves (see FirebaseFirestore): the query over all documents of one collection of
 * the in-memory store, by document id unless ordered otherwise.
 */
package com.google.firebase.firestore;

public class CollectionReference extends Query {

    CollectionReference(String collectionPath, FirebaseFirestore firestore) {
        super(collectionPath, firestore);
    }
}
