/*
 * Extends HciRequestFactory with an Android context and a resource package name, both kept as
 * given, plus a LocationMapper of its own; the five base arguments go to the base constructor
 * unchanged.
 */
package app.request.hci;

import android.content.Context;

import app.util.HciAuthConfig;
import app.util.HciClientConfig;
import app.util.HciProfile;

import transit.app.request.mapper.LocationMapper;

/**
 * Requests that read the app's resources (PushUtils.createResourceRequestConfig): the context,
 * and the package that owns them.
 */
public class HciConnectionRequestFactory extends HciRequestFactory {

    public final Context context;
    public final String resourcePackage;
    /**
     * Created with each factory, so factories never share a mapper; nothing in this class calls
     * it.
     */
    public final LocationMapper locationMapper = new LocationMapper();

    public HciConnectionRequestFactory(String appId, String language, HciAuthConfig auth, HciProfile profile, HciClientConfig client,
                                       Context context, String resourcePackage) {
        super(appId, language, auth, profile, client);
        this.context = context;
        this.resourcePackage = resourcePackage;
    }
}
