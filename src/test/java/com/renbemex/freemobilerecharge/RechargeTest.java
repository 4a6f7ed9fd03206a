/*
 * Drives RechargeActivity against the backend. A recharge started from the home drawer deducts the
 * amount and updates the home wallet, and the form checks run in a fixed order. Number prefixes
 * fill in operator and circle, picked contacts are cleaned or rejected, server failures show a
 * retryable error dialog, and the plans button checks network and operator. Most steps end in
 * settle, which waits for the app's shared HTTP client to go idle so dialogs and lookups have
 * landed before the assertions run.
 */
package com.renbemex.freemobilerecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

public class RechargeTest extends BackendTestBase {
    private RechargeActivity recharge;
    private EditText number, amount;
    private TextView operator, circle;
    private String contact;

    @Before
    public void register() {
        registerThroughSplash();
    }

    /**
     * A null intent is allowed; the four views are cached after each open, with operator and
     * circle being text views that open option popups.
     */
    private void open(Intent intent) {
        recharge = Robolectric.buildActivity(RechargeActivity.class, intent).setup().get();
        number = (EditText) recharge.findViewById(R.id.mobileNumber);
        amount = (EditText) recharge.findViewById(R.id.rechargeAmount);
        operator = (TextView) recharge.findViewById(R.id.mobileOperatorSpinner);
        circle = (TextView) recharge.findViewById(R.id.mobileCircleSpinner);
    }

    private void type(String digits) {
        // Appends one digit at a time so text watchers see each keystroke as typing would, then
        // settles so any prefix lookup has answered.
        for (char c : digits.toCharArray()) {
            number.append(String.valueOf(c));
        }
        settle();
    }

