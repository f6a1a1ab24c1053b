/*
 * Describes a link that leaves the app's own screens: its label, icon, content type and content,
 * plus optional context such as a provider, a fallback link, tariff data, a connection with its
 * request, and a location. Screens pass it to one another as a Parcelable. The Parcel constructor
 * must read fields in exactly the order writeToParcel writes them. The connection is not
 * parcelled, so a link rebuilt from a parcel has a null connection. isEmpty tells whether there is
 * anything to open.
 */
package de.talnolor.data;

import android.os.Parcel;
import android.os.Parcelable;
import app.model2.Connection;
import app.model2.ContentType;
import app.request.connection.ConnectionProduct;
import app.tariff.TariffBuilder;

/**
 * A link out of the app's own screens: a web page, an app, a ticket shop or library, a booking
 * provider; with what it is about (connection, location or tariff) and a fallback link.
 */
public class ExternalLink implements Parcelable {

    private String text;
    private String iconName;
    /**
     * Starts at NONE, so a link built with the no-argument constructor counts as empty until
     * setContent gives it a type or content.
     */
    private ContentType type = ContentType.NONE;
    private String content;
    private String provider;
    /**
     * Parcelled as a nested ExternalLink, so a fallback link can itself carry a fallback.
     */
    private ExternalLink urlAppAlternativeExternalLink;
    private TariffBuilder.TariffFare tariffDefinition;
    private TariffBuilder.TariffSummary tariffInfoBox;
    private Connection connection;
    private ConnectionProduct requestParams;
    private Location location;

    public ExternalLink() {
    }

    public ExternalLink(String text, String iconName, ContentType type, String content) {
        this.text = text;
        this.iconName = iconName;
        this.type = type;
        this.content = content;
    }

    /**
     * Each read must match the write at the same position in writeToParcel; moving one without the
     * other shifts every later field.
     */
    protected ExternalLink(Parcel in) {
        text = in.readString();
        iconName = in.readString();
        String typeName = in.readString();
        // A null name restores a null type. A name that ContentType lacks makes valueOf throw
        // IllegalArgumentException.
        type = typeName != null ? ContentType.valueOf(typeName) : null;
        content = in.readString();
        provider = in.readString();
        // Both objects travel through Java serialization. Location's network graph is transient,
        // so a parcelled location comes back without it.
        requestParams = (ConnectionProduct) in.readSerializable();
        location = (Location) in.readSerializable();
        // Uses ExternalLink's own class loader so the nested fallback link can be created.
        urlAppAlternativeExternalLink = in.readParcelable(ExternalLink.class.getClassLoader());
        tariffDefinition = in.readParcelable(TariffBuilder.TariffFare.class.getClassLoader());
        tariffInfoBox = in.readParcelable(TariffBuilder.TariffSummary.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(text);
        out.writeString(iconName);
        // The enum's name, not its ordinal, is written, so the constructor can restore it with
        // valueOf.
        out.writeString(type != null ? type.name() : null);
        out.writeString(content);
        out.writeString(provider);
        out.writeSerializable(requestParams);
        out.writeSerializable(location);
        out.writeParcelable(urlAppAlternativeExternalLink, flags);
        out.writeParcelable(tariffDefinition, flags);
        out.writeParcelable(tariffInfoBox, flags);
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors.
        return 0;
    }

    public static final Creator<ExternalLink> CREATOR = new Creator<ExternalLink>() {
        @Override
        public ExternalLink createFromParcel(Parcel in) {
            return new ExternalLink(in);
        }

        @Override
        public ExternalLink[] newArray(int size) {
            return new ExternalLink[size];
        }
    };

    /** A link with nothing to open. */
    public boolean isEmpty() {
        // Both parts must be blank. A NONE type with content "" is empty, while a NONE type with
        // content "x", or a set type with null content, is not.
        return (type == null || type == ContentType.NONE) && (content == null || content.isEmpty());
    }

    public String getText() {
        return text;
    }

    public String getName() {
        // Never returns null: a link without text yields "".
        return text != null ? text : "";
    }

    public String getIconName() {
        return iconName;
    }

    public ContentType getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    /**
     * Sets type and content together so that isEmpty sees both parts change at once.
     */
    public void setContent(ContentType type, String content) {
        this.type = type;
        this.content = content;
    }

    public String getProvider() {
        return provider;
    }

    /**
     * Returns this so the provider can be set in a chain after construction.
     */
    public ExternalLink setProvider(String provider) {
        this.provider = provider;
        return this;
    }

    public ExternalLink getUrlAppAlternativeExternalLink() {
        return urlAppAlternativeExternalLink;
    }

    public void setUrlAppAlternativeExternalLink(ExternalLink link) {
        this.urlAppAlternativeExternalLink = link;
    }

    public TariffBuilder.TariffFare getTariffDefinition() {
        return tariffDefinition;
    }

    public void setTariffDefinition(TariffBuilder.TariffFare tariffDefinition) {
        this.tariffDefinition = tariffDefinition;
    }

    public TariffBuilder.TariffSummary getTariffInfoBox() {
        return tariffInfoBox;
    }

    public void setTariffInfoBox(TariffBuilder.TariffSummary tariffInfoBox) {
        this.tariffInfoBox = tariffInfoBox;
    }

    public Connection getConnection() {
        return connection;
    }

    public ConnectionProduct getRequestParams() {
        return requestParams;
    }

    /** The connection the link is about, with the request that found it. */
    public void setConnection(Connection connection, ConnectionProduct requestParams) {
        // The connection stays only in memory; only requestParams is written to the parcel.
        this.connection = connection;
        this.requestParams = requestParams;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }
}
