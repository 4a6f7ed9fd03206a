/*
 * Base for Robolectric tests that run against the backend. Before each test it clears the
 * PrefStore singleton by reflection, starts a RechargeBackend from the data file on a free port,
 * points the domain preference at it, and sets a fixed device id and a connected Wi-Fi network.
 * After each test it stops the backend. Subclasses use registerThroughSplash to get a registered
 * user, waitFor to let asynchronous HTTP replies reach the main looper, and setNetwork to switch
 * connectivity.
 */
package com.renbemex.freemobilerecharge;

import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;


import com.app.promo.PrefStore;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import backend.RechargeBackend;

/**
 * Runs each test against a fresh backend stand-in on a free port, with the domain preference
 * pointed at it and a connected Wi-Fi network.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestBase {
    protected RechargeBackend backend;
    protected Context context;
    protected PrefStore prefs;

    @Before
    public void startBackend() throws Exception {
        context = RuntimeEnvironment.getApplication();
        Field instance = PrefStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Setting the static field to null makes the following getInstance build a store for this
        // test's application.
        instance.set(null, null);
        backend = new RechargeBackend(Paths.get("stubs/backend/backend-data.txt"));
        // Port 0 lets the system pick a free port; the port actually bound comes back and goes
        // into the domain.
        int port = backend.start(0);
        prefs = PrefStore.getInstance(context);
        prefs.setDomain("http://127.0.0.1:" + port + "/webservice/");
        // A fixed id, so every registration in these tests uses the same device id.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        setNetwork(true);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    protected void setNetwork(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        // The Wi-Fi entry and the active network are both updated, so either way of asking about
        // connectivity sees the same state; the active network is null when disconnected.
        shadowOf(cm).setActiveNetworkInfo(connected ? wifi : null);
    }

    /** Registers the device as the app does at its start: SplashActivity runs until it opens MainActivity. */
    protected void registerThroughSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Splash finishes only after a successful registration hands off. Taking the started
        // MainActivity intent off the queue leaves getNextStartedActivity with only the test's own
        // launches.
        waitFor(splash::isFinishing);
        shadowOf(splash).getNextStartedActivity();
    }

    /** Whether the receiver is registered for this app alone; Android 14 refuses it unless it says. */
    protected static boolean registeredNotExported(BroadcastReceiver receiver) {
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (w.broadcastReceiver == receiver) {
                return (w.flags & Context.RECEIVER_NOT_EXPORTED) != 0;
            }
        }
        // An unregistered receiver also gives false.
        return false;
    }

    /** Runs the main looper until the condition holds, while the app's HTTP calls complete. */
    protected static void waitFor(BooleanSupplier condition) {
        // A ten-second deadline turns a reply that never arrives into a failure instead of a hang.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            // idle runs work posted to the main thread, such as runOnUiThread callbacks from
            // OkHttp; the sleep gives background threads real time to finish.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
