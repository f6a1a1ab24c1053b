package app.model2;

/**
 * What an external content or link target is: a web page (in the app, embedded or outside), an
 * app link, or a tariff shop of one kind.
 */
public enum ContentType {
    URL_INT,
    URL_INT_EMBEDDED,
    URL_EXT,
    URL_APP,
    URL_UNIVERSAL,
    APP_CTX,
    TARIFF_WITH_WEB,
    /** A tariff product sold through a ticketing library (the link is resolved to one). */
    TARIFF_WITH_LIB,
    TARIFF_WITH_EOS_MOBILE_SHOP,
    TARIFF_WITH_HANSE_COM_LIB,
    TARIFF_WITH_BYTEMARK,
    TARIFF_XBOOK
}
