// Stands in for a country picker library: a dialog listing every ISO country by English name.
package countrypicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import java.text.Collator;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import listeners.CountryPickerListener;

public class CountryPickerDialog extends DialogFragment {

    /** Display mode set by the caller; the list looks the same in every mode. */
    public static int mode;

    public CountryPickerListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        List<String[]> countries = new ArrayList<>();
        for (String code : Locale.getISOCountries()) {
            countries.add(new String[] {new Locale("", code).getDisplayCountry(Locale.ENGLISH), code});
        }
        Collator collator = Collator.getInstance(Locale.ENGLISH);
        countries.sort((x, y) -> collator.compare(x[0], y[0]));

        String[] names = new String[countries.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = countries.get(i)[0];
        }

        Bundle args = getArguments();
        String title = args == null ? null : args.getString("dialogTitle");
        return new AlertDialog.Builder(requireContext())
                .setTitle(title)
                .setItems(names, (dialog, which) -> {
                    String[] picked = countries.get(which);
                    if (listener != null) {
                        listener.onSelectCountry(picked[0], picked[1]);
                    }
                    dismiss();
                })
                .create();
    }
}
