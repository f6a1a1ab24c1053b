package app.core.push;

import app.model2.NamedPair;
import app.model2.NotificationDetails;
import app.model2.TypeResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * The subscriptions a push server answer gave for a list of ids: all of them (items), those the
 * sync takes over (pushItems), their status per id (resolver, null when the answer had none) and
 * the status of each subscription id as the server holds it (namedPairs: id, status).
 */
public class UiUpdateTask {
    public final List<NotificationDetails> items;
    public final List<NotificationDetails> pushItems;
    public final TypeResolver resolver;
    public final List<NamedPair> namedPairs = new ArrayList<>();

    public UiUpdateTask(List<NotificationDetails> items, List<NotificationDetails> pushItems, TypeResolver resolver) {
        this.items = items;
        this.pushItems = pushItems;
        this.resolver = resolver;
    }
}
