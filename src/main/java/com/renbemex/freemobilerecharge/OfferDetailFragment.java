/*
 * Shows one campaign's details and sends the user to its offer link when the earn container or the
 * amount text is tapped. The campaign comes in through the constructor or setCampaign before the
 * view is created. onCreateView then fills the views from it and, when the campaign names an
 * advertising-ID parameter, starts a background lookup whose result startRedirect appends to the
 * link. APK campaigns open the link in an outside app. Every other type loads it in an embedded
 * WebView whose client sends store links to an outside app and shows a wait dialog for other
 * pages.
 */
package com.renbemex.freemobilerecharge;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.app.data.Campaign;
import com.squareup.picasso.Picasso;
import com.app.promo.AppUtils;
import com.app.promo.Logger;
import com.app.promo.PrefStore;

@SuppressLint("ValidFragment")
public class OfferDetailFragment extends Fragment {

    private View rootView;
    /**
     * Upper bound of the WebView progress bar, and also the value at which onProgressChanged
     * treats loading as complete and hides the bar.
     */
    private int progressMax = 100;
    private FreeRechargeApplication app;
    private ProgressDialog loadingDialog;
    /**
     * Cleared whenever a page finishes; the runnable in startRedirect shows its Loading dialog
     * only while this is true.
     */
    private boolean showLoading = false;
    private int pendingCount = 1;

    private String shortDesc;
    private String campaignName;
    private String campaignId;


    public OfferDetailFragment() {

    }


    @Override
    public void onPause() {
        Logger.log("*****DetailsFragment_onPause");

        super.onPause();
    }

    @Override
    public void onResume() {

        Logger.log("*****DetailsFragment_onResume");
        refreshState(getActivity());
        Logger.log("OnCreate Call1");
        super.onResume();
    }

    @Override
    public void onDestroy() {
        Logger.log("*****DetailsFragment_onDestroy");
        super.onDestroy();

    }


    /**
     * Source of every value shown and of the redirect link. It is not kept in the fragment
     * arguments, so it must be set through the constructor or setCampaign before onCreateView
     * runs.
     */
    Campaign campaign;

    public void setCampaign(Campaign campaign) {
        this.campaign = campaign;
    }

    public OfferDetailFragment(Campaign campaign) {
        this.campaign = campaign;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_offerdto_detail,
                container, false);
        app = FreeRechargeApplication.getInstance();


        Logger.log("OnCreate Call");

        bindEarnButton();

        ((AdActivity) getActivity()).scheduleAds(false);

        // The ID lookup runs only when the campaign names a query parameter for it; otherwise
        // advertisingId keeps its initial value and startRedirect adds no parameter.
        if (campaign != null && !TextUtils.isEmpty(campaign.getGoogleAid())) {
            advertisingIdTask.execute();
        }


