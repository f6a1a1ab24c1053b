package app.mapdata;

/** The icon and colour (resource ids, 0 for none) the map shows for the own position. */
public class LocationIconData {
    public final Integer iconResId;
    public final Integer colorResId;

    public LocationIconData(Integer iconResId, Integer colorResId) {
        this.iconResId = iconResId;
        this.colorResId = colorResId;
    }
}
