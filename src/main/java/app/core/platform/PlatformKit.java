package app.core.platform;

import android.os.Build;

/**
 * Tells which mobile services platform the app runs on: Huawei devices (Huawei and Honor brands)
 * count as HUAWEI, all others as GOOGLE.
 */
public class PlatformKit {
    public static final PlatformKit instance = new PlatformKit();

    public Platform getPlatform() {
        String manufacturer = Build.MANUFACTURER;
        if ("HUAWEI".equalsIgnoreCase(manufacturer) || "HONOR".equalsIgnoreCase(manufacturer)) {
            return Platform.HUAWEI;
        }
        return Platform.GOOGLE;
    }
}
