/*
 * Holds one trending search term with its traffic label, related queries and news articles, plus
 * two flags for whether its list row is expanded, and parses the trends JSON into such objects.
 * Objects are stored through addKeyword in the static KEYWORDS list. The keyword adapter reads
 * that list by position for every bind and for its count, so a change to it needs an adapter
 * notification. The click handler flips the open flags, and the adapter reads them when rows are
 * rebound.
 */
package eu.fendatia.googletrends.adapter;

import android.util.Log;

import eu.fendatia.googletrends.fragments.FragmentGoogleTrends;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Keyword {

    /**
     * Set only by the fragment constructor; clearKeywords needs it to notify the adapter.
     */
    private FragmentGoogleTrends fragmentGoogleTrends;

    private int id;

    private String keyword;

    private String date;

    private String hypeCounter;

    /**
     * Starts empty so parsing can append and callers can check size without a null test; the
     * five-argument constructor replaces it with the caller's list.
     */
    private ArrayList<String> relatedKeywords = new ArrayList<>();

    private ArrayList<News> news = new ArrayList<>();

    /**
     * Both row-expand flags start false and live only in memory.
     */
    private boolean keywordOpen = false;

    private boolean newsOpen = false;

    /**
     * One list shared by every instance and by the adapter, which binds rows straight from it.
     */
    public static ArrayList<Keyword> KEYWORDS = new ArrayList<>();

    // Wird benutzt um die Tags zu parsen

    public Keyword() {}

    public Keyword(FragmentGoogleTrends fragmentGoogleTrends){
        this.fragmentGoogleTrends = fragmentGoogleTrends;
    }

    public Keyword(String keyword){
        this.keyword = keyword;
    }


    public Keyword(int id, String keyword, String date, String hypeCounter, ArrayList<String> relatedKeywords) {
        this.id = id;
        this.keyword = keyword;
        this.date = date;
        this.hypeCounter = hypeCounter;
        this.relatedKeywords = relatedKeywords;
    }

    /**
     * Although it is an instance method, it writes the shared static list and notifies no adapter.
     */
    public void addKeyword(Keyword k){
        KEYWORDS.add(k);
    }

    public void clearKeywords(){
        // The count is taken before clearing so the range notification covers every removed row.
        // The object must have been built with the fragment constructor.
        int count = KEYWORDS.size();
        KEYWORDS.clear();
        fragmentGoogleTrends.getKeywordAdapter().notifyItemRangeRemoved(0, count);
        fragmentGoogleTrends.getKeywordAdapter().notifyDataSetChanged();

    }

    /**
     * Walks default, then trendingSearchesDays[0], then trendingSearches. For each entry it reads
     * the title query, formattedTraffic, every relatedQueries query, and optionally its articles.
     * It returns null when "default" exists but the day array or trendingSearches is missing. It
     * returns an empty list when "default" is absent.
     */
    public static ArrayList<Keyword> getKeywords(JSONObject json) {
        ArrayList<Keyword> keywords = new ArrayList<Keyword>();
        // Ist eine "Default" Eigenschaft vorhanden
        if (json.has("default")) {
            try {
                JSONObject defaultObject = json.getJSONObject("default");
                    // Only the first day in trendingSearchesDays is read; any later days are
                    // ignored.
                    if (defaultObject.has("trendingSearchesDays") && defaultObject.getJSONArray("trendingSearchesDays").length() != 0) {
                        JSONObject trendingSearchesDay = defaultObject.getJSONArray("trendingSearchesDays").getJSONObject(0);
                        if (trendingSearchesDay.has("trendingSearches")) {
                            JSONArray trendingSearches = trendingSearchesDay.getJSONArray("trendingSearches");
                            Log.i("trendingSearches ", "" + trendingSearches.length() );
                            for (int m = 0; m < trendingSearches.length(); m++) {
                                JSONObject keywordObject = trendingSearches.getJSONObject(m);
                                // getJSONArray and getJSONObject throw when a key is missing,
                                // which ends the whole loop in the catch below. The keyword being
                                // built is then dropped, since it is only added at the end.
                                JSONArray relatedKeywords = keywordObject.getJSONArray("relatedQueries");
                                Log.e("KeywordObject",""+keywordObject.toString());
                                Log.e("relatedKeywords",""+keywordObject.getJSONArray("relatedQueries").length());
                                // Erstelle einen Keyword
                                Keyword k = new Keyword();


                                // Auslesen des Suchbegriff
                                k.setKeyword(keywordObject.getJSONObject("title").getString("query"));
                                // Traffic is kept as the preformatted text from the feed, not as a
                                // number.
                                k.setHypeCounter(keywordObject.getString("formattedTraffic"));

                                // Auslesen der verwandten Suchbegriffe
                                for (int j = 0; j < relatedKeywords.length(); j++) {
                                    JSONObject relatedKeywordsObject = relatedKeywords.getJSONObject(j);
                                    Log.e("relatedQueryKey",relatedKeywordsObject.getString("query"));
                                    k.relatedKeywords.add(relatedKeywordsObject.getString("query"));
                                }

                                // Auslesen der News
                                if(keywordObject.has("articles")){
                                    // Articles are optional per keyword, so a keyword without them
                                    // keeps an empty news list.
                                    JSONArray newsJsonArray = keywordObject.getJSONArray("articles");

                                    for(int i = 0; i < newsJsonArray.length();i++){
                                        News news = new News();

                                        JSONObject article = newsJsonArray.getJSONObject(i);

                                        news.setNewsTitle(article.getString("title"));

                                        news.setNewsSource(article.getString("source"));
                                        // Without an image object, neither the image URL nor the
                                        // feed URL is set. The adapter skips any news whose feed
                                        // URL is null.
                                        if (article.has("image")) {
                                            JSONObject image = article.getJSONObject("image");
                                            news.setNewsImageUrl(image.getString("imageUrl"));
                                            news.setNewsFeedUrl(image.getString("newsUrl"));
                                        }



                                        k.addNews(news);
                                    }
                                }



                                // Added only after every field has parsed, so the list never holds
                                // a half-filled keyword.
                                keywords.add(k);
                            }
                        } else {
                            // In dem Fall ist "default" vorhanden aber kein Array aus trendingSearches
                            return null;
                        }
                    }else {
                        // In dem Fall ist "default" vorhanden aber "trendingSearchesDays" fehlt oder ist leer
                        return null;
                    }
                } catch(JSONException e){
                    // After an exception, execution falls through and returns the keywords
                    // collected before the failure rather than null.
                    e.printStackTrace();
                }

        }
        // Reached with an empty list when the JSON has no "default" key.
        return keywords;
    }

    public int getId(){
        return id;
    }

    public void setId(int id){
        this.id = id;
    }

    public String getKeyword(){
        return keyword;
    }

    public void setKeyword(String keyword){
        this.keyword = keyword;
    }

    public String getDate(){
        return date;
    }

    public void setDate(String date){
        this.date = date;
    }

    public String getHypeCounter(){
        return hypeCounter;
    }

    public void setHypeCounter(String hypeCounter){
        this.hypeCounter = hypeCounter;
    }

    public ArrayList<String> getRelatedKeywords(){
        return relatedKeywords;
    }

    public void setRelatedKeywords(ArrayList<String> relatedKeywords){
        this.relatedKeywords = relatedKeywords;
    }

    public boolean isKeywordOpen() {
        return keywordOpen;
    }

    public void setKeywordOpen(boolean keywordOpen) {
        this.keywordOpen = keywordOpen;
    }

    public boolean isNewsOpen() {
        return newsOpen;
    }

    public void setNewsOpen(boolean newsOpen) {
        this.newsOpen = newsOpen;
    }

    /**
     * Returns the live list, so changes by callers show up in this keyword.
     */
    public ArrayList<News> getNews(){
        return news;
    }

    public void addNews(News news){
        this.news.add(news);
    }

}
