/*
 * A loading notification that counts overlapping show and hide calls, so its view is removed only
 * once every show has been matched by a hide. Whatever text is passed to showText, the shown text
 * is always the loading string read once in the constructor.
 */
package app.map.view;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

import de.talnolor.common.R;
import de.talnolor.data.TalnolorDataTypes;

public class LoadingMapNotification extends MapNotification {
    public final CharSequence loadingText;
    public int pendingCount = 0;

    public LoadingMapNotification(Context context, ViewGroup viewGroup) {
        super(context, viewGroup, TalnolorDataTypes.MapHintType.LOADING_INDICATOR);
        this.loadingText = context.getText(R.string.haf_map_notification_loading_single);
    }

    @Override
    public synchronized void hide() {
        int i = this.pendingCount - 1;
        this.pendingCount = i;
        // Removal happens only when the count reaches zero or lower; e.g. two shows then one hide
        // leave 1, and the view stays.
        if (i <= 0 && this.container != null) {
            this.handler.post(new RemoveNotificationViewTask(this));
        }
    }

    // Always shows the generic loading text; the passed text is ignored.
    @Override
    public synchronized void showText(CharSequence charSequence) {
        CharSequence charSequence2;
        int i = this.pendingCount;
        // Extra hides can drive the count negative; it is reset to 0 here so this show counts as
        // 1.
        if (i < 0) {
            i = 0;
        }
        this.pendingCount = i + 1;
        Handler handler = this.handler;
        charSequence2 = this.loadingText;
        handler.post(new ShowNotificationTextTask(this, charSequence2));
    }
}
