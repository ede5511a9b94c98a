package eu.fendatia.googletrends;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import eu.fendatia.googletrends.fragments.FragmentGoogleTrends;
import eu.fendatia.googletrends.fragments.YoutubeTrendsActivity;

/**
 * The app's start: a ViewPager with the search trends page first and the video trends page second.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewPager viewPager = findViewById(R.id.viewpager);
        // The one-argument constructor keeps the old behaviour: the shown page gets
        // setUserVisibleHint(true), which is how the pages take over the stored country.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new FragmentGoogleTrends() : new YoutubeTrendsActivity();
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
    }
}
