/*
 * Shows a country's daily search-trend keywords for one day, chosen with a country spinner and a
 * date picker. The country is read from and written to shared preferences through UTILS, the same
 * calls the YouTube fragment uses, so both screens share one country. The day lives in the date
 * label, which getSelectedDate reads back as the request date. Each change of country or date
 * calls fetchDailyTrends, which asks ClientHelper for the data and, on success, replaces the
 * static Keyword.KEYWORDS and refreshes the list adapter. The screen also loads a banner ad.
 */
package eu.fendatia.googletrends.fragments;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import eu.fendatia.googletrends.HandleClickListener;
import eu.fendatia.googletrends.MainActivity;
import eu.fendatia.googletrends.R;
import eu.fendatia.googletrends.UTILS;
import eu.fendatia.googletrends.adapter.Keyword;
import eu.fendatia.googletrends.adapter.KeywordAdapter;
import eu.fendatia.googletrends.clients.ClientHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class FragmentGoogleTrends extends Fragment implements View.OnClickListener {

    private TextView tv_menu;
    private ImageButton img_date;
    private TextView tv_dyn_date;
    private Spinner sp_country;
    private RecyclerView listview_allkeywords;
    private RecyclerView.LayoutManager keywordListLayoutManager;
    private ViewPager mViewPager;
    private ClientHelper helper;
    private HandleClickListener clickListener;
    KeywordAdapter keywordAdapter;
    Keyword keywordManager;
    /**
     * Holds the day last picked in the dialog. It starts at the current time, so the picker first
     * opens on today.
     */
    final Calendar trendCalendar = Calendar.getInstance();

    FragmentManager fm;
    /**
     * Country code sent as the nation parameter. It is set from preferences in onCreateView and
     * openingFragment, and from the spinner listener.
     */
    String selectedNation = null;
    String selectedDate = null;
    String format = "yyyy-MM-dd";
    /**
     * Formats both the initial label and each picked day as year-month-day with ASCII digits. The
     * label text is what gets sent as the date parameter.
     */
    SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
    MainActivity mainActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View trendsGView = inflater.inflate(R.layout.fragment_googletrends, container, false);
        getActivity().setTitle(getResources().getString(R.string.fragment_title_google));
        fm = this.getActivity().getSupportFragmentManager();

        mainActivity = (MainActivity) getActivity();
        tv_menu = trendsGView.findViewById(R.id.message);
        img_date = trendsGView.findViewById(R.id.img_date);
        img_date.setOnClickListener(this);
        tv_dyn_date = trendsGView.findViewById(R.id.tv_dyn_date);
        tv_dyn_date.setOnClickListener(this);


        sp_country = trendsGView.findViewById(R.id.sp_country);
        initCountries();
        // Index 1 is matched against the spinner's country names to find the position, and index 0
        // is used as the nation code.
        String[] preferences = UTILS.getPreferences(mainActivity);
        int nationPos = UTILS.selectSpinnerItemByValue(sp_country, preferences[1]);
        // The selection is set before the listener is attached. No fetch is made directly in
        // onCreateView, so requests start only from the listener below or from a picked date.
        sp_country.setSelection(nationPos);
        selectedNation = preferences[0];
        Log.i("selectedCountryFromPref", selectedNation);
        sp_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // The spinner shows country names, so the name is mapped back to its code through
                // UTILS.countries. The code is then used and saved together with the name.
                String selectedCountryCode = UTILS.getCountryCodeByCountry(UTILS.countries, sp_country.getSelectedItem().toString());
                Log.i("selectedCountry", selectedCountryCode);
                selectedNation = selectedCountryCode;
                UTILS.changePreferences(mainActivity, selectedNation, sp_country.getSelectedItem().toString());

                // Child 0 is the view shown for the selected item. It may be null before the
                // spinner is laid out, hence the check.
                TextView spinner_selectedItem = (TextView) parent.getChildAt(0);
                if (spinner_selectedItem != null) {
                    spinner_selectedItem.setTextColor(getResources().getColor(R.color.secondaryColor));
                    spinner_selectedItem.setTextSize(20);
                }
                // The date comes from the label, which is filled with today later in onCreateView,
                // before any selection event is delivered.
                fetchDailyTrends(getSelectedNation(), getSelectedDate());
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        helper = new ClientHelper();
        clickListener = new HandleClickListener(FragmentGoogleTrends.this);

        // setHasFixedSize tells RecyclerView that content changes do not alter the list's own
        // size, and up to 20 off-screen item views are kept for reuse.
        listview_allkeywords = trendsGView.findViewById(R.id.listview);
        keywordListLayoutManager = new LinearLayoutManager(getContext());
        listview_allkeywords.addItemDecoration(new DividerItemDecoration(getContext(),
                DividerItemDecoration.VERTICAL));
        listview_allkeywords.setHasFixedSize(true);
        listview_allkeywords.setItemViewCacheSize(20);
        keywordAdapter = new KeywordAdapter(FragmentGoogleTrends.this);
        listview_allkeywords.setLayoutManager(keywordListLayoutManager);
        listview_allkeywords.setAdapter(keywordAdapter);
        keywordManager = new Keyword(FragmentGoogleTrends.this);

        Date now = new Date();
        tv_dyn_date.setText(sdf.format(now));


        MobileAds.initialize(getContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        MobileAds.initialize(this.getContext(),
                "ca-app-pub-0000000000000000~0000000000");
        // A banner request with default options is loaded into the layout's banner view each time
        // the view is created.
        AdView mAdView = trendsGView.findViewById(R.id.banner_main);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        return trendsGView;
    }

    private void initCountries() {
        Log.i("init", "init");
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this.getContext(),
                android.R.layout.simple_spinner_item, UTILS.getCountries());
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        sp_country.setAdapter(spinnerAdapter);
    }

    /**
     * Only a success with a JSON object body changes the list. A null body, a response without
     * days (getKeywords gives null) or a parse exception leaves the previous keywords showing.
     */
    public void fetchDailyTrends(String nation, String date) {
        // The handler runs when the request completes, after this method has returned. The list is
        // refreshed only from there.
        this.helper.getDailySearchTrendsByNation(nation, date, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if (response != null) {
                    try {
                        Log.i("Response ", response + "");
                        ArrayList<Keyword> keywords = Keyword.getKeywords(response);
                        if (keywords != null) {
                            // KEYWORDS is static, so the new list replaces the data for every
                            // reader of that field, not only this fragment's adapter.
                            Keyword.KEYWORDS = keywords;
                        }
                        Log.i("keysize ", Keyword.KEYWORDS.size() + "");
                        keywordAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The date icon and the date label both open the same picker.
     */
    @Override
    public void onClick(View v) {
        if (v == img_date) {
            Log.i("img_date", "click");
            openDatePicker();

        } else if (v == tv_dyn_date) {
            openDatePicker();
        }
    }

    /**
     * DatePicker months are zero-based like Calendar.MONTH, so monthOfYear is stored without
     * adjustment. The label is updated before fetching because getSelectedDate reads the date from
     * the label.
     */
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            trendCalendar.set(Calendar.YEAR, year);
            trendCalendar.set(Calendar.MONTH, monthOfYear);
            trendCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
            fetchDailyTrends(getSelectedNation(), getSelectedDate());
        }

    };

    private void updateLabel() {
        tv_dyn_date.setText(sdf.format(trendCalendar.getTime()));
    }

    private void openDatePicker() {

        // The dialog opens on trendCalendar's day, that is, the last picked day or today.
        DatePickerDialog datePicker = new DatePickerDialog(getContext(), date, trendCalendar
                .get(Calendar.YEAR), trendCalendar.get(Calendar.MONTH),
                trendCalendar.get(Calendar.DAY_OF_MONTH));
        // The latest selectable date is tomorrow.
        datePicker.getDatePicker().setMaxDate(new Date().getTime() + DateUtils.DAY_IN_MILLIS);
        // 15 * 24 * 60 * 60 * 1000 is 1,296,000,000 ms, which still fits in an int. The product
        // therefore does not overflow before it is subtracted from the current time, and the
        // picker reaches back 15 days.
        datePicker.getDatePicker().setMinDate(new Date().getTime() - 15 * 24 * 60 * 60 * 1000);

        datePicker.show();
    }

    /**
     * Called when the fragment's visibility to the user changes. On becoming visible, the country
     * is re-read from preferences, and any failure is logged rather than thrown.
     */
    @Override
    public void setUserVisibleHint(boolean visible) {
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
        // mainActivity is set only in onCreateView, so the re-sync is skipped if this runs before
        // the view exists. Setting a different position fires the spinner listener, which then
        // refetches for that country.
        if (mainActivity != null) {
            Log.i("opening", "fg");

            String[] preferences = UTILS.getPreferences(mainActivity);

            int nationPos = UTILS.selectSpinnerItemByValue(sp_country, preferences[1]);
            sp_country.setSelection(nationPos);
            selectedNation = preferences[0];
        }
    }

    /**
     * Returns the label text in the form written by sdf, not the value held in trendCalendar.
     */
    public String getSelectedDate() {
        String date = tv_dyn_date.getText().toString();
        Log.i("date1", date);
        return date;
    }

    public String getSelectedNation() {
        Log.i("selectedNation", selectedNation);
        return selectedNation;
    }

    public KeywordAdapter getKeywordAdapter() {
        return keywordAdapter;
    }

    public RecyclerView getListview_allkeywords() {
        return listview_allkeywords;
    }
}
