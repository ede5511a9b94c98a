/*
 * Builds GET URLs for daily search trends and YouTube trends by appending query parameters to a
 * base URL. Both methods send their requests through one shared AsyncHttpClient. Results reach the
 * caller only through the JsonHttpResponseHandler it passes in. An exception thrown while starting
 * a request is printed and not rethrown.
 */
package eu.fendatia.googletrends.clients;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

public class ClientHelper {

    // The system property trends.api.url points the app at another server (the stand-in in stubs/).
    private static final String API_BASE_URL = System.getProperty("trends.api.url", "http://www.trendsapi.example");
    private AsyncHttpClient client;

    public ClientHelper() {
        this.client = new AsyncHttpClient();
    }

    public void getDailySearchTrendsByNation(String nation, String date, JsonHttpResponseHandler jsonResponse) {
        // Nation and date go into the query exactly as the caller passes them.
        String url = API_BASE_URL + "?action=google&nation=" + nation + "&date=" + date;
        try {
            this.client.get(url, jsonResponse);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getTrendsOnYoutube(String nation, JsonHttpResponseHandler jsonResponse) {
        String url = API_BASE_URL + "?action=youtube&nation=" + nation;
        try {
            this.client.get(url, jsonResponse);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
