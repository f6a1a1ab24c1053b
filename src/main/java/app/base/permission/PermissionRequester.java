package app.base.permission;

import android.content.Context;

/**
 * The location permissions a screen asks for itself (onboarding), read from the given context.
 */
public class PermissionRequester extends PermissionStateReader {
    public PermissionRequester(Context context) {
        super(context);
    }
}
