package app.route.overlay;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Group of pins with an optional title, subtitle and note.
 */
public class PinGroup implements Parcelable {
    public ArrayList<MapPin> pins;
    public String title = "";
    public String subtitle = "";
    public String note = "";

    /**
     * Create a new group of pins.
     * Optional fields (title, subtitle, note) can be set manually afterwards, can't be set here.
     *
     * @param pins list of pins that belong together
     */
    public PinGroup(ArrayList<MapPin> pins) {
        this.pins = pins;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The leading byte records whether pins is null, so a null list and an empty list stay
        // distinct after a round trip.
        if (pins == null) {
            parcel.writeByte((byte) 0x00);
        } else {
            parcel.writeByte((byte) 0x01);
            parcel.writeList(pins);
        }
        parcel.writeString(title);
        parcel.writeString(subtitle);
        parcel.writeString(note);
    }

    public static final Parcelable.Creator<PinGroup> CREATOR = new Parcelable.Creator<PinGroup>() {
        @Override
        public PinGroup createFromParcel(Parcel parcel) {
            return new PinGroup(parcel);
        }

        @Override
        public PinGroup[] newArray(int size) {
            return new PinGroup[size];
        }
    };

    public PinGroup(Parcel parcel) {
        // Any byte other than 0x01 reads back as a null list.
        if (parcel.readByte() == 0x01) {
            pins = new ArrayList<>();
            parcel.readList(pins, MapPin.class.getClassLoader());
        } else {
            pins = null;
        }

        // These strings default to "" but are read back as written, so null stays null.
        title = parcel.readString();
        subtitle = parcel.readString();
        note = parcel.readString();
    }
}
