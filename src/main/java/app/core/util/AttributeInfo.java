package app.core.util;

import android.content.Context;

import app.model2.RouteInfo;

/** A route attribute as it is shown: its icon's drawable name (from its code) and its spoken text. */
public class AttributeInfo {
    public final RouteInfo attribute;
    public final String iconName;

    public AttributeInfo(Context context, RouteInfo attribute) {
        this.attribute = attribute;
        this.iconName = "haf_attr_" + (attribute.getCode() != null ? attribute.getCode().toLowerCase() : "");
    }

    public String getDescription() {
        return attribute.getTitle();
    }
}
