package eu.fendatia.googletrends;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import eu.fendatia.googletrends.adapter.Keyword;
import eu.fendatia.googletrends.adapter.Youtube;
import eu.fendatia.googletrends.fragments.FragmentGoogleTrends;
import eu.fendatia.googletrends.fragments.YoutubeTrendsActivity;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import trendsapi.TrendsApiServer;

/**
 * The app's host here: starts the trends API stand-in, points ClientHelper at it and runs
 * MainActivity under Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RobolectricHost {

    protected MainActivity activity;

    @BeforeClass
    public static void startTrendsApi() throws IOException {
        System.setProperty("trends.api.url", TrendsApiServer.start());
    }

    /** Creates MainActivity and runs it until both pages show their lists. */
    protected void startApp() {
        Keyword.KEYWORDS = new ArrayList<>();
        Youtube.YOUTUBELIST = new ArrayList<>();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(runUntil(() -> !rows(google().getListview_allkeywords()).isEmpty()
                && !rows(youtube().getListview_youtube()).isEmpty(), 10000));
    }

    /** Runs the main looper until the condition holds or the time is up; says whether it holds. */
    protected static boolean runUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            LockSupport.parkNanos(10_000_000);
        }
        return true;
    }

    protected FragmentGoogleTrends google() {
        return (FragmentGoogleTrends) activity.getSupportFragmentManager().getFragments().get(0);
    }

    protected YoutubeTrendsActivity youtube() {
        return (YoutubeTrendsActivity) activity.getSupportFragmentManager().getFragments().get(1);
    }

    /** The text each shown row of the list shows. */
    protected static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(texts(list.getChildAt(i)));
        }
        return rows;
    }

    /** The texts of the shown TextViews in the view, joined by " | ". */
    protected static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String child = texts(((ViewGroup) view).getChildAt(i));
            if (!child.isEmpty()) {
                texts.append(texts.length() > 0 ? " | " : "").append(child);
            }
        }
        return texts.toString();
    }
}
