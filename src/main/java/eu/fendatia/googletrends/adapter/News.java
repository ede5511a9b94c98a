/*
 * Plain data holder for one article: each setter stores its string as given and each getter
 * returns it, with no checks or defaults, so any field not set reads as null.
 */
package eu.fendatia.googletrends.adapter;

/**
 * One news article of a keyword. Image and feed URL stay null for an article without image.
 */
public class News {

    private String newsTitle;

    private String newsSource;

    private String newsImageUrl;

    /**
     * KeywordTest expects this to read null for an article whose JSON has no image object.
     */
    private String newsFeedUrl;

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public String getNewsSource() {
        return newsSource;
    }

    public void setNewsSource(String newsSource) {
        this.newsSource = newsSource;
    }

    public String getNewsImageUrl() {
        return newsImageUrl;
    }

    public void setNewsImageUrl(String newsImageUrl) {
        this.newsImageUrl = newsImageUrl;
    }

    public String getNewsFeedUrl() {
        return newsFeedUrl;
    }

    public void setNewsFeedUrl(String newsFeedUrl) {
        this.newsFeedUrl = newsFeedUrl;
    }
}
