/*
 * Runs on the notification's handler: it sets the text, tags the view with the hint type,
 * announces the text for accessibility and attaches the view to the container if it is not already
 * there. A null container or text view makes it do nothing.
 */
package app.map.view;

import android.view.ViewGroup;
import android.widget.TextView;

import de.talnolor.app.MainConfig;
import de.talnolor.data.TalnolorDataTypes;

import app.util.AppUtils;

public final class ShowNotificationTextTask implements Runnable {
    public final MapNotification notification;
    public final CharSequence text;

    public ShowNotificationTextTask(MapNotification mapNotification, CharSequence charSequence) {
        this.notification = mapNotification;
        this.text = charSequence;
    }

    @Override
    public final void run() {
        boolean z;
        MapNotification mapNotification = this.notification;
        CharSequence charSequence = this.text;
        if (mapNotification.container != null) {
            TalnolorDataTypes.MapHintType mapHintType = mapNotification.hintType;
            // Only background-task and loading hints depend on connectivity; every other hint type
            // always shows.
            if (mapHintType == TalnolorDataTypes.MapHintType.BACKGROUND_TASK || mapHintType == TalnolorDataTypes.MapHintType.LOADING_INDICATOR) {
                z = true;
            } else {
                z = false;
            }
            // A connectivity-dependent hint is skipped when the MAP_OFFLINE_INDICATOR setting is
            // on (default true) and the device is offline; e.g. a loading hint while offline does
            // not appear.
            if (!z || !MainConfig.instance.getBoolean("MAP_OFFLINE_INDICATOR", true) || AppUtils.isOnline(mapNotification.context)) {
                TextView textView = mapNotification.textView;
                if (textView != null) {
                    textView.setText(charSequence);
                    mapNotification.textView.setTag(mapNotification.hintType);
                    ViewGroup viewGroup = mapNotification.container;
                    TextView textView2 = mapNotification.textView;
                    viewGroup.announceForAccessibility(textView2.getText());
                    // The view may still sit in another parent; it is removed from there first
                    // because addView throws for a child that already has a parent.
                    if (textView2.getParent() != viewGroup) {
                        if (textView2.getParent() instanceof ViewGroup) {
                            ((ViewGroup) textView2.getParent()).removeView(textView2);
                        }
                        viewGroup.addView(textView2);
                    }
                }
            }
        }
    }
}
