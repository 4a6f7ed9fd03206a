// Replacement for the rate.app.dialog library's RateHelper: a small working rate prompt and store-page opener.
package rate.app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public final class RateHelper {
    private static final String PREFS = "rate_helper";
    private static final String KEY_OPENS = "opens";
    private static final String KEY_RATED = "rated";
    private static final String KEY_DECLINED = "declined";
    private static final int MIN_OPENS = 3;

    private RateHelper() {
    }

    /** Counts this open and asks for a rating once the app has been opened MIN_OPENS times. */
    public static void showRateDialogIfNeeded(final Activity activity) {
        final SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        int opens = prefs.getInt(KEY_OPENS, 0) + 1;
        prefs.edit().putInt(KEY_OPENS, opens).apply();
        if (opens < MIN_OPENS || prefs.getBoolean(KEY_RATED, false) || prefs.getBoolean(KEY_DECLINED, false)
                || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("Rate this app")
                .setMessage("If you enjoy using this app, please take a moment to rate it.")
                .setPositiveButton("Rate", (dialog, which) -> {
                    prefs.edit().putBoolean(KEY_RATED, true).apply();
                    openStorePage(activity);
                })
                .setNeutralButton("Later", null)
                .setNegativeButton("No thanks", (dialog, which) ->
                        prefs.edit().putBoolean(KEY_DECLINED, true).apply())
                .show();
    }

    /** Opens this app's store page in the store app, or on the web if no store app is installed. */
    public static void openStorePage(Context context) {
        String packageName = context.getPackageName();
        try {
            context.startActivity(storeIntent(context, "market://details?id=" + packageName));
        } catch (ActivityNotFoundException e) {
            try {
                context.startActivity(storeIntent(context, "https://play.google.com/store/apps/details?id=" + packageName));
            } catch (ActivityNotFoundException ignored) {
                // Neither a store app nor a browser is installed.
            }
        }
    }

    private static Intent storeIntent(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
