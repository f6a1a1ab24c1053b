package app.calrotro.avatar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import de.talnolor.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds one avatar per name in calrotro_avatars, loading the drawable resource with the same name.
 * The list order follows the array, and element 0 is the default avatar.
 */
public class AvatarCatalog {
    public List<Avatar> avatars;
    public final Context context;

    public AvatarCatalog(Context context) {
        this.context = context;
        String[] names = context.getResources().getStringArray(R.array.calrotro_avatars);
        this.avatars = new ArrayList<>();
        for (String str : names) {
            List<Avatar> list = avatars;
            Context appContext = this.context;
            Resources resources = appContext.getResources();
            int identifier = resources.getIdentifier(str, "drawable", this.context.getPackageName());
            // Unknown avatar names fall back to the first configured avatar image.
            if (identifier == 0) {
                identifier = resources.getIdentifier(resources.getStringArray(R.array.calrotro_avatars)[0], "drawable", this.context.getPackageName());
            }
            Drawable drawable = appContext.getDrawable(identifier);
            // The configured name is kept even when the fallback image is used, so equality still
            // tells those avatars apart.
            list.add(new Avatar(str, drawable));
        }
    }
}
