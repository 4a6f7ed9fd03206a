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
            IntentFilter intentFilter1 = new IntentFilter("pokkt_receiver");
            receiver = new PokktReceiver(context);
            // Only this app may send the coins: not exported, or before API 33 a signature permission.
            if (Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(receiver, intentFilter1, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, intentFilter1, "com.renbemex.freemobilerecharge.permission.COINS", null);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    public static void unregister(Context context) {
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onReceive(Context context, Intent intent) {

        try {

            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String action = intent.getAction();
                if (action.equals("pokkt_receiver")) {
                    Bundle bundle1 = intent.getExtras();
                    String coin_status = bundle1.getString("coin_status");
                    String coins = bundle1.getString("coins");
                    String transaction_id = bundle1.getString("transaction_id");
                    String message = bundle1.getString("message");
                    if (coin_status.equals("1")) {
                        if (!transaction_id.equals("")) {
                            Log.v("POKKTCallbackReceiver","Points Earned :: Listener ----- " +callbacks );

                        }
                        callbacks.onItemSelected(Integer.parseInt(coins));
                    }

                    this.context.removeStickyBroadcast(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
