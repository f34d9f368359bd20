/*
 * Holds one content string and its category name, ordered by content.
 */
package net.drasato.mbcramadan.data.models;

import android.text.TextUtils;

import java.util.Date;

public class IslamicsData implements Comparable<IslamicsData> {
    private String Content;
    private String Category;

    public IslamicsData() {

    }

    public IslamicsData(String Content, String Category, Date fetchedDate) {
        this.Content = Content;
        this.Category = Category;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }

    @Override
    public int compareTo(IslamicsData another) {
        // A null or empty own content compares as equal to anything. Otherwise contents compare
        // with case-sensitive String.compareTo, so sorting orders entries by the character codes
        // of their content.
        if (TextUtils.isEmpty(getContent())) {
            return 0;
        }
        return getContent().compareTo(another.getContent());
    }
}
