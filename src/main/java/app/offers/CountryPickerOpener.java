/*
 * On a click, opens a country picker dialog titled "Select Country" in mode 1 and routes the
 * user's choice to a nested host object. The host shows a confirmation dialog titled with the
 * country name. Its OK button passes the name and code to ConfirmDialogClickListener, while Cancel
 * only closes the dialog.
 */
package app.offers;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import com.lanrelix.make.money.cash.app.MainActivity;

import bundles.BundleUtils;
import countrypicker.CountryPickerDialog;
import listeners.CountryPickerListener;

public class CountryPickerOpener implements View.OnClickListener {

    public final MainActivity activity;


    public CountryPickerOpener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        final CountryPickerDialog picker = new CountryPickerDialog();
        Bundle bundle = BundleUtils.stringBundle("dialogTitle", "Select Country");
        // mode is static, so this value applies to every CountryPickerDialog shown afterwards, not
        // just this one.
        CountryPickerDialog.mode = 1;
        picker.setArguments(bundle);
        picker.listener = new CountryPickerHost(this);
        picker.show(activity.getSupportFragmentManager(), "COUNTRY_PICKER");
    }

    // Asks for confirmation before the picked country is sent
    public static class CountryPickerHost implements CountryPickerListener {

        public final CountryPickerOpener opener;

        CountryPickerHost(CountryPickerOpener opener) {
            this.opener = opener;
        }

        @Override
        public void onSelectCountry(String name, String code) {
            // The host passes itself to the confirm listener, which reaches the activity through
            // opener.
            new AlertDialog.Builder(opener.activity)
                    .setTitle(name)
                    .setPositiveButton(android.R.string.ok, new ConfirmDialogClickListener(this, name, code))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
    }
}
