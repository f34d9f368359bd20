/*
 * Stand-in for the annotation com.google.firebase.firestore.PropertyName of the Firestore client,
 * which no registry here serves (see FirebaseFirestore): names the document field that a class's
 * field, getter or setter maps to in DocumentSnapshot.toObject.
 */
package com.google.firebase.firestore;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface PropertyName {
    String value();
}
