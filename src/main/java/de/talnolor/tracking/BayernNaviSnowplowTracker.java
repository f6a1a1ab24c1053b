/*
 * UsageTracker that reports screen views to a Snowplow collector. startSession builds a tracker
 * from the uri, namespace and appId given to the constructor and stores it in snowplowTracker.
 * Each trackScreen call sends one screen view through that stored instance. endSession shuts down
 * the library's static instance and clears the field. trackScreen sends nothing before
 * startSession or after endSession, and trackEvent and updateIdentity do nothing at all. A random
 * user id kept in the "bayern-navi_snowplow" storage is attached to the subject, so the id stays
 * the same across sessions and app restarts.
 */
package de.talnolor.tracking;

import kotlin.collections.CollectionsKt;
import android.content.Context;

import de.talnolor.tracking.data.TrackingEntry;

import app.storage.KeyValueStore;
import app.storage.PreferenceStorage;
import app.ui.util.AppUiKt;

import java.util.UUID;
import java.util.concurrent.ExecutorService;

import u.h.a.a.d;
import u.h.a.a.g;
import u.h.a.a.i;
import u.h.a.a.k;
import u.h.a.a.m.e;
import u.h.a.a.r.c;


/**
 * UsageTracker für BayernNavi. Verwendet die Snowplow Tracker API zum Senden von Tracking-Daten an einen
 * Snowplow-Collector.
 */
public final class BayernNaviSnowplowTracker implements UsageTracker {
    public k snowplowTracker;

    public final Context context;
    public final String uri;
    public final String namespace;
    public final String appId;

    public BayernNaviSnowplowTracker(Context context, String uri, String namespace, String appId) {
        this.context = context;
        this.uri = uri;
        this.namespace = namespace;
        this.appId = appId;
    }

    @Override
    public void startSession(TrackingEntry info) {
        d.b emitterBuilder = new d.b(this.uri, this.context);
        emitterBuilder.c = e.HTTPS;
        d emitter = new d(emitterBuilder, null);

        i.b subjectBuilder = new i.b();
        subjectBuilder.a = this.context;
        i subject = new i(subjectBuilder, null);

        // Wir speichern die UID in den Preferences, damit wir sie wiederverwenden können.
        KeyValueStore store = AppUiKt.getStorage("bayern-navi_snowplow");
        // The cast assumes getStorage returns a PreferenceStorage. Any other KeyValueStore throws
        // ClassCastException here, before snowplowTracker is assigned.
        PreferenceStorage storage = (PreferenceStorage) store;
        String uuid = storage.preferences.getString("uuid", null);

        // Null and "" both count as missing and get a new random UUID. apply() updates the
        // in-memory preferences at once, so the read below returns that new value.
        if (uuid == null || uuid.length() == 0) {
            uuid = UUID.randomUUID().toString();
            storage.preferences.edit().putString("uuid", uuid).apply();
        }

        uuid = storage.preferences.getString("uuid", null);
        // The stored id goes on subject under the key "uid".
        subject.a.put("uid", uuid);

        k.c trackerBuilder = new k.c(emitter, this.namespace, this.appId, this.context);
        trackerBuilder.e = subject;
        trackerBuilder.f = true;
        trackerBuilder.l = true;
        trackerBuilder.j = true;
        trackerBuilder.i = true;
        trackerBuilder.k = true;

        this.snowplowTracker = k
                .b(k
                        .b(new k(trackerBuilder, null)));

    }

    @Override
    public void trackScreen(TrackingEntry info) {
        // Worked example: name "Departures" with param values "A" and "B" gives params "-A, -B"
        // and str "Departures-A, -B". No params gives "", so str is just the name. A limit of -1
        // means the list is never cut, so "..." never appears.
        String name = info != null ? info.getName() : null;
        String params = info != null && info.getParams() != null ?
                CollectionsKt.joinToString(info.getParams(), ", ", "", "", -1, "...", ParamFormatter.INSTANCE) : "";
        String str = name + params;

        k tracker = this.snowplowTracker;

        // Stays null until startSession has run and again after endSession, and in those cases the
        // screen is dropped.
        if (tracker != null) {
            u.h.a.a.n.g.c screenViewBuilder = new u.h.a.a.n.g.b(null);
            screenViewBuilder.d = str;
            tracker.f(new u.h.a.a.n.g(screenViewBuilder));
        }
    }

    @Override
    public void trackEvent(TrackingEntry info) {
        // noop
    }

    @Override
    public void updateIdentity() {
        // noop
    }

    @Override
    public void endSession() {
        // shut down the shared Snowplow tracker instance, its emitter and executor
        k tracker = k.v;

        if (tracker != null) {
            tracker.d();
            d emitter = k.v.b_4;
            c.a(emitter.a_4, "Shutting down emitter.");
            emitter.t.compareAndSet(true, false);
            ExecutorService executor = g.a;
            // After the shutdown g.a and k.v are nulled, so a second endSession skips the whole
            // block.
            if (executor != null) {
                executor.shutdown();
                g.a = null;
            }
            k.v = null;
        }

        // Cleared whether or not k.v was set, so trackScreen stops sending until the next
        // startSession.
        this.snowplowTracker = null;
    }
}
