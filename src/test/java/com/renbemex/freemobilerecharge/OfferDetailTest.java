/*
 * Checks the offer detail screen against the running backend. Setup registers a user and downloads
 * the campaign list, and each test passes one campaign's JSON to OfferDTODetailActivity as the
 * "offer" extra, then reads the views of the fragment it shows. The earn path depends on the
 * campaign: index 2 opens its click link in an outside viewer, index 0 loads it with the
 * advertising id into the in-page WebView, and index 1 loads it there without one. A missing or
 * unparsable extra closes the screen with a toast.
 */
package com.renbemex.freemobilerecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OfferDetailTest extends BackendTestBase {
    /**
     * Raw campaign list as the backend serves it, fetched again before every test; the tests rely
     * on its order, with indexes 0, 1 and 2 holding campaign ids 101, 102 and 103.
     */
    private JSONArray campaigns;
    private OfferDTODetailActivity detail;

    @Before
    public void register() throws Exception {
        registerThroughSplash();
        // A separate OkHttpClient fetches the list synchronously, so a failed or non-array reply
        // fails setup before any test body runs.
        campaigns = new JSONArray(new OkHttpClient().newCall(new Request.Builder()
                .url(prefs.getDomain() + "get_camp_list.php").build()).execute().body().string());
    }

    private OfferDetailFragment open(String offer) {
        Intent intent = new Intent(context, OfferDTODetailActivity.class);
        // A null offer leaves the extra out entirely rather than setting it to null; setup() runs
        // create, start and resume, so the fragment is attached before it is looked up, and the
        // result is null when the activity added none.
        detail = Robolectric.buildActivity(OfferDTODetailActivity.class,
                offer == null ? intent : intent.putExtra("offer", offer)).setup().get();
        return (OfferDetailFragment) detail.getSupportFragmentManager().findFragmentById(R.id.fragmant_container);
    }

    private OfferDetailFragment open(int index) throws Exception {
        return open(campaigns.getJSONObject(index).toString());
    }

    private String text(int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    private String link(String campId) {
        // Expected click URL: the domain, then click.php with a clickid made of the fixed "1_"
        // prefix and the campaign id, so link("103") ends in clickid=1_103; the tests compare it
        // whole.
        return prefs.getDomain() + "click.php?clickid=1_" + campId;
    }

    @Test
    public void apkOfferShowsDetailsAndEarnOpensLinkWithUserAndCampaign() throws Exception {
        open(2);
        assertEquals("Photo Frames", detail.getSupportActionBar().getTitle());
        assertEquals("Photo Frames", text(R.id.tvCamptitle));
        assertEquals("Get Photo Frames", text(R.id.tvCampDetails));
        assertEquals(detail.getString(R.string.Instruction), text(R.id.txt_instruction));
        assertEquals("Decorate your photos with hundreds of frames.", text(R.id.tvCampdesc));
        assertEquals("\u20B9 8", text(R.id.tvEarn));
        assertEquals("Install and Open to Get \u20B9 8", text(R.id.txt_submit));
        detail.findViewById(R.id.rlEarnButton).performClick();
        Intent view = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(link("103"), view.getDataString());
    }

    @Test
    public void cpiOfferLoadsLinkWithAdvertisingIdAndSendsStorePagesToStore() throws Exception {
        OfferDetailFragment fragment = open(0);
        assertEquals("Install the app from the store and open it once.", text(R.id.txt_instruction));
        assertEquals("Shop Smart brings daily deals on clothes and gadgets.", text(R.id.tvCampdesc));
        // Waits for the advertising-id task to reach FINISHED before tapping, so the id is in
        // place when the link is built; the expected URL reads the same id straight from
        // AdvertisingIdClient.
        waitFor(() -> fragment.advertisingIdTask.getStatus() == AsyncTask.Status.FINISHED);
        detail.findViewById(R.id.tvEarn).performClick();
        WebView web = (WebView) detail.findViewById(R.id.wbRedirect);
        String aid = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
        assertEquals(link("101") + "&aid=" + aid, shadowOf(web).getLastLoadedUrl());

        // The page callbacks are driven by hand: an ordinary tracker URL must show a
        // ProgressDialog, while a market: URL must be handed to an outside activity.
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, "http://tracker.example/click", null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
        client.onPageStarted(web, "market://details?id=com.example.shopping", null);
        assertEquals("market://details?id=com.example.shopping",
                shadowOf(detail).getNextStartedActivity().getDataString());
        client.onPageStarted(web, "https://play.google.com/store/apps/details?id=com.example.shopping", null);
        assertEquals("market://details?id=com.example.shopping",
                shadowOf(detail).getNextStartedActivity().getDataString());
    }

    @Test
    public void cprOfferUsesRegisterInstructionAndLoadsLinkWithoutAid() throws Exception {
        open(1);
        assertEquals(detail.getString(R.string.Instruction_cpr), text(R.id.txt_instruction));
        detail.findViewById(R.id.rlEarnButton).performClick();
        assertEquals(link("102"), shadowOf((WebView) detail.findViewById(R.id.wbRedirect)).getLastLoadedUrl());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void earnWithoutNetworkOnlyToasts() throws Exception {
        open(2);
        setNetwork(false);
        detail.findViewById(R.id.rlEarnButton).performClick();
        assertEquals("No connection found. Please connect & try again.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void missingOrBadOfferSaysInvalidDetailAndFinishes() {
        for (String offer : new String[]{null, "{not json"}) {
            assertNull(open(offer));
            assertTrue(detail.isFinishing());
            assertEquals("Invalid detail", ShadowToast.getTextOfLatestToast());
            // Clearing toasts keeps the second round from passing on the toast left by the first.
            ShadowToast.reset();
        }
    }
}
