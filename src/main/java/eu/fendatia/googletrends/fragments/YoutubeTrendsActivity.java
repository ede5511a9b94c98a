/*
 * Shows trending YouTube videos for the country chosen in a spinner. The country is kept in the
 * same UTILS preferences as the search-trends fragment and is re-read when this fragment becomes
 * visible. A spinner selection saves the country and calls fetchYoutubeTrends. On a successful
 * JSON reply, the static Youtube.YOUTUBELIST is replaced and the list adapter is refreshed. A
 * banner ad is loaded into the layout, and an interstitial ad is loaded and handed out through
 * getmInterstitialAd.
 */
package eu.fendatia.googletrends.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import eu.fendatia.googletrends.MainActivity;
import eu.fendatia.googletrends.R;
import eu.fendatia.googletrends.UTILS;
import eu.fendatia.googletrends.adapter.Youtube;
import eu.fendatia.googletrends.adapter.YoutubeAdapter;
import eu.fendatia.googletrends.clients.ClientHelper;

import org.json.JSONObject;

public class YoutubeTrendsActivity extends Fragment {

    private RecyclerView listview_youtube;
    private RecyclerView.LayoutManager youtubeLayoutManager;
    YoutubeAdapter youtubeAdapter;
    private Spinner sp_country;

    private ClientHelper helper;
    /**
     * Country code used for requests. It is set from preferences[0] and from the spinner listener.
     */
    private String selectedNation;
    private MainActivity mainActivity;
    InterstitialAd mInterstitialAd;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View youtubeView = inflater.inflate(R.layout.fragment_youtube_trends, container, false);
        getActivity().setTitle(getResources().getString(R.string.fragment_title_youtube));
        mainActivity = (MainActivity) getActivity();
        Log.i("main1",mainActivity.toString());
        sp_country = youtubeView.findViewById(R.id.sp_country_youtube);
        initCountries();
        String[] preferences = UTILS.getPreferences(mainActivity);
        // Declared final so the listener below can include it in its log line; that log is its
        // only use there.
        final int nationPos = UTILS.selectSpinnerItemByValue(sp_country, preferences[1]);
        sp_country.setSelection(nationPos);
        selectedNation = preferences[0];
        Log.i("selectedCountryFromPref", selectedNation);
        // No fetch is made directly in onCreateView, so video requests start only from this
        // listener.
        sp_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                Log.i("selectedItem",sp_country.getSelectedItem().toString()+"  "+nationPos);
                // Names shown in the spinner are mapped back to codes. Both are saved, so the
                // search-trends fragment picks up the same country when it becomes visible.
                String selectedCountryCode = UTILS.getCountryCodeByCountry(UTILS.countries, sp_country.getSelectedItem().toString());
                Log.i("selectedCountryYoutube", selectedCountryCode);
                selectedNation = selectedCountryCode;
                UTILS.changePreferences(mainActivity, selectedNation, sp_country.getSelectedItem().toString());

                // The selected item gets the same styling as in the search-trends fragment; it can
                // be null before layout.
                TextView spinner_selectedItem = (TextView) parent.getChildAt(0);
                if (spinner_selectedItem != null) {
                    spinner_selectedItem.setTextColor(getResources().getColor(R.color.secondaryColor));
                    spinner_selectedItem.setTextSize(20);
                }
                fetchYoutubeTrends(getSelectedNation());
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Unlike the keyword list, this RecyclerView keeps the default sizing and view-cache
        // settings.
        listview_youtube = youtubeView.findViewById(R.id.listview);
        youtubeLayoutManager = new LinearLayoutManager(getContext());
        listview_youtube.addItemDecoration(new DividerItemDecoration(getContext(),
                DividerItemDecoration.VERTICAL));
        youtubeAdapter = new YoutubeAdapter(YoutubeTrendsActivity.this);
        listview_youtube.setLayoutManager(youtubeLayoutManager);
        listview_youtube.setAdapter(youtubeAdapter);

        helper = new ClientHelper();
        MobileAds.initialize(getActivity(),"ca-app-pub-0000000000000000~0000000000");
        AdView mAdView = youtubeView.findViewById(R.id.banner_main);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // The interstitial is only loaded here. Nothing in this class shows it, so other code
        // reaches it through getmInterstitialAd.
        mInterstitialAd=new InterstitialAd(getContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        return youtubeView;
    }

    private void initCountries() {

        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this.getContext(),
                android.R.layout.simple_spinner_item, UTILS.getCountries());
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        this.sp_country.setAdapter(spinnerAdapter);
    }

    public void fetchYoutubeTrends(String nation) {
        // The handler runs after the request completes. Only a non-null JSON object reply on
        // success changes the list.
        this.helper.getTrendsOnYoutube(nation, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if (response != null) {
                    try {
                        Log.i("Response ", response + "");
                        // The parsed list replaces the static field outright. An exception from
                        // parsing leaves the previous list in place and skips the refresh.
                        Youtube.YOUTUBELIST = Youtube.getYoutubeVideos(response);
                        // an empty result must still refresh the list
                        if (!Youtube.YOUTUBELIST.isEmpty()) {
                            Log.i("youtube_full_list", Youtube.YOUTUBELIST.get(0).getTitle() + "");
                        }
                        youtubeAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        // Re-reads the saved country whenever the fragment becomes visible, so a choice made in
        // the other fragment carries over. Failures are logged, not thrown.
        super.setUserVisibleHint(visible);
        if (visible) {
            try {
                openingFragment();
            } catch (Exception e) {
                Log.e("ContentValues", "setUserVisibleHint: ", e);
            }
        }
    }

    public void openingFragment() {
        Log.i("opening_out", "fg");
        // mainActivity is set in onCreateView, and before that sp_country is unset as well, so the
        // whole re-sync is skipped until the view exists.
        if(mainActivity!=null) {
            Log.i("opening", "fg");
            String[] preferences = UTILS.getPreferences(mainActivity);

            int nationPos = UTILS.selectSpinnerItemByValue(sp_country, preferences[1]);

            sp_country.setSelection(nationPos);
            selectedNation = preferences[0];
        }
    }

    public RecyclerView getListview_youtube() {
        return listview_youtube;
    }

    public YoutubeAdapter getYoutubeAdapter() {
        return youtubeAdapter;
    }

    public String getSelectedNation() {
        return selectedNation;
    }

    public InterstitialAd getmInterstitialAd() {
        return mInterstitialAd;
    }
}
