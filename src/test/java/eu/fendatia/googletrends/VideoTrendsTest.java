/*
 * Covers the video page. It checks the start list for the stored country, the refetch and storing
 * of a chosen country, and an empty result that still clears the list. It also checks how the
 * watch intent depends on whether a YouTube player activity resolves.
 */
package eu.fendatia.googletrends;

import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

public class VideoTrendsTest extends RobolectricHost {

    @Test
    public void listsTheStoredCountryAndFetchesAChosenOne() {
        startApp();
        RecyclerView videos = youtube().getListview_youtube();
        // Each row shows the title, the channel and the watch button's Open text, in the order
        // served for DE.
        assertEquals(asList("Adventskalender Tag 18 | Backen mit Oma | Open", "Bundesliga Highlights | Sportschau | Open"), rows(videos));
        ImageView thumbnail = videos.getChildAt(0).findViewById(R.id.youtube_thumbnail);
        assertTrue(runUntil(() -> thumbnail.getDrawable() != null, 5000));

        Spinner country = youtube().getView().findViewById(R.id.sp_country_youtube);
        // Position 1 in the countries table is United States, code US.
        country.setSelection(1);
        assertTrue(runUntil(() -> rows(videos).equals(singletonList("Holiday lights drone show | City Skies | Open")), 5000));
        assertArrayEquals(new String[]{"US", "United States"}, UTILS.getPreferences(activity));
        // France has no videos: the list still refreshes.
        country.setSelection(3);
        // Position 3 is France, and its empty videos array has to replace the old rows rather than
        // leave them.
        assertTrue(runUntil(() -> rows(videos).isEmpty(), 5000));
    }

    @Test
    public void watchOpensThePlayerWhereInstalledElseAnyViewer() {
        startApp();
        String url = "https://www.youtube.com/watch?v=dQa1b2c3d4e";
        View watch = youtube().getListview_youtube().getChildAt(0).findViewById(R.id.youtube_btn_watch);
        watch.performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        // With no player installed, the intent has no component, so any viewer may take it.
        assertNull(viewer.getComponent());
        assertEquals(url, viewer.getDataString());

        ComponentName player = new ComponentName("com.google.android.youtube", "com.google.android.youtube.PlayerActivity");
        ResolveInfo installed = new ResolveInfo();
        installed.activityInfo = shadowOf(activity.getPackageManager()).addActivityIfNotPresent(player);
        // Registers a resolve result for the same view intent aimed at the player, so the next
        // click must send the intent there explicitly.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setComponent(player), installed);
        watch.performClick();
        Intent played = shadowOf(activity).getNextStartedActivity();
        assertEquals(player, played.getComponent());
        assertEquals(url, played.getDataString());
    }
}
