package net.drasato.mbcramadan.data.models;

/**
 * A news item of the Backendless "news" table, read with Gson. objectId is the record's id, and
 * newsTitle the text shown in the news bar.
 */
public class News {
    public String objectId;
    private String newsTitle;

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }
}
