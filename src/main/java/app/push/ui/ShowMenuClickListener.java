/*
 * Click listener that forwards every click to open() on the TextDetailsScreen's model; the clicked
 * view itself is ignored.
 */
package app.push.ui;

import android.view.View;

public final class ShowMenuClickListener implements View.OnClickListener {

    public final TextDetailsScreen screen;

    public ShowMenuClickListener(TextDetailsScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View v) {
        screen.model.open();
    }
}
