/*
 * Exposes provideTicket to JavaScript under the name TicketModule. It sends an app-local broadcast
 * with the caller's action and the ticket string under the extra "ticket".
 */
package com.welletix.abomodule;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.content.Intent;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;


public class TicketModule extends ReactContextBaseJavaModule {

    public TicketModule(final ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TicketModule";
    }

    @ReactMethod
    public void provideTicket(String action, String ticket) {
        // JavaScript chooses the action, so a receiver registered with LocalBroadcastManager must
        // use exactly the same action string.
        Intent provideTokenIntent = new Intent(action);
        provideTokenIntent.putExtra("ticket", ticket);
        LocalBroadcastManager.getInstance(getReactApplicationContext()).sendBroadcast(provideTokenIntent);
    }
}
