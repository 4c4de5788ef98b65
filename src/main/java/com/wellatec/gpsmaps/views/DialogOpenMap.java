/*
 * A confirmation dialog that is fully configured in its constructor. The caller only shows it and
 * supplies the listener that performs the opening.
 */
package com.wellatec.gpsmaps.views;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.wellatec.gpsmaps.R;

/**
 * Asks before a map page opens. The tile id tells which feature it is: street view or navigation.
 * Open hands the dialog to the listener; Cancel only closes it.
 */
public class DialogOpenMap extends AlertDialog {

    public DialogOpenMap(Activity activity, int id, OnOpenListener listener) {
        super(activity);
        // Any id other than the street view icon gets the navigation name.
        String name = activity.getString(id == R.drawable.ic_app_street ? R.string.name_fc_street_view : R.string.name_fc_navigation);
        setTitle(name);
        setMessage("Open " + name + "?");
        // The dialog itself is passed, so the listener can act on it. AlertDialog closes after
        // either button is clicked.
        setButton(BUTTON_POSITIVE, "Open", (dialog, which) -> listener.onOpen(this));
        setButton(BUTTON_NEGATIVE, "Cancel", (dialog, which) -> {
        });
    }

    public interface OnOpenListener {
        void onOpen(DialogOpenMap dialog);
    }
}
