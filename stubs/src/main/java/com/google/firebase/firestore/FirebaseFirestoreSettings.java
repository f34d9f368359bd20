/*
 * Stand-in for com.google.firebase.firestore.FirebaseFirestoreSettings of the Firestore client,
 * which no registry here serves (see FirebaseFirestore). Only the persistence flag is kept, default
 * on as in the real client; the in-memory stand-in works the same with it on or off.
 */
package com.google.firebase.firestore;

public final class FirebaseFirestoreSettings {

    private final boolean persistenceEnabled;

    private FirebaseFirestoreSettings(Builder builder) {
        persistenceEnabled = builder.persistenceEnabled;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof FirebaseFirestoreSettings
                && ((FirebaseFirestoreSettings) other).persistenceEnabled == persistenceEnabled;
    }

    @Override
    public int hashCode() {
        return persistenceEnabled ? 1 : 0;
    }

    public static final class Builder {

        private boolean persistenceEnabled = true;

        public Builder() {
        }

        public Builder setPersistenceEnabled(boolean value) {
            persistenceEnabled = value;
            return this;
        }

        public FirebaseFirestoreSettings build() {
            return new FirebaseFirestoreSettings(this);
        }
    }
}