    /** Waits for the app's HTTP calls and their results. */
    private void settle() {
        // The first idle lets posted work start its calls, the wait covers calls still running on
        // the shared client's dispatcher, and the second idle delivers the results posted back to
        // the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> FreeRechargeApplication.getInstance().getHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pick(TextView anchor, int index) {
        anchor.performClick();
        // The option list lives in the latest popup window the application shadow has seen, opened
        // by the anchor's click.
        ListView options = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.listview_hd_options);
        options.performItemClick(null, index, index);
    }

    private void submit() {
        recharge.findViewById(R.id.rechargeRequestBtn).performClick();
        settle();
    }

    private String message() {
        return shadowOf(dialog()).getMessage().toString();
    }

    private String title() {
        return shadowOf(dialog()).getTitle().toString();
    }

    private AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void rechargeFromHomeDeductsShowsSuccessAndRefreshesWallet() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView wallet = (TextView) main.findViewById(R.id.tvWallet);
        // The home wallet starts at 25 for the user registered in setup; drawer row 1 opens the
        // recharge screen, whose intent is then passed to open.
        waitFor(() -> "25".equals(wallet.getText().toString()));
        ListView drawer = (ListView) main.findViewById(R.id.list_drawer);
        drawer.getAdapter().getView(1, null, drawer).findViewById(R.id.itemLayout).performClick();
        open(shadowOf(main).getNextStartedActivity());

        // This number's prefix resolves to the expected operator and circle with no picker, and 25
        // minus 20 leaves the Rs. 5 shown in the success message.
        type("9810123456");
        assertEquals("Airtel", operator.getText().toString());
        assertEquals("Delhi NCR", circle.getText().toString());
        amount.setText("20");
        submit();
        assertEquals("Recharge successful", title());
        assertTrue(message().contains("Wallet balance: Rs. 5"));
        // The negative button closes the screen, and the home wallet then refreshes to 5.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertTrue(recharge.isFinishing());
        waitFor(() -> "5".equals(wallet.getText().toString()));
    }

    @Test
    public void validationMessagesPickersAndMinimumBalance() {
        open(null);
        number.setText("98101");
        submit();
        assertEquals("Mobile Number should be 10 digits", number.getError().toString());
        number.setText("9810123456");
        // Empty, below 10 and above 100 each set their own error on the amount field.
        String[][] amounts = {{"", "Please enter a recharge amount between 10 and 100"},
                {"5", "Recharge Value should be higher than Rs 10"}, {"150", "Recharge Value should be lesser than Rs 100"}};
        for (String[] a : amounts) {
            amount.setText(a[0]);
            submit();
            assertEquals(a[1], amount.getError().toString());
        }
        amount.setText("50");
        submit();
        // With no points stored the wallet is reported unavailable; with 25 stored, 50 exceeds it
        // and the message names Rs 25.
        assertTrue(message().startsWith("Your wallet value is not available."));
        prefs.setPoints("25");
        submit();
        assertTrue(message().startsWith("Your current wallet value is Rs 25."));
        amount.setText("20");
        submit();
        // Operator, then circle, are demanded in turn; indexes 2 and 5 select the named options.
        assertEquals("Please select your Mobile Operator.", message());
        pick(operator, 2);
        assertEquals("Vodafone", operator.getText().toString());
        submit();
        assertEquals("Please select your Mobile Circle.", message());
        pick(circle, 5);
        assertEquals("Kerala", circle.getText().toString());
        // With a minimum recharge of 30 set, the same submit ends at the Minimum Balance dialog.
        prefs.setMinRecharge("30");
        submit();
        assertEquals("Minimum Balance", title());
    }

    @Test
    public void prefixLookupSelectsKnownOperatorAndLeavesPickersForUnknown() {
        open(null);
        type("9845");
        assertEquals("Airtel", operator.getText().toString());
        assertEquals("Karnataka", circle.getText().toString());
        // After the number is cleared a circle is chosen by hand; an unknown prefix then leaves
        // the operator placeholder and keeps the manual circle.
        number.setText("");
        pick(circle, 5);
        type("1234");
        assertEquals("Select Mobile Operator", operator.getText().toString());
        assertEquals("Kerala", circle.getText().toString());
    }

    @Test
    public void pickedContactIsCleanedAndLookedUpOrRejected() {
        open(null);
        recharge.findViewById(R.id.btn_contact).performClick();
        Intent request = shadowOf(recharge).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, request.getAction());
        assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE, request.getType());
        Uri picked = Uri.parse("content://com.android.contacts/data/7");
        // Every column lookup answers with the contact field, so changing that field changes what
        // the next result reads.
        shadowOf(recharge.getContentResolver()).setCursor(picked, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public int getColumnIndex(String column) {
                return 0;
            }

            @Override
            public String getString(int index) {
                return contact;
            }

            @Override
            public void close() {
            }
        });
        // The country code, spaces and dash are stripped, leaving ten digits that go through the
        // same prefix lookup.
        contact = "+91 98450-12345";
        shadowOf(recharge).receiveResult(request, Activity.RESULT_OK, new Intent().setData(picked));
        settle();
        assertEquals("9845012345", number.getText().toString());
        assertEquals("Airtel", operator.getText().toString());
        assertEquals("Karnataka", circle.getText().toString());
        // Ten ones, eleven digits and five digits are each rejected with a toast and clear the
        // number field, even though it held a valid number before.
        String[][] bad = {{"1111111111", recharge.getString(R.string.errorMsgValidMobile)},
                {"98450123456", recharge.getString(R.string.errorMsgValidMobile)},
                {"98450", recharge.getString(R.string.provide_valid_number)}};
        for (String[] b : bad) {
            contact = b[0];
            shadowOf(recharge).receiveResult(request, Activity.RESULT_OK, new Intent().setData(picked));
            assertEquals(b[1], ShadowToast.getTextOfLatestToast());
            assertEquals("", number.getText().toString());
        }
    }

    @Test
    public void serverErrorRetriesOnceBackendIsBackStaleWalletGetsBackendReasonBadRepliesShowError() throws Exception {
        prefs.setPoints("25");
        open(null);
        type("9810123456");
        amount.setText("20");
        // Stopping the backend makes submit fail with Server Error; it is restarted on the
        // domain's port before the dialog's positive button retries the same recharge.
        backend.stop();
        submit();
        AlertDialog error = dialog();
        assertEquals("Server Error", title());
        backend.start(URI.create(prefs.getDomain()).getPort());
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("Recharge successful", title());
        dialog().dismiss();
        // A second submit of 20 is refused, and the toast carries the backend's text about the Rs.
        // 5 left.
        submit();
        assertEquals("Insufficient balance: your wallet has Rs. 5", ShadowToast.getTextOfLatestToast());

        MockWebServer server = new MockWebServer();
        // A 500 reply and then an HTML body must each open a new Server Error dialog, checked
        // against the dialog seen before each submit.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setBody("<html>busy"));
        prefs.setDomain(server.url("/webservice/").toString());
        for (int i = 0; i < 2; i++) {
            AlertDialog before = dialog();
            submit();
            assertNotSame(before, dialog());
            assertEquals("Server Error", title());
        }
        server.shutdown();
    }

    @Test
    public void plansChecksNetworkAndOperatorAndGoesNoFurther() {
        open(null);
        setNetwork(false);
        recharge.findViewById(R.id.btn_plans).performClick();
        assertEquals("No connection found. Please connect & try again.", ShadowToast.getTextOfLatestToast());
        setNetwork(true);
        recharge.findViewById(R.id.btn_plans).performClick();
        assertEquals(recharge.getString(R.string.errorMsgValidOperator), ShadowToast.getTextOfLatestToast());
        pick(operator, 1);
        recharge.findViewById(R.id.btn_plans).performClick();
        // Only the two earlier toasts exist, so the third tap showed nothing and started no
        // activity.
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(shadowOf(recharge).getNextStartedActivity());
    }
}
