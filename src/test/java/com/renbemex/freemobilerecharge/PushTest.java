/*
 * Sends push payloads to MyGcmListenerService as a "data" JSON extra and checks what each code
 * does. Code 1 posts a notification that opens AlertActivity with its message and broadcasts
 * RECHARGE_HIT. Code 2 posts one that stays and whose alert cannot be cancelled, and code 3 only
 * stores a new API domain. A token refresh is followed from MyInstanceIDListenerService to
 * RegistrationIntentService and its request to a MockWebServer.
 */
package com.renbemex.freemobilerecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class PushTest extends BackendTestBase {

    /**
     * Runs one full service start for the payload and returns every notification the manager
     * holds, not only the new one, which is why two pushes yield a list of two.
     */
    private List<Notification> push(String json) {
        Intent intent = new Intent(context, MyGcmListenerService.class).putExtra("from", "sender").putExtra("data", json);
        Robolectric.buildService(MyGcmListenerService.class, intent).create().startCommand(0, 1);
        return shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    /** Taps the notification: opens the AlertActivity its content intent holds. */
    private static AlertActivity open(Notification notification) throws Exception {
        // Firing the content intent records the activity it starts on the application shadow,
        // where the next line picks it up.
        notification.contentIntent.send();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AlertActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AlertActivity.class, intent).setup().get();
    }

    @Test
    public void messageNotifiesOpensAlertThatOkClosesAndRefreshesWallet() throws Exception {
        push("{\"code\":\"1\",\"msg\":\"first\"}");
        List<Notification> notifications = push("{\"code\":\"1\",\"msg\":\"hi\"}");
        assertEquals(2, notifications.size());
        for (Notification n : notifications) { // each opens its own message
            // Each notification's text must equal the "message" extra in its own pending intent,
            // so the two pushes cannot share one intent.
            assertEquals(shadowOf(n).getContentText(), shadowOf(n.contentIntent).getSavedIntent().getStringExtra("message"));
            assertTrue(shadowOf(n.contentIntent).isImmutable()); // Android 12 throws for a target 31+ app's without a mutability flag
        }
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(i -> "RECHARGE_HIT".equals(i.getAction())));

        AlertActivity alert = open(notifications.get(0));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(shadowOf(notifications.get(0)).getContentText(), shadowOf(dialog).getMessage().toString());
        assertTrue(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work the click posted before the finishing check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(alert.isFinishing());
    }

    @Test
    public void codeTwoNotificationStaysAndItsAlertCannotBeCancelled() throws Exception {
        FreeRechargeApplication.isAppRunning = false;
        Notification notification = push("{\"code\":\"2\",\"msg\":\"pay\"}").get(0);
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(0, notification.flags & Notification.FLAG_AUTO_CANCEL);
        open(notification);
        assertFalse(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).isCancelable());
    }

    @Test
    public void codeThreeSwitchesDomainWithoutNotifying() {
        // An empty list means no notification was posted at all.
        assertTrue(push("{\"code\":\"3\",\"api\":\"http://api2.example/ws/\"}").isEmpty());
        assertEquals("http://api2.example/ws/", prefs.getDomain());
    }

    @Test
    public void tokenRefreshRegistersTokenWithBackend() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"response\":\"1\"}"));
        server.start();
        try {
            prefs.setDomain(server.url("/webservice/").toString());
            prefs.setUserId("7");
            // The refresh service starts RegistrationIntentService, which the test then runs
            // synchronously through handleIntent.
            Robolectric.buildService(MyInstanceIDListenerService.class).create().startCommand(0, 1);
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertEquals(RegistrationIntentService.class.getName(), started.getComponent().getClassName());
            Robolectric.buildIntentService(RegistrationIntentService.class, started).create().handleIntent();
            // takeRequest returns null after five seconds without a request, which makes the path
            // check below fail.
            RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
            // The expected gcm_id is fetched the same way, with the sender id resource and the
            // messaging scope.
            String token = InstanceID.getInstance(context).getToken(context.getString(R.string.gcm_defaultSenderId),
                    GoogleCloudMessaging.INSTANCE_ID_SCOPE);
            assertEquals("/webservice/gcm_register.php?user_id=7&gcm_id=" + token, request.getPath());
        } finally {
            server.shutdown();
        }
    }
}
