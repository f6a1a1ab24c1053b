package app.core.util;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.core.app.ProductGroupList;
import de.talnolor.common.R;

/**
 * The products a product filter offers: those of the product filter icon arrays whose bit is in
 * one of the product groups (an array resource, "name|mask" entries; a group without a mask and
 * no resource hold every product). Each has its bit mask, its icon (the
 * inactive one when the product is not available now) and a name taken from the icon's
 * resource name ("haf_prod_bus" gives "Bus").
 */
public class ProductFilterModel {
    public final int[] masks;
    public final Drawable[] icons;
    public final String[] names;

    public ProductFilterModel(Context context, int productGroups, int availableProducts) {
        Resources res = context.getResources();
        int allProducts = 0;
        if (productGroups != 0) {
            ProductGroupList groups = new ProductGroupList(context, productGroups, null);
            for (int i = 0; i < groups.entries.length; i++) {
                allProducts |= groups.getProductMask(i);
            }
        }
        int[] bits = res.getIntArray(R.array.haf_connection_option_prod_filter_icon_indices);
        TypedArray active = res.obtainTypedArray(R.array.haf_connection_option_prod_filter_active);
        TypedArray inactive = res.obtainTypedArray(R.array.haf_connection_option_prod_filter_inactive);
        List<Integer> maskList = new ArrayList<>();
        List<Drawable> iconList = new ArrayList<>();
        List<String> nameList = new ArrayList<>();
        for (int i = 0; i < bits.length && i < active.length(); i++) {
            int mask = bits[i];
            if (allProducts != 0 && (allProducts & mask) == 0) {
                continue;
            }
            boolean available = availableProducts == 0 || (availableProducts & mask) != 0;
            int iconRes = (available ? active : inactive).getResourceId(i, active.getResourceId(i, 0));
            maskList.add(mask);
            iconList.add(iconRes != 0 ? context.getDrawable(iconRes) : null);
            nameList.add(iconRes != 0 ? nameOf(res.getResourceEntryName(active.getResourceId(i, iconRes))) : "");
        }
        active.recycle();
        inactive.recycle();
        masks = new int[maskList.size()];
        for (int i = 0; i < masks.length; i++) {
            masks[i] = maskList.get(i);
        }
        icons = iconList.toArray(new Drawable[0]);
        names = nameList.toArray(new String[0]);
    }

    public static String nameOf(String entryName) {
        String name = entryName.startsWith("haf_prod_") ? entryName.substring("haf_prod_".length()) : entryName;
        return name.isEmpty() ? name : name.substring(0, 1).toUpperCase(Locale.ROOT) + name.substring(1);
    }

    public int getMask(int index) {
        return masks[index];
    }

    public Drawable getIcon(int index) {
        return icons[index];
    }

    public String getName(int index) {
        return names[index];
    }
}
