/*
 * Base activity that picks one ad network per screen, loads that network's banner and
 * interstitial, and shows the interstitial before starting the next screen. onCreate fixes adType
 * from stored preferences, the install source and the package name, and every later method
 * branches on that value. Subclasses call scheduleAds or loadNinegameBanner to load ads, then
 * launchWithAd to navigate. launchWithAd stores the intent and finish flag in fields and shows a
 * ready interstitial; the ad's close callback runs proceedAfterAd, which reads those fields to
 * start the intent. Ads are rationed by comparing the preference getAdCount against the
 * application-wide count, which launchWithAd increments each time its gate passes.
 */
package com.renbemex.freemobilerecharge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.app.promo.AdIds;
import com.app.promo.AppUtils;
import com.app.promo.Logger;
import com.app.promo.PrefStore;
import com.startapp.android.publish.AdDisplayListener;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.banner.Banner;
import com.winsofttech.ucunionsdk.UcUnionAdSdk;

public class AdActivity extends AppCompatActivity {

    /**
     * Passed as the first loadAds argument by loadUcInterstitial and loadUcAd; loadNinegameBanner
     * passes a literal true instead and only logs this field.
     */
    public boolean isFirstBanner = false;
    boolean adsEnabled = true;
    private com.facebook.ads.InterstitialAd interstitialAd;
    /**
     * Elapsed-realtime timestamp of the last StartApp close that was acted on; it starts at 0, so
     * the first close passes the 2000 ms check in launchWithAd.
     */
    private long lastAdTime = 0;
    com.google.android.gms.ads.InterstitialAd admobInterstitial;
    /**
     * Rebuilt before each request rather than reused.
     */
    AdRequest.Builder adRequestBuilder;
    /**
     * Chosen in onCreate and not reassigned afterwards; NONE makes every load and show branch skip
     * ads, so launchWithAd navigates directly.
     */
    UcUnionAdSdk.AdType adType;
    UcUnionAdSdk ucSdk;
    /**
     * pendingIntent, finishAfter and finishTarget are written by launchWithAd before any ad shows
     * and read by proceedAfterAd when the ad closes, so a second launchWithAd call before that
     * close replaces them.
     */
    Intent pendingIntent;
    boolean finishAfter;
    Activity finishTarget;
    /**
     * True only between a UC onAdLoaded callback and the next reset or failure; launchWithAd shows
     * the UC interstitial only while it is true.
     */
    boolean adLoaded;
    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created for every ad type; launchWithAd checks isLoaded before showing, so an
        // interstitial that was never requested is skipped.
        admobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        admobInterstitial.setAdUnitId(getString(R.string.ad_unit_id));
        ucSdk = new UcUnionAdSdk(this);
        prefs = PrefStore.getInstance(this);
        // Ads rotate only when getAdDisable is "0"; any other value forces NONE.
        if (prefs.getAdDisable().equalsIgnoreCase("0")) {
            //rotate ads
            if ((prefs.getFirstTime() && !prefs.getOneAd()) || !(prefs.getIsRandom().equalsIgnoreCase("1")))
            {
                // NONE on a first run without the one-ad flag, or whenever getIsRandom is not "1".
                adType = UcUnionAdSdk.AdType.NONE;
            }
            else
            {
                String adFlag;
                // The splash screen advances the rotation through AppUtils.rotateAdType with
                // false; every other screen reads the stored getRandom value instead.
                if (this instanceof SplashActivity) {
                    adFlag = AppUtils.rotateAdType(AdActivity.this, false);
                } else {
                    adFlag = prefs.getRandom();
                }
                // Play Store installs honour the flag only when getApplyPlaystore is "1"; packages
                // whose name contains "ninegame" always honour it; any other install gets NONE.
                if (AppUtils.isInstalledFromPlayStore(this)) {
                    if(prefs.getApplyPlaystore().equalsIgnoreCase("1"))
                    {
                        Logger.log("adFlag:" + adFlag);
                        // The flag is matched case-insensitively against the UcUnionAdSdk
                        // constants; an unmatched flag yields NONE.
                        if (adFlag.equalsIgnoreCase(UcUnionAdSdk.AD_AM))
                            adType = UcUnionAdSdk.AdType.ADMOB;
                        else if (adFlag.equalsIgnoreCase(UcUnionAdSdk.AD_FB))
                            adType = UcUnionAdSdk.AdType.FB;
                        else if (adFlag.equalsIgnoreCase(UcUnionAdSdk.AD_UC))
                            adType = UcUnionAdSdk.AdType.UC;
                        else if (adFlag.equalsIgnoreCase(UcUnionAdSdk.AD_SA))
                            adType = UcUnionAdSdk.AdType.STARTAPP;
                        else if (adFlag.equalsIgnoreCase(UcUnionAdSdk.AD_IM))
                            adType = UcUnionAdSdk.AdType.INMOBI;
                        else
                            adType = UcUnionAdSdk.AdType.NONE;
                    }
                    else
                    {
                        adType = UcUnionAdSdk.AdType.NONE;
                    }

                } else if(AppUtils.getPackageName(this).contains("ninegame")){
                    Logger.log("adFlag:" + adFlag);
                    if (adFlag.equalsIgnoreCase(UcUnionAdSdk.AD_AM))
                        adType = UcUnionAdSdk.AdType.ADMOB;
                    else if (adFlag.equalsIgnoreCase(UcUnionAdSdk.AD_FB))
                        adType = UcUnionAdSdk.AdType.FB;
                    else if (adFlag.equalsIgnoreCase(UcUnionAdSdk.AD_UC))
                        adType = UcUnionAdSdk.AdType.UC;
                    else if (adFlag.equalsIgnoreCase(UcUnionAdSdk.AD_SA))
                        adType = UcUnionAdSdk.AdType.STARTAPP;
                    else if (adFlag.equalsIgnoreCase(UcUnionAdSdk.AD_IM))
                        adType = UcUnionAdSdk.AdType.INMOBI;
                    else
                        adType = UcUnionAdSdk.AdType.NONE;
                }else {
                    adType = UcUnionAdSdk.AdType.NONE;
                }
            }

            Logger.logKeyValue("type ", adType.toString());
        }else
        {
            adType=UcUnionAdSdk.AdType.NONE;
        }

