/*
 * Defers opening a string screen for a subscription name. Running it only posts an
 * OpenStringScreenTask to the fragment's handler, so the screen opens on a later pass of that
 * queue.
 */
package app.push.ui;

public final class PostSubscriptionNameTask implements Runnable {
    public final PushSubscriptionsFragment fragment;
    public final String name;

    public PostSubscriptionNameTask(PushSubscriptionsFragment fragment, String name) {
        this.fragment = fragment;
        this.name = name;
    }

    @Override
    public final void run() {
        PushSubscriptionsFragment fragment = this.fragment;
        String name = this.name;
        fragment.handler.post(new OpenStringScreenTask(fragment, name));
    }
}
