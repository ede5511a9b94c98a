/*
 * Steps through the two pages in turn. For each, it jumps to the page, runs the main looper for a
 * fixed 1.5 s, and prints the window title, the selected country, the date label if the page has
 * one and every visible row's texts. It then draws the decor view into a bitmap and saves it as a
 * full-quality PNG. Beyond the wait check inside startApp, it asserts nothing.
 */
package eu.fendatia.googletrends;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (mvn -q test -Dtest=AppStart): runs MainActivity against the trends API
 * stand-in, prints what each page shows and writes target/page-1.png and target/page-2.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends RobolectricHost {

    @Test
    public void start() throws IOException {
        startApp();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        for (int page = 0; page < 2; page++) {
            // false skips the scroll animation, so the page is current at once.
            pager.setCurrentItem(page, false);
            // Thumbnails arrive after the lists.
            runUntil(() -> false, 1500);
            View pageView = (page == 0 ? google() : youtube()).getView();
            Spinner country = pageView.findViewById(page == 0 ? R.id.sp_country : R.id.sp_country_youtube);
            // This can be null on a page without a date label, and the print then leaves the date
            // line out.
            TextView date = pageView.findViewById(R.id.tv_dyn_date);
            System.out.println("Page " + (page + 1) + ": " + activity.getTitle() + "\nCountry: " + country.getSelectedItem()
                    + (date == null ? "" : "\nDate: " + date.getText()));
            for (String row : rows(pageView.findViewById(R.id.listview))) {
                System.out.println("  " + row);
            }
            View screen = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream png = new FileOutputStream("target/page-" + (page + 1) + ".png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            }
        }
    }
}
