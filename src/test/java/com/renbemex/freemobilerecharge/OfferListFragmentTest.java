/*
 * Exercises the offer list on MainActivity. Offers for apps that are already installed are left
 * out, and tapping a row opens the detail screen with that campaign's JSON and raises the
 * application's count. A pause and resume drops apps installed in the meantime. A throwaway HTTP
 * server, whose status and body the test changes between requests, covers error, empty and
 * non-JSON replies, and a simulated pull-to-refresh reloads the list each time.
 */
package com.renbemex.freemobilerecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;

public class OfferListFragmentTest extends BackendTestBase {
    private static final String NO_DATA = "No Campaign data available. pls try later.";
    private HttpServer junk;
    /**
     * The junk server's handler reads body and status on every request, so changing them between
     * pulls changes the next reply; with status starting at 500, the first load in that test gets
     * an error.
     */
    private String body = "[]";
    private int status = 500;
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private ListView list;

    @Before
    public void register() {
        registerThroughSplash();
    }

    @After
    public void stopJunk() {
        if (junk != null) {
            junk.stop(0);
        }
    }

    private void openMain() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        waitFor(() -> main.findViewById(R.id.list) != null);
        list = (ListView) main.findViewById(R.id.list);
    }

    private void install(String name) {
        PackageInfo app = new PackageInfo();
        app.packageName = name;
        shadowOf(context.getPackageManager()).installPackage(app);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Triggers a refresh as a swipe would, by calling the layout's private mListener through
     * reflection, then idles the main looper 300 ms for delayed posts and waits until the list
     * holds a different adapter object, so every reload must install a new adapter.
     */
    private void pull() throws Exception {
        Adapter before = list.getAdapter();
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) main.findViewById(R.id.activity_main_swipe_refresh_layout);
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        waitFor(() -> list.getAdapter() != before);
    }

    @Test
    public void mainShowsUninstalledOffersAndTapOpensDetailThroughAd() throws Exception {
        // Installed before the screen opens, so its offer is filtered out and three of the four
        // campaigns remain.
        install("com.example.quiznight");
        openMain();
        waitFor(() -> list.getAdapter() instanceof OfferAdapter);
        Adapter adapter = list.getAdapter();
        assertEquals(3, adapter.getCount());
        View row = adapter.getView(0, null, list);
        assertEquals("Shop Smart", text(row, R.id.title));
        assertEquals("Install and open Shop Smart", text(row, R.id.rating));
        assertEquals("Install to get Rs. 10 free talk time", text(row, R.id.genre));
        assertEquals("\u20B9 10", text(row, R.id.payout));
        assertEquals("Photo Frames", text(adapter.getView(1, null, list), R.id.title));

        // The count is read before the tap so the check is relative to whatever earlier steps did.
        int count = FreeRechargeApplication.getInstance().count;
        list.performItemClick(adapter.getView(1, null, list), 1, 1);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(OfferDTODetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("103", new JSONObject(next.getStringExtra("offer")).getString("camp_id"));
        assertEquals(count + 1, FreeRechargeApplication.getInstance().count);

        install("com.example.photoframes");
        // After another install, pausing and resuming refilters the same adapter instance in
        // place: it drops to two rows and Cricket Live moves up to row 1.
        controller.pause().resume();
        assertEquals(2, adapter.getCount());
        assertEquals("Cricket Live", text(adapter.getView(1, null, list), R.id.title));
    }

    @Test
    public void errorStatusEndsLoadingEmptyOrJunkListShowsNoDataRowAndPullReloads() throws Exception {
        // Bound to loopback on port 0 so the system picks a free port; a backlog of 0 means the
        // default.
        junk = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        junk.createContext("/", ex -> {
            byte[] b = body.getBytes();
            ex.sendResponseHeaders(status, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        junk.start();
        String domain = prefs.getDomain();
        prefs.setDomain("http://127.0.0.1:" + junk.getAddress().getPort() + "/webservice/");
        openMain();
        // The 500 reply must still end loading, seen as no ProgressDialog left showing.
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) || !ShadowDialog.getLatestDialog().isShowing());
        status = 200;
        pull();
        // An empty array gives one plain row holding the NO_DATA text instead of an OfferAdapter,
        // and tapping that row starts nothing.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(NO_DATA, list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        assertNull(shadowOf(main).getNextStartedActivity());

        body = "<html>junk";
        pull();
        assertEquals(NO_DATA, list.getAdapter().getItem(0));

        // Back on the real backend with nothing installed, all four offers return; row 1 is the
        // register offer.
        prefs.setDomain(domain);
        pull();
        assertTrue(list.getAdapter() instanceof OfferAdapter);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("Install and Register to get Rs. 15 free talk time",
                text(list.getAdapter().getView(1, null, list), R.id.genre));
    }
}
