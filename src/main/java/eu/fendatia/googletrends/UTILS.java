package eu.fendatia.googletrends;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Spinner;

import java.util.ArrayList;

/**
 * Countries and the stored country that both pages share.
 */
public class UTILS {

    /** The country codes the trends API takes, each with its spinner label. */
    public static final String[][] countries = {
            {"DE", "Germany"}, {"US", "United States"}, {"GB", "United Kingdom"}, {"FR", "France"}};

    public static ArrayList<String> getCountries() {
        ArrayList<String> labels = new ArrayList<>();
        for (String[] country : countries) {
            labels.add(country[1]);
        }
        return labels;
    }

    /** Gives the code of the country whose label is given, or null for an unknown label. */
    public static String getCountryCodeByCountry(String[][] countries, String label) {
        for (String[] country : countries) {
            if (country[1].equals(label)) {
                return country[0];
            }
        }
        return null;
    }

    /** The label's position in the spinner's adapter, or 0 when it is not there. */
    public static int selectSpinnerItemByValue(Spinner spinner, String label) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (spinner.getAdapter().getItem(i).equals(label)) {
                return i;
            }
        }
        return 0;
    }

    /** String[]{code, label} of the stored country; the first country before any choice. */
    public static String[] getPreferences(MainActivity mainActivity) {
        SharedPreferences preferences = mainActivity.getPreferences(Context.MODE_PRIVATE);
        return new String[]{preferences.getString("nation", countries[0][0]),
                preferences.getString("nationLabel", countries[0][1])};
    }

    public static void changePreferences(MainActivity mainActivity, String nation, String nationLabel) {
        mainActivity.getPreferences(Context.MODE_PRIVATE).edit()
                .putString("nation", nation).putString("nationLabel", nationLabel).apply();
    }
}
