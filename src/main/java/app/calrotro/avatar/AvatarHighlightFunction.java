/*
 * Maps the current selection to a background for one grid cell: the highlight circle if the
 * selection is this cell's avatar, otherwise null.
 */
package app.calrotro.avatar;

import androidx.arch.core.util.Function;
import android.content.Context;
import android.graphics.drawable.Drawable;

import de.talnolor.android.R;


public final class AvatarHighlightFunction implements Function {
    public final Avatar avatar;
    public final Context context;

    public AvatarHighlightFunction(Avatar avatar, Context context) {
        this.avatar = avatar;
        this.context = context;
    }

    @Override
    public final Object apply(Object obj) {
        Avatar avatar = (Avatar) obj;
        Avatar avatar2 = this.avatar;
        Context context = this.context;
        // Avatar.equals compares names, and a null selection fails its instanceof test, so that
        // case yields null and clears the background.
        if (avatar2.equals(avatar)) {
            Drawable highlight = context.getDrawable(R.drawable.haf_circle_highlight);
            return highlight;
        }
        return null;
    }

}
