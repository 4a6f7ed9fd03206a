/*
 * Shows the about screen with an up-navigating toolbar titled from the launching intent's "title"
 * extra, and makes the feedback button open a chooser of mail apps addressed to the support
 * address. Ad scheduling inherited from AdActivity starts last, after the layout and listener are
 * in place.
 */
package com.renbemex.freemobilerecharge;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * "Feedback & About Us": a short about text and a button that mails the support address.
 */
public class AboutUsActivity extends AdActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));

        findViewById(R.id.btnFeedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SENDTO with a mailto: URI limits the chooser to apps that handle mail;
                // the subject reads as the feedback string, " - ", then the app name.
                Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.support_email)));
                email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback) + " - " + getString(R.string.app_name));
                startActivity(Intent.createChooser(email, getString(R.string.feedback)));
            }
        });
        scheduleAds(false);
    }
}
