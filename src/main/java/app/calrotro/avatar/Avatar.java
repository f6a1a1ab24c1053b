/*
 * Holds one selectable avatar as a name plus an image, where equality and hashing use only the
 * name, so two avatars with different images but the same name count as equal.
 */
package app.calrotro.avatar;

import android.graphics.drawable.Drawable;

import java.util.Random;

public class Avatar {
    public final String name;
    public final Drawable drawable;

    public Avatar(String name, Drawable drawable) {
        // A null name is replaced by a generated one built from the current time and a random int,
        // which keeps a photo avatar's name distinct from the catalog names.
        this.name = name == null ? new StringBuilder().append("avatarPicture").append(System.currentTimeMillis()).append(":").append(new Random().nextInt()).toString() : name;
        this.drawable = drawable;
        // The drawable must be non-null. Its bounds are set to its intrinsic size so it can be
        // drawn without further setup.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Avatar && ((Avatar) obj).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
