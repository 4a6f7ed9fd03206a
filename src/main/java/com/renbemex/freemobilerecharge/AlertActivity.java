/*
 * Shows the launching intent's "message" extra in a one-button dialog titled with the app name,
 * and finishes the activity once that dialog is dismissed, so the screen does not stay open empty
 * behind it. When the "code" extra is "2", back and outside touches cannot close the dialog.
 */
package com.renbemex.freemobilerecharge;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Opened from a push notification: shows its message in a dialog. A code "2" message can only be
 * closed with OK.
 */
public class AlertActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(getString(R.string.app_name));
        alertDialog.setMessage(getIntent().getStringExtra("message"));
        // The literal comes first, so a missing "code" extra (null) gives a cancelable dialog
        // instead of throwing.
        alertDialog.setCancelable(!"2".equals(getIntent().getStringExtra("code")));
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Every way of closing the dialog (OK, back or an outside touch) reaches this listener, so
        // each one ends the activity.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        alertDialog.show();
    }
}
