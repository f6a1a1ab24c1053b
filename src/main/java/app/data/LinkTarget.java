package app.data;

import app.model2.ContentType;

/**
 * One target of a link source: what kind of link it is and its data (Base64).
 */
public class LinkTarget {

    public ContentType type;
    public String encodedData;

    public LinkTarget(ContentType type, String encodedData) {
        this.type = type;
        this.encodedData = encodedData;
    }
}
