package de.talnolor.data;

import android.content.Context;

import de.talnolor.common.R;

/**
 * A platform, track or gate of a stop: its text (e.g. "5a") and its kind.
 */
public class Platform {

    private final String text;
    private final TalnolorDataTypes.PlatformType type;

    public Platform(String text) {
        this(text, TalnolorDataTypes.PlatformType.UNKNOWN);
    }

    public Platform(String text, TalnolorDataTypes.PlatformType type) {
        this.text = text;
        this.type = type != null ? type : TalnolorDataTypes.PlatformType.UNKNOWN;
    }

    public String getText() {
        return text;
    }

    public TalnolorDataTypes.PlatformType getType() {
        return type;
    }

    /** The kind that decides the platform's label; the same as getType. */
    public TalnolorDataTypes.PlatformType getCategory() {
        return type;
    }

    /** The trimmed text, or null when it is empty. */
    public String getTrimmedNameIfNotEmpty() {
        if (text == null) {
            return null;
        }
        String trimmed = text.trim();
        return trimmed.isEmpty() ? null : trimmed;
    }

    /** The short label of the platform's kind ("Pl." ...), or null for kinds that have none. */
    public String getPlatformAbbreviation(Context context) {
        int id;
        switch (type) {
            case PLATFORM: id = R.string.haf_platform_short_pl; break;
            case STOP_PLATFORM: id = R.string.haf_platform_short_st; break;
            case GATE: id = R.string.haf_platform_short_ga; break;
            case PIER: id = R.string.haf_platform_short_pi; break;
            case PARKING_LOT: id = R.string.haf_platform_short_sl; break;
            case FLOOR: id = R.string.haf_platform_short_fl; break;
            case CHECK_IN: id = R.string.haf_platform_short_ci; break;
            case CHECK_OUT: id = R.string.haf_platform_short_co; break;
            case INFO:
            case IGNORE: return null;
            default: id = R.string.haf_platform_short_u; break;
        }
        return context.getString(id);
    }

    @Override
    public String toString() {
        return text;
    }
}
