/*
 * Robolectric test that serves as a start command. It gives the device a random Android id and a
 * connected Wi-Fi network, resolves the app's launcher intent, then builds each activity the
 * previous one started, for at most five screens. Each screen is pumped on the main looper until
 * it starts another activity or, for MainActivity, until its offers and wallet are filled. It then
 * gets about one more second for background images before its visible texts are printed and a PNG
 * of its window is written under target/screens. Reaching MainActivity ends the run; otherwise it
 * fails.
 */
package com.renbemex.freemobilerecharge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

/**
 * The start command (scripts/start-app.sh), not a test: starts the app from its launcher entry
 * against the backend stand-in, follows each screen it opens until MainActivity shows the offers
 * and the wallet, and writes a screenshot and the texts of each screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The first 16 characters of a random UUID give each run a different device id.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID,
                UUID.randomUUID().toString().substring(0, 16));
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // SplashActivity checks network availability before registering, so a connected Wi-Fi
        // entry is set first.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);

        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The five-screen bound stops a chain that never reaches MainActivity. A null intent, from
        // a screen that started nothing, also ends the loop and leads to the failure below.
        for (int screen = 1; intent != null && screen <= 5; screen++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            Intent next = null;
            // Up to 500 rounds of 20 ms of looper time plus a 20 ms real sleep. The sleep gives
            // OkHttp threads real time to answer, and idling then runs the callbacks they posted
            // to the UI thread.
            for (int i = 0; i < 500 && next == null && !settled(activity); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
                Thread.sleep(20);
                next = shadowOf(activity).getNextStartedActivity();
            }
            for (int i = 0; i < 50; i++) {
                // lets images that load in the background arrive
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
                Thread.sleep(20);
            }
            // Every screen is reported, including the last one, before the loop decides whether to
            // stop.
            report(screen, activity);
            if (activity instanceof MainActivity) {
                return;
            }
            intent = next;
        }
        throw new AssertionError("MainActivity was not reached");
    }

    /** MainActivity is done once its offer list and wallet are filled. */
    private static boolean settled(Activity activity) {
        // Screens other than MainActivity never count as settled, so waiting on them ends only
        // when they start the next activity or the rounds run out.
        if (!(activity instanceof MainActivity)) {
            return false;
        }
        ListView list = activity.findViewById(R.id.list);
        TextView wallet = activity.findViewById(R.id.tvWallet);
        // An OfferAdapter on the list shows that the offers arrived, and non-empty wallet text
        // shows that the balance arrived.
        return list != null && list.getAdapter() instanceof OfferAdapter && wallet.getText().length() > 0;
    }

    private static void report(int screen, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        String name = screen + "-" + activity.getClass().getSimpleName();
        System.out.println("== " + name);
        printTexts(root);
        File dir = new File("target/screens");
        dir.mkdirs();
        // The decor view is sized by the earlier setup; createBitmap throws if either dimension is
        // zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void printTexts(View view) {
        // An invisible or gone view is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
