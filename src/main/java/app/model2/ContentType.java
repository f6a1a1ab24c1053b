package app.model2;

/**
 * What an external content or link target is: a web page (in the app, embedded or outside), an
 * app link, or a tariff shop of one kind. The link dispatcher (AppUiKt.openExternalLink) tells the
 * types apart by their ordinal, so the order is fixed.
 */
public enum ContentType {
    /** The type of a link without content: nothing to open. */
    NONE,
    URL_EXT,
    URL_APP,
    URL_INT,
    URL_INT_EMBEDDED,
    URL_UNIVERSAL,
    /** A tariff product sold through a ticketing library (the link is resolved to one). */
    TARIFF_WITH_LIB,
    APP_CTX,
    TARIFF_WITH_BYTEMARK,
    TARIFF_WITH_EOS_MOBILE_SHOP,
    /** A content type that this app does not open. */
    UNSUPPORTED,
    TARIFF_WITH_WEB,
    TARIFF_WITH_HANSE_COM_LIB,
    TARIFF_XBOOK
}
