package com.welletix.abomodule;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.bridge.Arguments;
import com.facebook.soloader.SoLoader;

import java.util.Arrays;
import java.util.List;

import u.c.o.a0;
import u.c.o.d;
import u.c.o.o0.a;
import u.c.o.z;
import u.e.a.b;
import u.i.b.c;

public class TicketCheckService extends d {

    private z reactNativeHost = null;

    /**
     * The host is created once per service instance and reused. SoLoader.init still runs on every
     * call.
     */
    @Override
    public z getReactNativeHost() {
        SoLoader.init(this, false);
        if (reactNativeHost == null) {
            reactNativeHost = new z(getApplication()) {
                @Override
                public boolean getUseDeveloperSupport() {
                    return false;
                }

                @Override
                public List<a0> getPackages() {
                    // Arrays.asList returns a fixed-size list, so callers cannot add packages to
                    // it.
                    return Arrays.asList(
                            new a(),
                            new u.g.a.a(),
                            new u.f.b.a(),
                            new TicketPackage(),
                            new u.i.a.n.d(),
                            new u.d.a(),
                            new c(),
                            new u.g.b.a(),
                            new b()
                    );
                }
            };
        }
        return reactNativeHost;
    }

    @Override
    public u.c.o.l0.a getTaskConfig(Intent intent) {
        // These are the extras set by startTicketCheck, so STAGE is present when the service
        // starts that way.
        Bundle extras = intent.getExtras();
        SoLoader.init(this, false);
        // Runs the JS task named "TicketCheckTask" and passes the intent extras to it as its data.
        return new u.c.o.l0.a(
                "TicketCheckTask",
                Arguments.fromBundle(extras),
                5000,
                false
        );
    }
}
