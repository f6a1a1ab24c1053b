/*
 * Shows a one-line text notification inside a given container and removes it again. Both
 * operations are posted to a handler on the main looper, so they may be called from any thread and
 * run in the order they were posted.
 */
package app.map.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.data.TalnolorDataTypes;

public class MapNotification {

    public final Context context;
    public ViewGroup container;
    public final TalnolorDataTypes.MapHintType hintType;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public TextView textView;

    public MapNotification(Context context, ViewGroup viewGroup, TalnolorDataTypes.MapHintType mapHintType) {
        this.hintType = mapHintType;
        this.context = context;
        this.container = viewGroup;
        // Inflated once without attaching it to the container; ShowNotificationTextTask adds it
        // and RemoveNotificationViewTask takes it out again.
        this.textView = (TextView) LayoutInflater.from(context).inflate(R.layout.haf_view_map_notification, viewGroup, false);
    }

    public void hide() {
        if (this.container != null) {
            this.handler.post(new RemoveNotificationViewTask(this));
        }
    }

    public void showText(CharSequence charSequence) {
        this.handler.post(new ShowNotificationTextTask(this, charSequence));
    }
}
