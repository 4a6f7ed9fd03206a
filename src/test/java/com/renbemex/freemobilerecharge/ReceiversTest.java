/*
 * Checks the broadcast receivers. An install-referrer broadcast carrying a user id is stored,
 * credited to that user on the backend and then cleared, and a pending referral is not
 * overwritten. A referrer with a campaign suffix is credited on a second backend, and
 * PokktReceiver passes only successful coin broadcasts to its registered callback.
 */
package com.renbemex.freemobilerecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;

import java.io.InputStream;
import java.net.BindException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import backend.RechargeBackend;

public class ReceiversTest extends BackendTestBase {

    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String register(String base, String imei) throws Exception {
        // Registers through the backend and pulls the digits of u_id out with a regex; the dot
        // does not match line breaks, so this expects a one-line reply, and without a match the
        // whole body comes back.
        return get(base + "register_user.php?imei=" + imei).replaceAll(".*\"u_id\":\\s*\"(\\d+)\".*", "$1");
    }

    private void installReferrer(String referrer) {
        context.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer));
        // Idling the main looper delivers the broadcast to its receiver before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void referrerIsStoredThenCreditedAndCleared() throws Exception {
        String uid = register(prefs.getDomain(), "friend");
        installReferrer(uid);
        // The stored id clearing marks the credit as done; the balance must then show 30.
        waitFor(() -> prefs.getReferralId() == null);
        assertTrue(get(prefs.getDomain() + "get_user_amount.php?user_id=" + uid).contains("\"30\""));
    }

    @Test
    public void pendingReferrerIsNotReplaced() {
        prefs.setReferralId("9");
        installReferrer("4");
        assertEquals("9", prefs.getReferralId());
    }

    @Test
    public void campaignReferrerCallsBackCampaignDomain() throws Exception {
        RechargeBackend campaignBackend = new RechargeBackend(Paths.get("stubs/backend/backend-data.txt"));
        // Tries port 80 up to 51 times, 200 ms apart, and rethrows the BindException after that.
        for (int i = 0; ; i++) { // port 80 may briefly be held by another run
            try {
                campaignBackend.start(80);
                break;
            } catch (BindException e) {
                if (i == 50) {
                    throw e;
                }
                Thread.sleep(200);
            }
        }
        try {
            String base = context.getString(R.string.domain_raju);
            String uid = register(base, "publisher");
            // %5F is an encoded underscore, so the referrer reads as the user id, an underscore
            // and campaign 101; that user's balance must then show 35.
            installReferrer(uid + "%5F101");
            waitFor(() -> prefs.getReferralId() == null);
            assertTrue(get(base + "get_user_amount.php?user_id=" + uid).contains("\"35\""));
        } finally {
            campaignBackend.stop();
        }
    }

    @Test
    public void coinsBroadcastReachesRegisteredCallback() {
        List<Integer> coins = new ArrayList<>();
        PokktReceiver.register(context, coins::add);
        assertTrue(registeredNotExported(PokktReceiver.receiver));
        Intent intent = new Intent("pokkt_receiver").putExtra("coin_status", "1").putExtra("coins", "7")
                .putExtra("transaction_id", "t1").putExtra("message", "earned");
        context.sendBroadcast(intent);
        // A copy with coin_status 0 must not reach the callback, so only 7 is recorded.
        context.sendBroadcast(new Intent(intent).putExtra("coin_status", "0"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(7), coins);
    }
}
