package app.route.overlay;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import app.core.util.AccessibilityUtils;

/**
 * Parcelable pin with a time range, a label, a type and an icon.
 */
public class MapPin implements Parcelable {
    /**
     * Fields are public and written in this order by writeToParcel; MapPin(Parcel) must read them
     * back in exactly the same order.
     */
    public long timeFrom;
    public long timeTo;
    public String label;
    public int typeCode;
    public int category;

    public Bitmap icon;
    public float iconHeight;
    public float iconWidth;

    /**
     * Create a new MapPin.
     *
     * @param timeFrom start of the time range of this pin
     * @param timeTo end of the time range of this pin
     * @param label text label of the pin
     * @param typeCode type id of this pin, the category is derived from it
     * @param icon bitmap of the pin, may be null
     */
    public MapPin(long timeFrom, long timeTo, String label, int typeCode, Bitmap icon) {
        this.timeFrom = timeFrom;
        this.timeTo = timeTo;
        this.label = label;
        this.typeCode = typeCode;
        // The category is derived only here; when reading from a Parcel, the written value is
        // taken as is and not recomputed.
        this.category = AccessibilityUtils.getCategory(typeCode);

        this.icon = icon;
        // A null icon gives 0 for both sizes, so callers can read the sizes without checking icon.
        this.iconHeight = (icon != null) ? icon.getHeight() : 0;
        this.iconWidth = (icon != null) ? icon.getWidth() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(timeFrom);
        parcel.writeLong(timeTo);
        parcel.writeString(label);
        parcel.writeInt(typeCode);
        parcel.writeInt(category);
        // writeValue accepts a null icon, and readValue returns it as null.
        parcel.writeValue(icon);
        parcel.writeFloat(iconHeight);
        parcel.writeFloat(iconWidth);

    }

    public static final Parcelable.Creator<MapPin> CREATOR = new Parcelable.Creator<MapPin>() {
        @Override
        public MapPin createFromParcel(Parcel parcel) {
            return new MapPin(parcel);
        }

        @Override
        public MapPin[] newArray(int size) {
            return new MapPin[size];
        }
    };

    /**
     * Reads must mirror writeToParcel exactly, or every later field is taken from the wrong bytes.
     */
    public MapPin(Parcel parcel) {
        timeFrom = parcel.readLong();
        timeTo = parcel.readLong();
        label = parcel.readString();
        typeCode = parcel.readInt();
        category = parcel.readInt();

        icon = (Bitmap) parcel.readValue(Bitmap.class.getClassLoader());
        iconHeight = parcel.readFloat();
        iconWidth = parcel.readFloat();
    }
}
