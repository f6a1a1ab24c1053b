/*
 * FileProvider subclass that can look up the authority it is registered under.
 */
package de.talnolor.app;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.util.Log;

import androidx.core.content.FileProvider;

public class TalnolorFileProvider extends FileProvider {
    /**
     * Resolves this class as a component of the application package and reads its provider
     * authority. If the package manager doesn't know the provider, it logs the error and returns
     * null, so callers must handle null.
     */
    public static String getAuthority(Context context) {
        ComponentName cn = new ComponentName(context.getApplicationContext(), TalnolorFileProvider.class.getName());
        try {
            ProviderInfo pi = context.getPackageManager().getProviderInfo(cn, 0);
            return pi.authority;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TalnolorFileProvider.class.getSimpleName(), "getAuthority: ", e);
            return null;
        }
    }
}
