/*
 * Tests MainActivity against the backend after a registration through SplashActivity. It checks
 * the wallet shown in the toolbar, drawer and list, the drawer rows and where each leads, the
 * update, rate-and-earn and rate-this-app dialogs, and referral crediting. Helpers find dialogs by
 * title among every dialog shown so far, tap drawer rows through the views the adapter builds, and
 * call backend endpoints directly with get to change server state. Several tests start more than
 * one MainActivity, so dialog counts add up across starts.
 */
package com.renbemex.freemobilerecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class MainActivityTest extends BackendTestBase {
    /**
     * The store page that both the rate row and the update dialog are expected to open.
     */
    private static final String STORE = "market://details?id=com.renbemex.freemobilerecharge";

    @Before
    public void register() {
        registerThroughSplash(); // each test starts its own MainActivity
    }

    private MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A drawer adapter being set is the sign that startMain waits for.
        waitFor(() -> drawerList(main).getAdapter() != null);
        return main;
    }

    private static ListView drawerList(MainActivity main) {
        return (ListView) main.findViewById(R.id.list_drawer);
    }

    /** Taps a drawer row as the user does: the row view that DrawerAdapter builds. */
    private static Intent clickRow(MainActivity main, int row) {
        ListView list = drawerList(main);
        // Clicking itemLayout in a row built by getView fires the listener the adapter puts on
        // that row; ListView item clicks are not used.
        list.getAdapter().getView(row, null, list).findViewById(R.id.itemLayout).performClick();
        // Null when the tap starts nothing, as the rate row does while the rate popup is on.
        return shadowOf(main).getNextStartedActivity();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String toolbarWallet(MainActivity main) {
        return text(main.findViewById(R.id.toolbar), R.id.tvWallet);
    }

    private static List<AlertDialog> dialogs(String title) {
        // getShownDialogs keeps every dialog since the last ShadowDialog.reset, including those
        // from earlier MainActivity starts in the same test.
        List<AlertDialog> found = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // String.valueOf turns a null title into "null", which matches none of the titles
            // looked up.
            if (d instanceof AlertDialog && title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
                found.add((AlertDialog) d);
            }
        }
        return found;
    }

    private static void click(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the click posted to the main looper before the next assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String get(String query) throws Exception {
        // A plain URL request goes straight to the backend, bypassing the app and its shared
        // client.
        try (InputStream in = new URL(prefs.getDomain() + query).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void showsWalletDrawerAndOffersAndRefreshesOnRechargeHit() throws Exception {
        MainActivity main = startMain();
        assertTrue(registeredNotExported(main.rechargeReceiver));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_wallet).getVisibility());
        // The backend data gives a newly registered user 25. It is awaited because the balance
        // arrives asynchronously.
        waitFor(() -> toolbarWallet(main).equals("25"));
        assertEquals("25", text(main.findViewById(R.id.fragment_navigation_drawer), R.id.tvWallet));
        assertEquals("25", text(main.findViewById(R.id.container), R.id.tvWallet_list));
        ListView list = drawerList(main);
        assertEquals(6, list.getAdapter().getCount());
        assertEquals("Invite to Earn", text(list.getAdapter().getView(2, null, list), R.id.drawer_itemName));
        assertTrue(dialogs("Update Available").isEmpty());
        // Starting MainActivity also starts push registration.
        assertEquals(RegistrationIntentService.class.getName(),
                shadowOf(main).getNextStartedService().getComponent().getClassName());

        get("RechargeManually.php?operator_code=AT&recharge_date_time=now&circle=Delhi&operator_name=Airtel"
                + "&user_id=" + prefs.getUserId() + "&recharge_amount=10&recharge_number=9810012345");
        // A manual recharge of 10 on the backend, followed by the RECHARGE_HIT broadcast, should
        // make the screen fetch the balance again: 25 - 10 = 15.
        main.sendBroadcast(new Intent("RECHARGE_HIT"));
        waitFor(() -> toolbarWallet(main).equals("15"));
    }

    @Test
    public void updateDialogOffersLaterUnlessForced() {
        // A stored app version of "2" makes MainActivity offer an update; force "0" keeps the
        // Later button and lets back close the dialog.
        prefs.setAppVersion("2");
        prefs.setForceUpdate("0");
        Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog optional = dialogs("Update Available").get(0);
        assertEquals(View.VISIBLE, optional.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertTrue(shadowOf(optional).isCancelable());

        // Clearing the shown dialogs makes the next get(0) the forced dialog rather than the
        // optional one.
        ShadowDialog.reset();
        prefs.setForceUpdate("1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog forced = dialogs("Update Available").get(0);
        assertEquals(View.GONE, forced.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertFalse(shadowOf(forced).isCancelable());
        // Confirming the forced update opens the store page and finishes MainActivity.
        click(forced);
        assertEquals(STORE, shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(main.isFinishing());
    }

    @Test
    public void ratePopupShowsRateAndEarnDialogAtStartAndFromDrawer() {
        // With the rate popup on, the dialog shows at start and drawer row 3 takes its title.
        prefs.setRatePopup("1");
        MainActivity main = startMain();
        assertEquals(1, dialogs("Rate and Earn Rs.3").size());
        assertEquals("Rate and Earn Rs.3", text(drawerList(main).getAdapter().getView(3, null, drawerList(main)),
                R.id.drawer_itemName));
        click(dialogs("Rate and Earn Rs.3").get(0));
        assertEquals(STORE, shadowOf(main).getNextStartedActivity().getDataString());
        // While the popup is on, row 3 starts nothing and shows the dialog again, making two.
        assertNull(clickRow(main, 3));
        assertEquals(2, dialogs("Rate and Earn Rs.3").size());
    }

    @Test
    public void rateHelperPromptsOnThirdStartOnlyWhileNotRated() {
        // Counts add up across starts, so exactly one after the third start means the first two
        // showed none.
        for (int i = 1; i <= 3; i++) {
            Robolectric.buildActivity(MainActivity.class).setup();
            assertEquals(i == 3 ? 1 : 0, dialogs("Rate this app").size());
        }
        // With needRate "1", a fourth start adds no prompt and the count stays at 1.
        prefs.setNeedRate("1");
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, dialogs("Rate this app").size());
    }

    @Test
    public void laterStartCreditsStoredReferrerAndClearsIt() throws Exception {
        // Registers a second device and replaces the whole reply with the digits of its u_id,
        // which becomes the stored referrer.
        String referrer = get("register_user.php?imei=friend").replaceAll(".*\"u_id\":\\s*\"(\\d+)\".*", "$1");
        prefs.setReferralId(referrer);
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        // Waiting until the shared client has no running calls means any referral request from the
        // first start would have finished.
        waitFor(() -> FreeRechargeApplication.getInstance().getHttpClient().dispatcher().runningCallsCount() == 0);
        assertEquals(referrer, prefs.getReferralId()); // not on the first start

        Robolectric.buildActivity(MainActivity.class).setup();
        // The second start credits the referrer, clears the stored id, and the referrer's balance
        // then contains "30".
        waitFor(() -> prefs.getReferralId() == null);
        assertTrue(get("get_user_amount.php?user_id=" + referrer).contains("\"30\""));
    }

    @Test
    public void rateRowOpensStorePage() {
        assertEquals(STORE, clickRow(startMain(), 3).getDataString());
    }

    @Test
    public void shareRowStartsChooserWithStoreLink() {
        // Row 4 shares through a chooser wrapping an ACTION_SEND whose text contains the store
        // link.
        Intent chooser = clickRow(startMain(), 4);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.renbemex.freemobilerecharge"));
    }

    @Test
    public void feedbackRowOpensAboutUsWhoseButtonMailsSupport() {
        // Row 5 opens AboutUsActivity with the "Feedback & About Us" title extra.
        Intent about = clickRow(startMain(), 5);
        AboutUsActivity aboutUs = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
        assertEquals("Feedback & About Us", aboutUs.getSupportActionBar().getTitle());
        aboutUs.findViewById(R.id.btnFeedback).performClick();
        Intent chooser = shadowOf(aboutUs).getNextStartedActivity();
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:support@rechargeapp.example", email.getDataString());
    }

    @Test
    public void withoutReferralAmountRowsShiftPastMissingInvite() {
        // A referral amount of "0" drops the invite row, leaving 5 rows. Recharge stays at 1 while
        // rate moves from 3 to 2 and feedback from 5 to 4.
        prefs.setReferralAmount("0");
        MainActivity main = startMain();
        assertEquals(5, drawerList(main).getAdapter().getCount());
        assertEquals(RechargeActivity.class.getName(), clickRow(main, 1).getComponent().getClassName());
        assertEquals(STORE, clickRow(main, 2).getDataString());
        assertEquals(AboutUsActivity.class.getName(), clickRow(main, 4).getComponent().getClassName());
    }
}
