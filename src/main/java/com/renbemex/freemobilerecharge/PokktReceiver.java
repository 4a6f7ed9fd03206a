/*
 * Listens for "pokkt_receiver" broadcasts that report earned coins and passes the coin count to a
 * DrawerCallbacks listener. register stores the listener and the receiver in static fields, so
 * only the latest registration is held, and unregister removes that one. register must run before
 * a broadcast can arrive.
 */
package com.renbemex.freemobilerecharge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

public class PokktReceiver extends BroadcastReceiver {
    Context context;
    static PokktReceiver receiver;

    public PokktReceiver(Context context) {
        this.context = context;

    }

    static DrawerCallbacks callbacks;

    public static void register(Context context, DrawerCallbacks callback) {
        try {
            callbacks = callback;
            IntentFilter intentFilter = new IntentFilter("pokkt_receiver");
            // The receiver keeps the registering context, which onReceive later uses to remove the
            // sticky broadcast.
            receiver = new PokktReceiver(context);
            // Only this app may send the coins: not exported, or before API 33 a signature permission.
            if (Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, intentFilter, "com.renbemex.freemobilerecharge.permission.COINS", null);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    public static void unregister(Context context) {
        try {
            // Calling this before any register, or twice for the same receiver, makes the platform
            // throw; the exception is caught and printed.
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onReceive(Context context, Intent intent) {

        try {

            Bundle bundle = intent.getExtras();
            // Broadcasts with no extras, or with a different action, are ignored.
            if (bundle != null) {
                String action = intent.getAction();
                if (action.equals("pokkt_receiver")) {
                    String coinStatus = bundle.getString("coin_status");
                    String coins = bundle.getString("coins");
                    String transactionId = bundle.getString("transaction_id");
                    String message = bundle.getString("message");
                    // Only a coin_status of "1" credits coins; for example, coins "50" calls
                    // onItemSelected(50). A missing field or non-numeric coins throws, is caught
                    // below, and skips removal of the sticky broadcast.
                    if (coinStatus.equals("1")) {
                        if (!transactionId.equals("")) {
                            Log.v("POKKTCallbackReceiver","Points Earned :: Listener ----- " +callbacks );

                        }
                        callbacks.onItemSelected(Integer.parseInt(coins));
                    }

                    // Removing the sticky copy stops the same credit from being delivered again to
                    // a later registration.
                    this.context.removeStickyBroadcast(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