        // StartAppAd exists only for STARTAPP; because adType does not change later, the STARTAPP
        // branch of loadInterstitial always finds it set.
        if (adType == UcUnionAdSdk.AdType.STARTAPP) {
            startAppAd =new StartAppAd(this);
        }

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // Up simply finishes this activity, returning to the one below it in the back stack.
            case android.R.id.home:
                finish();
                return true;
            // Respond to the action bar's Up/Home button
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Asynchronous screen ad loading.
     *
     * @param isInterstitial, if true, load an interstitial ad after banner ad load
     */

    public void scheduleAds(final boolean isInterstitial) {
        // When getAdDisable is "1" nothing is scheduled; otherwise it continues only while
        // getAdCount exceeds the shared count, so a limit of 3 with count 3 returns here.
        if(prefs.getAdDisable().equalsIgnoreCase("1"))
        {

        }
        else {
            if(prefs.getAdCount() > FreeRechargeApplication.getInstance().count){

            }else
            {
                return;
            }
            //load ads after one second

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The package name is checked before the install source, so a ninegame build
                    // always takes the UC path, which loads only when adType is UC and
                    // isInterstitial is true.
                    if(AppUtils.getPackageName(AdActivity.this).contains("ninegame")){
                        loadUcInterstitial(isInterstitial);
                    }
                    else if(AppUtils.isInstalledFromPlayStore(AdActivity.this))
                    {
                        // With getAdmob "1", the banner and interstitial are requested for
                        // whatever adType is; loadBanner and loadInterstitial skip types they have
                        // no branch for.
                        if(prefs.getAdmob().equalsIgnoreCase("1"))
                        {
                            loadBanner();
                            if(isInterstitial)
                            {
                                loadInterstitial();
                            }
                        }
                        else {
                            // Without that flag only STARTAPP, INMOBI, FB and UC are handled;
                            // ADMOB and NONE reach no branch and load nothing here.
                            if(adType== UcUnionAdSdk.AdType.STARTAPP) {
                                loadBanner();
                                if(isInterstitial)
                                {
                                    loadInterstitial();
                                }
                            }
                            else if(adType == UcUnionAdSdk.AdType.INMOBI)
                            {
                                // INMOBI has no banner: the adView is hidden and only
                                // loadInterstitial is called, whose INMOBI branch loads nothing,
                                // so launchWithAd later proceeds without showing an ad.
                                AdView adView = (AdView) findViewById(R.id.adView);
                                if (adView != null) {
                                    adView.setVisibility(View.GONE);
                                }
                                if(isInterstitial)
                                {
                                    loadInterstitial();
                                }
                            }
                            else  if(adType == UcUnionAdSdk.AdType.FB)
                            {
                                loadBanner();
                                if(isInterstitial)
                                {
                                    loadInterstitial();
                                }
                            }
                            else if(adType== UcUnionAdSdk.AdType.UC)
                            {
                                loadUcInterstitial(isInterstitial);
                            }
                        }
                    }
                    else {
                        // Installs that are neither ninegame builds nor from the Play Store get no
                        // ads, and the banner view is hidden.
                        AdView adView = (AdView) findViewById(R.id.adView);
                        if (adView != null) {
                            adView.setVisibility(View.GONE);
                        }
                    }
                }
            }, 1000);
        }
    }



    private void loadUcInterstitial(final boolean showIfLoaded){
        // The adView is hidden on every call, even when no UC load follows.
        final AdView adView = (AdView) findViewById(R.id.adView);
        if (adView != null) {
            adView.setVisibility(View.GONE);
        }
        LinearLayout linearLayout =(LinearLayout)findViewById(R.id.AdContainer1);
        // Reset before loading so launchWithAd will not show a UC interstitial from an earlier
        // load until onAdLoaded fires again.
        adLoaded=false;
        // showIfLoaded is both the condition for loading and the value passed on to loadAds, so
        // false loads nothing.
        if (showIfLoaded && adType== UcUnionAdSdk.AdType.UC) {
            ucSdk.loadAds(isFirstBanner, true, showIfLoaded, false, true, linearLayout,
                    AdIds.trafficPlacement, AdIds.bannerPlacement, AdIds.interstitialPlacement, new UcUnionAdSdk.InterStitialUcAdsListner() {
                        @Override
                        public void onAdLoaded() {
                            adLoaded=true;
                        }

                        @Override
                        public void onAdOpened() {

                        }

                        @Override
                        public void onAdClosed() {
                            // Both close callbacks continue to the stored intent through
                            // proceedAfterAd.
                            proceedAfterAd();

                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            adLoaded=false;
                        }

                        @Override
                        public void onAdCloseAndRedirect(Intent intent, int requestCode, boolean finish, Activity activity) {
                            proceedAfterAd();
                        }
                    });
        }
    }


    public void loadBanner(){
        // ADMOB fills the adView declared in the layout, FB and STARTAPP add a new view to
        // AdContainer1, and any other type adds nothing.
        if(adType== UcUnionAdSdk.AdType.ADMOB)
        {
            AdView adView = (AdView) findViewById(R.id.adView);
            if (adView != null) {
                adRequestBuilder = new AdRequest.Builder();
                adView.loadAd(adRequestBuilder.build());
            }
        }
        else if(adType== UcUnionAdSdk.AdType.FB)
        {

            LinearLayout container=(LinearLayout)findViewById(R.id.AdContainer1);
            if(container!=null) {
                // A new view is created and appended on each call, so calling loadBanner twice
                // leaves two FB banners in the container.
                com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, AdIds.tertiaryAdId, AdSize.BANNER_320_50);
                container.addView(adView);
                adView.loadAd();
            }
        }
        else if(adType== UcUnionAdSdk.AdType.STARTAPP)
        {
            LinearLayout container =(LinearLayout)findViewById(R.id.AdContainer1);
            if(container!=null)
            {
                Banner startAppBanner = new Banner(this);
                RelativeLayout.LayoutParams bannerParameters = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
                bannerParameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                container.addView(startAppBanner, bannerParameters);
            }
        }

    }

    /**
     * Reached from the UC branch of loadInterstitial, which has already passed the same two gates;
     * unlike loadUcInterstitial it always requests, passing false as the second loadAds flag.
     */
    private void loadUcAd() {
        Logger.logKeyValue("call uc", "onAdLoaded");
        if(prefs.getAdDisable().equalsIgnoreCase("1")) {
            return;
        }else
        {
            if(prefs.getAdCount() > FreeRechargeApplication.getInstance().count) {
            }else
            {
                return;
            }
        }
        adLoaded=false;
        LinearLayout linearLayout =(LinearLayout)findViewById(R.id.AdContainer1);
        ucSdk.loadAds(isFirstBanner, false, true, false, true, linearLayout,
                AdIds.trafficPlacement, AdIds.bannerPlacement, AdIds.interstitialPlacement, new UcUnionAdSdk.InterStitialUcAdsListner() {


                    @Override
                    public void onAdLoaded() {
                        Logger.logKeyValue("onAdLoaded", "onAdLoaded");
                        adLoaded=true;
                    }

                    @Override
                    public void onAdOpened() {
                        Logger.logKeyValue("onAdOpened", "onAdOpened");

                    }

                    @Override
                    public void onAdClosed() {
                        Logger.logKeyValue("onAdClosed", "onAdClosed");
                        proceedAfterAd();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        adLoaded=false;
                        Logger.logKeyValue("onAdFailedToLoad", "onAdFailedToLoad");
                    }

                    @Override
                    public void onAdCloseAndRedirect(Intent intent, int requestCode, boolean finish, Activity activity) {
                        Logger.logKeyValue("onAdCloseAndRedirect", "onAdCloseAndRedirect");
                        proceedAfterAd();
                    }
                });
    }
    /**
     * Loads a UC banner into the top ad container on ninegame builds.
     */
    public void loadNinegameBanner() {

        // Same gate as scheduleAds: a "1" disable flag or a count that has reached getAdCount
        // means nothing is posted.
        if(prefs.getAdDisable().equalsIgnoreCase("1"))
        {

        }
        else
        {
            if(prefs.getAdCount() > FreeRechargeApplication.getInstance().count){

            }else
            {
                return;
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(AppUtils.getPackageName(AdActivity.this).contains("ninegame")) {
                        AdView adView = (AdView) findViewById(R.id.adView);
                        if (adView != null) {
                            adView.setVisibility(View.GONE);
                        }
                        // A separate UcUnionAdSdk instance with a null listener is used, so this
                        // banner never touches ucSdk, adLoaded or proceedAfterAd.
                        UcUnionAdSdk ucUnionAdSdk = new UcUnionAdSdk(AdActivity.this);
                        Log.e("isFirstBanner", "" + isFirstBanner);
                        // The first flag is a literal true, and the banner goes into
                        // AdContainer_top rather than AdContainer1.
                        ucUnionAdSdk.loadAds(true, true, false, false, true,
                                (LinearLayout) findViewById(R.id.AdContainer_top), AdIds.trafficPlacement, AdIds.bannerPlacement, AdIds.interstitialPlacement,
                                null);

                    }
                }
            }, 1000);
        }

    }
    public void  loadInterstitial() {

        // Preloading also stops once the quota is used: with getAdCount 3 and count 3, 3 > 3 fails
        // and nothing loads.
        if(prefs.getAdDisable().equalsIgnoreCase("1"))
        {

        } else
        {
            if(prefs.getAdCount() > FreeRechargeApplication.getInstance().count){

            }else
            {
                return;
            }
            if(adType == UcUnionAdSdk.AdType.ADMOB)
            {
                    // The single admobInterstitial object is reused for each request; its close
                    // callback continues navigation through proceedAfterAd.
                    adRequestBuilder=new AdRequest.Builder();
                    admobInterstitial.loadAd(adRequestBuilder.build());
                    admobInterstitial.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            Logger.logKeyValue("admob onAdLoaded", "onAdLoaded");
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            Logger.logKeyValue("admob onAdFailedToLoad", "onAdFailedToLoad" + errorCode);
                        }

                        @Override
                        public void onAdClosed() {
                            proceedAfterAd();
                        }
                    });

            }
            else if(adType == UcUnionAdSdk.AdType.FB)
            {
                // A new InterstitialAd replaces the field on each call, so launchWithAd checks
                // isAdLoaded only on the most recent request.
                interstitialAd = new InterstitialAd(this, AdIds.primaryAdId);
                Logger.logKeyValue("load ad", "FB");
                // Set listeners for the Interstitial Ad
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial displayed callback
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        proceedAfterAd();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Logger.logKeyValue("fb onError", "onError" + adError.getErrorMessage());
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        Logger.logKeyValue("fb onAdLoaded", "onAdLoaded");

                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback
                    }
                });

                interstitialAd.loadAd();
            }
            else if(adType == UcUnionAdSdk.AdType.STARTAPP)
            {
                // The listener only logs; readiness is checked later through isReady in
                // launchWithAd.
                startAppListener = new AdEventListener() {
                    @Override
                    public void onReceiveAd(com.startapp.android.publish.Ad ad) {
                        Logger.logKeyValue("startapp onReceiveAd", "onReceiveAd"+ad.getErrorMessage());
                    }

                    @Override
                    public void onFailedToReceiveAd(com.startapp.android.publish.Ad ad) {

                        Logger.logKeyValue("startapp onFailedToReceiveAd", "onFailedToReceiveAd"+ad.getErrorMessage());

                    }
                };
                startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC, startAppListener);

            }
            else if(adType == UcUnionAdSdk.AdType.INMOBI)
            {

            }
            else if(adType == UcUnionAdSdk.AdType.UC)
            {
                loadUcAd();

            }

        }

    }


    /**
     * Non-null only when onCreate chose STARTAPP.
     */
    StartAppAd startAppAd;
    AdEventListener startAppListener;

    @Override
    protected void onDestroy() {
        super.onDestroy();




    }

    /**
     * Runs after an ad closes. It starts the pending intent, then either finishes the source
     * activity or preloads the next interstitial. launchWithAd has already counted the ad that
     * closed, so the counter may equal the limit here; it does nothing only past the limit.
     */
    private void proceedAfterAd() {
        // With getAdCount 3, launchWithAd raises count from 2 to 3 before the third ad, so 3 >= 3
        // lets this run; a strict > would drop the navigation after that ad.
        if(prefs.getAdDisable().equalsIgnoreCase("1"))
        {

        }
        else {
            if(prefs.getAdCount() >= FreeRechargeApplication.getInstance().count){

            }else
            {
                return;
            }
            // With no pendingIntent, the launch is skipped but the finish or preload step still
            // runs.
            if (pendingIntent != null) {
                startActivity(pendingIntent);
            }
            if (finishAfter) {
                // A null or already finishing target is left alone, so a repeated close does not
                // finish it twice.
                if (finishTarget != null && !finishTarget.isFinishing()) finishTarget.finish();
            } else {
                loadInterstitial();
            }

        }
    }

    /**
     * @param from program flow continues from this activity
     * @param target launch target
     * @param finishFromActivity boolean, whether finish the "from" activity
     */
    public void launchWithAd(Activity from, Intent target, boolean finishFromActivity) {
        // Stored before any check so that proceedAfterAd, run later from an ad's close callback,
        // knows where to go.
        pendingIntent=target;
        finishTarget=from;
        finishAfter=finishFromActivity;
        // Ads disabled: navigate at once without touching the counter.
        if(prefs.getAdDisable().equalsIgnoreCase("1"))
        {
            startActivity(target);
            if (finishFromActivity) {
                if (finishTarget != null && !finishTarget.isFinishing()) finishTarget.finish();
            }

        }
        else {
            // Each call that passes consumes one unit of the quota even if no ad turns out to be
            // ready: with getAdCount 3, calls raise count to 1, 2 and 3, and the fourth call
            // launches directly.
            if(prefs.getAdCount() > FreeRechargeApplication.getInstance().count){
                FreeRechargeApplication.getInstance().count++;
            }else
            {
                startActivity(target);
                if (finishFromActivity) {
                    if (finishTarget != null && !finishTarget.isFinishing()) finishTarget.finish();
                }
                return;
            }

            // Networks are tried in this order, each only if its ad is ready; show returns at
            // once, and navigation waits for the close callback.
            if((adType== UcUnionAdSdk.AdType.ADMOB)&&(admobInterstitial!=null)&&(admobInterstitial.isLoaded())){
                admobInterstitial.show();
            }else if((adType== UcUnionAdSdk.AdType.STARTAPP)&&(startAppAd!=null)&&(startAppAd.isReady()))
            {
                startAppAd.showAd(new AdDisplayListener() {
                    @Override
                    public void adHidden(com.startapp.android.publish.Ad ad) {
                        Logger.logKeyValue("startapp adHidden", "adHidden"+ad.getErrorMessage());
                        // Closes are debounced: navigation proceeds only if 2000 ms have passed
                        // since the last accepted one, so a second adHidden arriving 500 ms later
                        // is ignored.
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        if (elapsedRealtime - lastAdTime >= 2000) {
                            lastAdTime = SystemClock.elapsedRealtime();
                            proceedAfterAd();
                        }
                    }

                    @Override
                    public void adDisplayed(com.startapp.android.publish.Ad ad) {
                        Logger.logKeyValue("startapp adDisplayed", "adDisplayed"+ad.getErrorMessage());
                    }

                    @Override
                    public void adClicked(com.startapp.android.publish.Ad ad) {

                        Logger.logKeyValue("startapp adClicked", "adClicked"+ad.getErrorMessage());

                    }

                    @Override
                    public void adNotDisplayed(com.startapp.android.publish.Ad ad) {

                        Logger.logKeyValue("startapp adNotDisplayed", "adNotDisplayed"+ad.getErrorMessage());

                    }
                });
            }
            else if(adType == UcUnionAdSdk.AdType.INMOBI)
            {
                // INMOBI shows nothing and goes straight to proceedAfterAd.
                proceedAfterAd();
            }
            else if((adType== UcUnionAdSdk.AdType.FB)&&(interstitialAd!=null)&&(interstitialAd.isAdLoaded()))
            {
                interstitialAd.show();
            }
            else if((adType == UcUnionAdSdk.AdType.UC)&&(ucSdk!=null)&&(ucSdk.mInterstitial!=null)&&(adLoaded))
            {
                // The UC SDK receives the target intent and finish flag itself; its close
                // callbacks also call proceedAfterAd.
                ucSdk.showInterstitial(target,0,false,finishFromActivity);
            }
            else
            {
                // No ad is ready: navigate now and, unless finishing, preload an interstitial for
                // the next launch.
                startActivity(target);
                if (finishFromActivity) {
                    if (finishTarget != null && !finishTarget.isFinishing()) finishTarget.finish();
                } else {
                    loadInterstitial();
                }
            }

        }
    }
    /**
     * Assigned in onCreate; every other method reads flags from it, so none of them may run before
     * onCreate.
     */
    PrefStore prefs;
}
