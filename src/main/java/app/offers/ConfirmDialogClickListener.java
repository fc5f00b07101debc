/*
 * Handles the OK button of the country confirmation dialog by reaching the main activity through
 * the host's opener and starting an UpdateLocationTask with the picked country name and code; the
 * which argument is not used.
 */
package app.offers;

import android.content.DialogInterface;

import com.lanrelix.make.money.cash.app.MainActivity;

public class ConfirmDialogClickListener implements DialogInterface.OnClickListener {

    public final String country, code;

    public final CountryPickerOpener.CountryPickerHost host;


    public ConfirmDialogClickListener(CountryPickerOpener.CountryPickerHost host, String country, String code) {
        this.host = host;
        this.country = country;
        this.code = code;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MainActivity activity = host.opener.activity;
        new UpdateLocationTask(activity, country, code).execute();
    }
}
