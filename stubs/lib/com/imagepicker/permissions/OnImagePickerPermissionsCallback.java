// Stand-in for the interface of react-native-image-picker (npm only) that a host activity implements
// so the picker can hand it the listener for a permission result.
package com.imagepicker.permissions;

import com.facebook.react.modules.core.PermissionListener;

public interface OnImagePickerPermissionsCallback {

    void setPermissionListener(PermissionListener listener);
}
