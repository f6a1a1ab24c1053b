package app.core.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Map;
import java.util.TreeMap;

import app.search.support.ConnectionProductsFilter;

/**
 * Describes the options set on a request, for the line under a request or subscription: each
 * option that is set, by its label (a string resource "haf_option_<key>" where there is one),
 * with its value unless it is a plain switch.
 */
public class OptionDescriptionRequest {
    public final Context context;
    public final ConnectionProductsFilter params;

    public OptionDescriptionRequest(Context context, ConnectionProductsFilter params) {
        this.context = context;
        this.params = params;
    }

    public CharSequence getDescription(Resources res) {
        if (params == null || params.getOptions() == null) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Object> option : new TreeMap<>(params.getOptions()).entrySet()) {
            Object value = option.getValue();
            if (value == null || Boolean.FALSE.equals(value) || TextUtils.isEmpty(value.toString())) {
                continue;
            }
            if (text.length() > 0) {
                text.append(", ");
            }
            text.append(label(res, option.getKey()));
            if (!Boolean.TRUE.equals(value)) {
                text.append(": ").append(value);
            }
        }
        return text.toString();
    }

    public String label(Resources res, String key) {
        int id = res.getIdentifier("haf_option_" + key.toLowerCase(java.util.Locale.ROOT), "string", context.getPackageName());
        return id != 0 ? res.getString(id) : key;
    }
}
