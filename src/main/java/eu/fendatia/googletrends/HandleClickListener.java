/*
 * Turns clicks from the keyword list and the video list into actions: it opens a web search or a
 * news article in a viewing app, expands or collapses a keyword row's related queries and news,
 * and launches a video. Each instance is built around either the trends fragment or the video
 * screen. The three keyword callbacks use only the fragment field. The video callback uses only
 * the video-screen field. Row expansion works by changing the open flags on the Keyword and asking
 * the fragment's adapter to rebind.
 */
package eu.fendatia.googletrends;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import eu.fendatia.googletrends.adapter.Keyword;
import eu.fendatia.googletrends.adapter.KeywordAdapter;
import eu.fendatia.googletrends.adapter.News;
import eu.fendatia.googletrends.adapter.YoutubeAdapter;
import eu.fendatia.googletrends.fragments.FragmentGoogleTrends;
import eu.fendatia.googletrends.fragments.YoutubeTrendsActivity;

import java.util.List;

public class HandleClickListener implements KeywordAdapter.KeywordAdapterListener , YoutubeAdapter.YoutubeAdapterListener {
    private FragmentGoogleTrends fragmentGoogleTrends;

    private YoutubeTrendsActivity yTrends;

    /**
     * Sets only the fragment host, so the video-screen field stays null and this instance suits
     * the keyword callbacks.
     */
    public HandleClickListener(FragmentGoogleTrends fragmentGoogleTrends){
        this.fragmentGoogleTrends = fragmentGoogleTrends;
    }

    /**
     * Sets only the video-screen host, leaving the fragment field null; this instance suits only
     * onYoutubeVideoClick.
     */
    public HandleClickListener(YoutubeTrendsActivity yTrends){
        this.yTrends = yTrends;
    }

    @Override
    public void onBrowserClick(View v, String query) {
        Log.i("click_browser","click");
        // Uri.encode escapes the query so spaces and symbols cannot break the q parameter; for
        // example "a b&c" becomes "a%20b%26c".
        Intent intent =
                new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://www.google.com/search?" +
                                "q=" + Uri.encode(query)));
        fragmentGoogleTrends.startActivity(intent);
    }

    @Override
    public void onKeywordClick(View v, Keyword keyword) {
      // The related-query toggle reads the real on-screen visibility of the expanded section
      // inside the clicked card, flips keywordOpen to match, and lets the adapter's rebind apply
      // it.
      if (keyword.getRelatedKeywords().size() > 0) {
          ConstraintLayout advancedLayout = v.findViewById(R.id.keyword_recycler_item_advanced);

          if (advancedLayout.getVisibility() == ConstraintLayout.VISIBLE) {
              keyword.setKeywordOpen(false);
              fragmentGoogleTrends.getKeywordAdapter().notifyDataSetChanged();
          } else {
              Log.i("openit", "open");
              keyword.setKeywordOpen(true);
              fragmentGoogleTrends.getKeywordAdapter().notifyDataSetChanged();
          }
      }

      // The news panel toggles on the model flag: it opens only when articles exist and it is
      // closed, and any other case sets it closed. With two articles, the first click sets true
      // and the second sets false.
      if(keyword.getNews().size() > 0 && !keyword.isNewsOpen()){
          Log.i("openit","open");
          keyword.setNewsOpen(true);
          fragmentGoogleTrends.getKeywordAdapter().notifyDataSetChanged();
      } else {
          keyword.setNewsOpen(false);
          fragmentGoogleTrends.getKeywordAdapter().notifyDataSetChanged();
      }
    }

    @Override
    public void onVisitClick(MaterialButton btn,News news) {
        Intent intent =
                new Intent(Intent.ACTION_VIEW,
                        Uri.parse(news.getNewsFeedUrl()));
        fragmentGoogleTrends.startActivity(intent);
    }

    @Override
    public void onYoutubeVideoClick(String videoUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(videoUrl));
        // Pins the intent to one player activity; queryIntentActivities returns an empty list when
        // nothing matches that component, which selects the fallback below.
        intent.setComponent(new ComponentName("com.google.android.youtube", "com.google.android.youtube.PlayerActivity"));
        List<ResolveInfo> list = yTrends.getContext().getPackageManager().queryIntentActivities(intent, 0);

        // The interstitial ad is shown before either launch path runs.
        yTrends.getmInterstitialAd().show();
        if (list.size() > 0) {
            yTrends.startActivity(intent);
        } else {
            // A fresh intent without a component lets the system pick any app that can view the
            // URL.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(videoUrl));
            yTrends.getContext().startActivity(intent);
        }


    }


}
