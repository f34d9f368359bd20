package net.drasato.mbcramadan.data.models;

import com.google.firebase.firestore.PropertyName;

public class PhotoOfTheDay {
    @PropertyName("Image")
    private String image;

    public String getImage() {
        return image;
    }
}
