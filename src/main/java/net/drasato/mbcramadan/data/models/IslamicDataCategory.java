/*
 * Groups a category name with its list of content strings; equality and ordering depend only on
 * the category name.
 */
package net.drasato.mbcramadan.data.models;

import android.text.TextUtils;

import java.util.ArrayList;

public class IslamicDataCategory implements Comparable<IslamicDataCategory> {
    private String category;
    private ArrayList<String> islamicsDataArrayList;

    public IslamicDataCategory(String category, ArrayList<String> islamicsDataArrayList) {
        this.category = category;
        this.islamicsDataArrayList = islamicsDataArrayList;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public ArrayList<String> getIslamicsDataArrayList() {
        return islamicsDataArrayList;
    }

    public void setIslamicsDataArrayList(ArrayList<String> islamicsDataArrayList) {
        this.islamicsDataArrayList = islamicsDataArrayList;
    }

    @Override
    public boolean equals(Object object) {
        // Equality ignores case and the list. For a null or foreign object, the cast or field
        // access throws, and the exception is caught, printed and turned into false.
        try {
            IslamicDataCategory categoriesDTO = (IslamicDataCategory) object;
            return categoriesDTO.category.equalsIgnoreCase(category);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public int compareTo(IslamicDataCategory another) {
        // An empty or null own category compares as equal to anything; otherwise String.compareTo
        // orders names case-sensitively.
        if (TextUtils.isEmpty(getCategory())) {
            return 0;
        }
        return getCategory().compareTo(another.getCategory());
    }
}
