/*
 * Drives the search trends page of a started MainActivity against the local trends server that
 * RobolectricHost starts. It checks the pages and banners, the stored country and today's date on
 * start, country and date changes that store and refetch, opening a row, and the browser and
 * article intents. Each test begins with startApp, which resets the static lists, and uses
 * runUntil because results reach the views only while the main looper is idled.
 */
package eu.fendatia.googletrends;

import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.format.DateUtils;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;

import eu.fendatia.googletrends.fragments.FragmentGoogleTrends;
import eu.fendatia.googletrends.fragments.YoutubeTrendsActivity;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

public class SearchTrendsTest extends RobolectricHost {

    private RecyclerView keywords() {
        return google().getListview_allkeywords();
    }

    /**
     * Opens the date dialog, checks its allowed range, sets the given day and confirms; the final
     * idle lets the dialog's callback run before the caller reads the label.
     */
    private void pickDate(LocalDate date) {
        google().getView().findViewById(R.id.img_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // 15 days back to tomorrow
        assertEquals(16 * DateUtils.DAY_IN_MILLIS, picker.getDatePicker().getMaxDate() - picker.getDatePicker().getMinDate(), 1000);
        // DatePicker months count from 0, so for example December, month 12 in LocalDate, is
        // passed as 11.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startShowsBothPagesWithTitlesAndBanners() {
        startApp();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof FragmentGoogleTrends);
        assertTrue(activity.getSupportFragmentManager().getFragments().get(1) instanceof YoutubeTrendsActivity);
        // Both pages are created at start; the second sets its title last.
        assertEquals(activity.getString(R.string.fragment_title_youtube), activity.getTitle().toString());
        // Each page inflates its own banner_main, so the same id is found in both fragments'
        // views.
        assertTrue(google().getView().findViewById(R.id.banner_main) instanceof AdView);
        assertTrue(youtube().getView().findViewById(R.id.banner_main) instanceof AdView);
    }

    @Test
    public void listsTheStoredCountryForToday() {
        startApp();
        assertEquals("Germany", ((Spinner) google().getView().findViewById(R.id.sp_country)).getSelectedItem());
        assertEquals(LocalDate.now().toString(), ((TextView) google().getView().findViewById(R.id.tv_dyn_date)).getText().toString());
        // A row's visible texts are joined by " | ", so a closed row shows just query and traffic.
        assertEquals(asList("Bundesliga | 500K+", "Wetter | 200K+", "Glühwein & Punsch | 100K+"), rows(keywords()));
    }

    @Test
    @Config(qualifiers = "ar-rEG")
    public void dateKeepsLatinDigitsOnAnArabicDevice() {
        startApp();
        assertEquals(LocalDate.now().toString(), ((TextView) google().getView().findViewById(R.id.tv_dyn_date)).getText().toString());
    }

    @Test
    public void choosingACountryStoresItAndFetchesIt() {
        startApp();
        ((Spinner) google().getView().findViewById(R.id.sp_country)).setSelection(1);
        // Position 1 is United States, so the code sent is US and the list must switch to its two
        // searches.
        assertTrue(runUntil(() -> rows(keywords()).equals(asList("Tom & Jerry | 1M+", "NFL scores | 2M+")), 5000));
        // The choice is also written to the activity's preferences, as code and label.
        assertArrayEquals(new String[]{"US", "United States"}, UTILS.getPreferences(activity));
    }

    @Test
    public void pickedDateBecomesTheLabelAndIsFetched() {
        startApp();
        TextView label = google().getView().findViewById(R.id.tv_dyn_date);
        pickDate(LocalDate.now().minusDays(1));
        assertEquals(LocalDate.now().minusDays(1).toString(), label.getText().toString());
        assertTrue(runUntil(() -> rows(keywords()).equals(singletonList("Tatort | 200K+")), 5000));

        // A day without trends, then a failed request: the list stays and still answers a tap.
        pickDate(LocalDate.now().minusDays(2));
        assertEquals(LocalDate.now().minusDays(2).toString(), label.getText().toString());
        // "no-date" cannot be parsed as a LocalDate, so the server answers 400 and the request
        // fails; the earlier rows must survive it.
        google().fetchDailyTrends("DE", "no-date");
        // Waits the full 1.5 s, since there is no visible change to wait for.
        runUntil(() -> false, 1500);
        keywords().getChildAt(0).performClick();
        // The tap still opens Tatort, so the kept row has its keyword data behind it, not only its
        // text.
        assertTrue(runUntil(() -> rows(keywords()).get(0).startsWith("Tatort | 200K+ | Related searches"), 5000));
    }

    @Test
    public void tapOpensAndClosesRelatedSearchesAndNews() {
        startApp();
        // The first tap on a row opens it, and a second tap on the same row closes it again.
        keywords().getChildAt(0).performClick();
        // The article without image is left out.
        assertTrue(runUntil(() -> rows(keywords()).get(0).equals("Bundesliga | 500K+ | Related searches | Bayern München"
                + " | Borussia Dortmund | Bayern & Dortmund trennen sich 2:2 | Sportschau | Open"), 5000));
        keywords().getChildAt(0).performClick();
        assertTrue(runUntil(() -> rows(keywords()).get(0).equals("Bundesliga | 500K+"), 5000));
    }

    @Test
    public void newsAndBrowserButtonsOpenTheirPages() {
        startApp();
        // The browser button of row 2 builds a search URL from the query, percent-encoding ü as
        // %C3%BC, & as %26 and the space as %20.
        keywords().getChildAt(2).findViewById(R.id.ibtn_browser).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, search.getAction());
        assertEquals("http://www.google.com/search?q=Gl%C3%BChwein%20%26%20Punsch", search.getDataString());

        keywords().getChildAt(0).performClick();
        // Inside an opened keyword row, the article's image and open button use the youtube_ view
        // ids.
        ImageView thumbnail = keywords().getChildAt(0).findViewById(R.id.youtube_thumbnail);
        assertTrue(runUntil(() -> thumbnail.getDrawable() != null, 5000));
        keywords().getChildAt(0).findViewById(R.id.youtube_btn_watch).performClick();
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, article.getAction());
        assertEquals("https://news.example.org/bundesliga", article.getDataString());
    }

    @Test
    public void pageThatBecomesVisibleTakesTheStoredCountry() {
        startApp();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        pager.setCurrentItem(1);
        ((Spinner) youtube().getView().findViewById(R.id.sp_country_youtube)).setSelection(2);
        assertTrue(runUntil(() -> rows(youtube().getListview_youtube()).get(0).startsWith("Christmas lecture 2026"), 5000));
        // Back on page 0, the page takes the stored United Kingdom instead of keeping Germany, and
        // then refetches for GB.
        pager.setCurrentItem(0);
        assertEquals("United Kingdom", ((Spinner) google().getView().findViewById(R.id.sp_country)).getSelectedItem());
        assertTrue(runUntil(() -> rows(keywords()).equals(singletonList("Premier League | 500K+")), 5000));
    }
}
