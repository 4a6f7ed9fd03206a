/*
 * Shows the user's referral link and reward amount, and offers ways to share the link. The screen
 * adds one row for each of five known apps that is installed, plus a final generic row. Every row,
 * and the link text itself, uses one click listener, which tells the rows apart by the package
 * name kept in each row's tag. Clicking the link opens it with a view intent; clicking a share row
 * sends a plain-text send intent through a chooser.
 */
package com.renbemex.freemobilerecharge;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.promo.AppUtils;

public class RefererActivity extends AdActivity {

    TextView referralLinkView, amountView;
    ProgressDialog progressDialog;
    String referralLink;
    /**
     * Package names of the apps offered as share targets. Each name also serves as a row's tag and
     * as the target package of the send intent.
     */
    String whatsappPackage = "com.whatsapp";
    String facebookPackage = "com.facebook.katana";
    String twitterPackage = "com.twitter.android";
    String wechatPackage = "com.tencent.mm";
    String googlePlusPackage = "com.google.android.apps.plus";

    /**
     * The tag decides how the link is shared. facebookPackage and twitterPackage use the
     * share_text_twitter string plus hashtags; "other" sends share_text with a subject and no
     * target package; the rest send share_text limited to their package. Every branch goes through
     * a chooser.
     */
    View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The link view carries no tag, so it is matched by id before any tag is read.
            if (v.getId() == R.id.tvReferrelLink) {
                Intent myIntent = new Intent(Intent.ACTION_VIEW);
                myIntent.setData(Uri.parse(referralLinkView.getText().toString()));
                startActivity(myIntent);
            } else if (referralLinkView.getVisibility() == View.VISIBLE) {
                String shareBody = getString(R.string.share_text) + " - " + referralLink;
                String appTag = (String) v.getTag();
                if (appTag.equals(facebookPackage)) {
                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.setPackage(appTag);
                    String fbShareBody = getString(R.string.share_text_twitter) + " - " + referralLink;
                    String fbShareBodyText = fbShareBody + "\n#Free Mobile Recharge #reward";
                    shareIntent.putExtra(Intent.EXTRA_TEXT, fbShareBodyText);
                    startActivity(Intent.createChooser(shareIntent, "Share with"));
                } else if (appTag.equals(twitterPackage)) {
                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.setPackage(appTag);
                    String twitterShareBody = getString(R.string.share_text_twitter) + " - " + referralLink;
                    String twitterShareBodyText = twitterShareBody + "\n#Free Mobile Recharge #reward";
                    shareIntent.putExtra(Intent.EXTRA_TEXT, twitterShareBodyText);
                    startActivity(Intent.createChooser(shareIntent, "Share with"));
                } else if (appTag.equals("other")) {
                    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    startActivity(Intent.createChooser(intent, "Share with"));
                } else {
                    Intent waIntent = new Intent(android.content.Intent.ACTION_SEND);
                    waIntent.setType("text/plain");
                    waIntent.setPackage(appTag);
                    waIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    startActivity(Intent.createChooser(waIntent, "Share with"));
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_social_incent);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Invite to Earn");

        // Must run before the views are filled below, because it loads referralLink and finds the
        // views that onCreate writes to.
        bindReferralViews();
        addShareRows();

        referralLinkView.setVisibility(View.VISIBLE);
        referralLinkView.setText(referralLink);
        amountView.setText(getString(R.string.txtInviteFrnd, prefs.getReferralAmount()));
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        scheduleAds(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void bindReferralViews() {
        referralLink = prefs.getReferralLink();
        referralLinkView = (TextView) findViewById(R.id.tvReferrelLink);
        amountView = (TextView) findViewById(R.id.txt_amount);
        referralLinkView.setOnClickListener(shareClickListener);
    }


    private void addShareRows() {

        String inviteFrnd = getString(R.string.invite_frnd) + " ";

        LinearLayout llShareComponents = (LinearLayout) findViewById(R.id.llShareComponents);
        // Clearing the layout first means a repeated call rebuilds the rows instead of adding a
        // second set.
        llShareComponents.removeAllViews();

        String[] packageNames = new String[]{whatsappPackage, facebookPackage, twitterPackage, wechatPackage, googlePlusPackage};
        for (int i = 0; i < packageNames.length; i++) {
            // Rows appear only for installed apps, in the order of the array.
            if (AppUtils.isPackageInstalled(this, packageNames[i])) {
                View vItem = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_invite_friends, null);
                TextView tvAppName = (TextView) vItem.findViewById(R.id.tvAppName);
                TextView tvSubText = (TextView) vItem.findViewById(R.id.tvSubText);
                ImageView imgIcon = (ImageView) vItem.findViewById(R.id.imgIcon);
                String shareWithApp = "";
                int iconResId = 0;
                if (packageNames[i].equals(whatsappPackage)) {
                    shareWithApp = "WhatsApp";
                    iconResId = R.drawable.whatsapp;
                } else if (packageNames[i].equals(facebookPackage)) {
                    shareWithApp = "Facebook";
                    iconResId = R.drawable.fb;
                } else if (packageNames[i].equals(twitterPackage)) {
                    shareWithApp = "Twitter";
                    iconResId = R.drawable.twitter;
                } else if (packageNames[i].equals(wechatPackage)) {
                    shareWithApp = "WeChat";
                    iconResId = R.drawable.wechat;
                } else if (packageNames[i].equals(googlePlusPackage)) {
                    shareWithApp = "Google Plus";
                    iconResId = R.drawable.google_plus_icon;
                }
                // iconResId stays 0 only when no branch matched, which leaves the layout's default
                // background in place.
                if (iconResId != 0) {
                    imgIcon.setBackgroundResource(iconResId);
                }
                tvAppName.setText(shareWithApp);
                tvSubText.setText(inviteFrnd + shareWithApp);
                // The tag holds the package name that shareClickListener reads back to choose the
                // share branch.
                vItem.setTag(packageNames[i]);
                vItem.setOnClickListener(shareClickListener);
                llShareComponents.addView(vItem);
            }
        }
        // The generic row is always added last with the "other" tag, so the list has at least one
        // row even when none of the known apps is installed.
        View vItem = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_invite_friends, null);
        TextView tvAppName = (TextView) vItem.findViewById(R.id.tvAppName);
        TextView tvSubText = (TextView) vItem.findViewById(R.id.tvSubText);
        ImageView imgIcon = (ImageView) vItem.findViewById(R.id.imgIcon);
        imgIcon.setBackgroundResource(R.drawable.share_invite);
        tvAppName.setText(getString(R.string.share_frnd1));
        tvSubText.setText(getString(R.string.choose));
        vItem.setTag("other");
        vItem.setOnClickListener(shareClickListener);
        llShareComponents.addView(vItem);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Puts the stored referral amount into the how-it-works text. Because the dialog is not
     * cancelable, only its Ok button closes it.
     */
    public void onHowToWorkBtnClick(View v) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setCancelable(false);
        alertDialog.setTitle("Recharge");
        alertDialog.setMessage(getResources().getString(R.string.txtHowItWork_detail, prefs.getReferralAmount()));

        alertDialog.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alertDialog.create().show();
    }

}
