/*
 * Calls Keyword.getKeywords directly on hand-written JSON, with no activity or server, to pin how
 * it treats the missing parts of a trends response.
 */
package eu.fendatia.googletrends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import eu.fendatia.googletrends.adapter.Keyword;
import eu.fendatia.googletrends.adapter.News;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeywordTest {

    @Test
    public void withoutDefaultAnEmptyListAndWithoutDaysNull() throws JSONException {
        // A response without default gives an empty list, but a default without days, or with an
        // empty days array, gives null: the two cases differ.
        assertTrue(Keyword.getKeywords(new JSONObject()).isEmpty());
        assertNull(Keyword.getKeywords(new JSONObject("{default: {}}")));
        assertNull(Keyword.getKeywords(new JSONObject("{default: {trendingSearchesDays: []}}")));
    }

    @Test
    public void articleWithoutImageHasNoFeedUrlAndAKeywordWithoutRelatedQueriesEndsTheList() throws JSONException {
        // Keyword b lacks relatedQueries, so parsing stops there: only a comes back, and c is
        // dropped even though it is complete.
        ArrayList<Keyword> keywords = Keyword.getKeywords(new JSONObject("{default: {trendingSearchesDays: [{trendingSearches: ["
                + "{title: {query: 'a'}, formattedTraffic: '1K+', relatedQueries: [], articles: [{title: 't', source: 's'}]},"
                + "{title: {query: 'b'}, formattedTraffic: '2K+'},"
                + "{title: {query: 'c'}, formattedTraffic: '3K+', relatedQueries: []}]}]}}"));
        assertEquals(1, keywords.size());
        News news = keywords.get(0).getNews().get(0);
        assertEquals("t", news.getNewsTitle());
        // The article carries no image object, so its feed URL is never set.
        assertNull(news.getNewsFeedUrl());
    }
}