        return rootView;
    }

    /**
     * Written by advertisingIdTask and read by startRedirect, so a tap made before the task
     * finishes builds the link with the initial value.
     */
    String advertisingId = "";

    /**
     * A single task instance per fragment. doInBackground calls AppUtils.getAdvertisingId off the
     * main thread, and onPostExecute hands the result to the onResult hook, which does nothing
     * here.
     */
    AsyncTask<Void, Void, String> advertisingIdTask = new AsyncTask<Void, Void, String>() {

        @Override
        protected String doInBackground(Void... params) {
            // A NullPointerException from the lookup is printed, and the field keeps and returns
            // its previous value.
            try {
                advertisingId = AppUtils.getAdvertisingId(getActivity());
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            return advertisingId;
        }

        @Override
        protected void onPostExecute(String adId) {
            onResult(adId);
        }

        protected void onResult(String adId) {
        }

    };


    /**
     * Attaches clickListener to the earn container and then fills every view, making this the one
     * place the fragment's content is populated.
     */
    private void bindEarnButton() {
        LinearLayout rlEarn = (LinearLayout) rootView.findViewById(R.id.rlEarnButton);

        rlEarn.setOnClickListener(clickListener);

        populateViews();
    }

    /**
     * Shared by the earn container and the amount text. With no network it shows a toast and
     * returns; otherwise it builds and follows the campaign's redirect link.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.rlEarnButton
                    || v.getId() == R.id.tvEarn) {
                if (!AppUtils.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(),
                            "No connection found. Please connect & try again.",
                            Toast.LENGTH_LONG).show();
                    return;
                }
                startRedirect(campaign.getRedirectLink(), campaign.getCampaignId());
            }
        }
    };


    public void populateViews() {
        ImageView featureImage = (ImageView) rootView.findViewById(R.id.img_feature);

        TextView txt_submit = (TextView) rootView.findViewById(R.id.txt_submit);
        TextView txt_title = (TextView) rootView
                .findViewById(R.id.tvCamptitle);
        TextView tvDetails = (TextView) rootView
                .findViewById(R.id.tvCampDetails);
        TextView tvDesc = (TextView) rootView.findViewById(R.id.tvCampdesc);
        TextView tvEarn = (TextView) rootView.findViewById(R.id.tvEarn);
        TextView txt_instruction = (TextView) rootView.findViewById(R.id.txt_instruction);
        // The amount text also starts the redirect, through the same listener as the earn
        // container.
        tvEarn.setOnClickListener(clickListener);

        // Any exception here, including one from a null campaign, is printed and stops the
        // remaining views from being filled, so they stay as inflated.
        try {

            shortDesc = campaign.getShortDesc();
            campaignName = campaign.getCampaignName();
            campaignId = campaign.getCampaignId();
            String payCost = campaign.getPayCost();
            String description = campaign.getDescription();
            String ins = campaign.getIns();

            // Each missing optional text is hidden with INVISIBLE, so the space it takes in the
            // layout is kept.
            if (!TextUtils.isEmpty(campaignName)) {
                txt_title.setText(campaignName);
            } else {
                txt_title.setVisibility(View.INVISIBLE);
            }

            if (!TextUtils.isEmpty(shortDesc)) {
                tvDetails.setText(shortDesc);
            } else {
                tvDetails.setVisibility(View.INVISIBLE);
            }

            // With no campaign instruction, a CPR campaign type (in any letter case) gets the
            // Instruction_cpr string and every other type gets the generic Instruction string.
            if (!TextUtils.isEmpty(ins)) {
                txt_instruction.setText(ins);
            } else {
                if (campaign.getCampaignType().equalsIgnoreCase("CPR")) {
                    txt_instruction.setText(getString(R.string.Instruction_cpr));
                } else {
                    txt_instruction.setText(getString(R.string.Instruction));
                }
            }


            if (!TextUtils.isEmpty(description)) {
                // The description is parsed as HTML, so tags in it are rendered rather than shown
                // as text.
                tvDesc.setText(Html.fromHtml(description));
            } else {
                tvDesc.setVisibility(View.INVISIBLE);
            }


            // Both amount views get the font loaded from the app assets before any amount text is
            // set on them.
            Typeface tf = Typeface.createFromAsset(getActivity().getAssets(),
                    "fonts/rupee.ttf");
            tvEarn.setTypeface(tf);
            txt_submit.setTypeface(tf);

            // A null, empty or literal "null" pay cost shows an amount of 0. For example, a pay
            // cost of 25 puts the rs string followed by " 25" on the button, and "Install and Open
            // to Get" followed by the same amount in the submit text.
            if (payCost != null && !payCost.equals("") && !payCost.equals("null")) {
                tvEarn.setText(getString(R.string.rs) + " " + payCost);
                txt_submit.setText("Install and Open to Get " + getString(R.string.rs) + " " + payCost);
            } else {
                tvEarn.setText(getString(R.string.rs) + " " + "0");
                txt_submit.setText(getString(R.string.rs) + " " + "0");
            }

            String imageLink = campaign.getImageLink();

            // The image link gets the same null, empty and "null" test. A valid link is loaded
            // asynchronously by Picasso; otherwise a placeholder background is set.
            if (imageLink != null && !imageLink.equals("") && !imageLink.equals("null")) {
                Picasso.with(getActivity()).load(imageLink).into(featureImage);
            } else {
                featureImage.setBackgroundResource(R.drawable.feature_bg_temp);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    WebView webView;
    ProgressBar progressBar;

    protected void startRedirect(String url, String refId) {

        // The link is the campaign URL with userId_refId appended. For instance, user 42 and
        // reference 7 turn a URL ending in sub= into one ending in sub=42_7. If the campaign names
        // an ID parameter key, &key=advertisingId follows.
        String redirectUrl = url + PrefStore.getInstance(getActivity()).getUserId() + "_" + refId;
        if (!TextUtils.isEmpty(campaign.getGoogleAid())) {
            redirectUrl += "&" + campaign.getGoogleAid() + "=" + advertisingId;
        }
        Logger.logKeyValue("requestt", redirectUrl);

        // APK campaigns are handed to any app that handles ACTION_VIEW for the link; if none
        // exists, the exception is swallowed and nothing happens.
        if (campaign.getCampaignType().equalsIgnoreCase("APK")) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(redirectUrl)));
            } catch (ActivityNotFoundException e) {
            }

        } else {

            // Other types load in the embedded WebView. The progress bar is set to 10 before its
            // maximum is set.
            progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar1);
            webView = (WebView) rootView.findViewById(R.id.wbRedirect);

            progressBar.setProgress(10);
            progressBar.setMax(progressMax);

            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);

            // Both clients are attached before loadUrl, so they already handle the first page
            // start and the first progress updates.
            webView.setWebChromeClient(new WebChromeClient() {

                @Override
                public void onProgressChanged(WebView view, int progress) {

                    // The bar is shown again on a new load after an earlier one hid it, and it is
                    // hidden once progress reaches progressMax.
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    updateProgress(progress);
                    if (progress == progressMax) {
                        progressBar.setVisibility(View.GONE);

                    }
                    super.onProgressChanged(view, progress);
                }

                public void updateProgress(int progress) {
                    progressBar.setProgress(progress);
                }

            });

            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    try {
                        // Finishing any page clears the loading flag and closes the wait dialog;
                        // exceptions here are ignored.
                        showLoading = false;
                        if (loadingDialog != null && loadingDialog.isShowing())
                            loadingDialog.dismiss();
                        Logger.log("---------URL onPageFinished:" + url);
                        super.onPageFinished(view, url);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onPageStarted(WebView view, String url,
                                          Bitmap favicon) {

                    try {
                        Logger.log("---------URL onPageStarted:" + url);
                        // Store deep links are not loaded in the WebView. Loading is stopped, the
                        // dialog is closed and the link is opened in an outside app, if any app
                        // handles it.
                        if (url.contains("market://details")) {
                            webView.stopLoading();

                            if (loadingDialog != null && loadingDialog.isShowing())
                                loadingDialog.dismiss();

                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            } catch (ActivityNotFoundException e) {
                            }
                        } else if (url.contains("https://play.google.com/store/apps/")) {
                            url = url.replace("https://play.google.com/store/apps/", "market://");

                            webView.stopLoading();

                            if (loadingDialog != null && loadingDialog.isShowing())
                                loadingDialog.dismiss();

                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            } catch (ActivityNotFoundException e) {
                            }
                        } else {

                            // Any other page shows a cancelable wait dialog. A new one is created
                            // only when none exists or the previous one is no longer showing, so
                            // this branch does not stack a dialog over a visible one.
                            if (loadingDialog == null) {
                                loadingDialog = ProgressDialog.show(getActivity(), "", "Please wait...");
                                loadingDialog.setCancelable(true);
                            } else if (loadingDialog != null && !loadingDialog.isShowing()) {
                                loadingDialog = ProgressDialog.show(getActivity(), "", "Please wait...");
                                loadingDialog.setCancelable(true);
                            }
                        }
                        super.onPageStarted(view, url, favicon);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            });

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The flag is read on the UI thread just before the first load. A dialog
                    // created here replaces the loadingDialog reference that the WebView client
                    // later dismisses.
                    if (showLoading) {
                        loadingDialog = ProgressDialog.show(getActivity(), "", getString(R.string.Loading));
                    }
                }
            });

            webView.loadUrl(redirectUrl);
        }
    }

    private void refreshState(Context context) {

    }

}
