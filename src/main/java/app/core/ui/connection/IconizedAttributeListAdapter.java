/*
 * Builds the same rows as the text adapter, but each row is an ImageView with the attribute's icon
 * instead of its text. The description goes into the content description, so accessibility
 * services still read the text the plain adapter would show. The row count still comes from the
 * shown list.
 */
package app.core.ui.connection;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import app.core.util.AttributeInfo;
import app.core.util.ResourceUtils;
import app.model2.ItemHolder;
import app.model2.ItemList;
import app.model2.RouteInfo;
import app.ui.connection.BaseAdapter2;

/** The attributes of a section that have an icon, shown as their icons in a row. */
public class IconizedAttributeListAdapter extends AttributeListAdapter {

    public IconizedAttributeListAdapter(Context context, ItemList<RouteInfo> all, List<ItemHolder<RouteInfo>> shown) {
        super(context, all, shown);
    }

    @Override
    public View getView(int index, ViewGroup parent) {
        AttributeInfo info = new AttributeInfo(context, shown.get(index).getItem());
        ImageView icon = new ImageView(parent.getContext());
        // An icon name with no matching resource gives 0, and setImageResource(0) leaves the image
        // empty, so that attribute still takes a slot with no picture.
        icon.setImageResource(ResourceUtils.getResourceId(context, info.iconName, 0));
        icon.setContentDescription(info.getDescription());
        return icon;
    }
}
