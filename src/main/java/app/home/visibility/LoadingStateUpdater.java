/*
 * Ends a loading state when run: the progress view is always hidden. Then either the list is
 * shown, or the content frame with a message is shown in its place.
 */
package app.home.visibility;

import android.view.View;

public class LoadingStateUpdater implements Runnable {

    public final LoadingOwner owner;

    /**
     * True shows the list; false shows the message text instead.
     */
    public final boolean visible;
    public final CharSequence text;

    public LoadingStateUpdater(LoadingOwner owner, boolean visible, CharSequence text) {
        this.owner = owner;

        this.visible = visible;
        this.text = text;
    }

    @Override
    public void run() {
        if (owner.progressView != null) {
            owner.progressView.setVisibility(View.GONE);
        }
        // When the list is shown, the text is ignored.
        if (visible) {
            if (owner.contentFrame != null) {
                owner.contentFrame.setVisibility(View.GONE);
            }
            if (owner.messageView != null) {
                owner.messageView.setVisibility(View.GONE);
            }
            if (owner.listView != null) {
                owner.listView.setVisibility(View.VISIBLE);
            }
        } else {
            if (owner.contentFrame != null) {
                owner.contentFrame.setVisibility(View.VISIBLE);
            }
            if (owner.messageView != null) {
                owner.messageView.setVisibility(View.VISIBLE);
                // The message receives the stored text, which may be null.
                owner.messageView.setText(text);
            }
            if (owner.listView != null) {
                owner.listView.setVisibility(View.GONE);
            }
        }
    }
}
