package de.talnolor.app.menu.factory;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import app.menu.provider.BaseMenuFactory;

/**
 * A menu factory implementation based on the XML configuration resource "factory_navigation".
 */
public class XmlBasedMenuFactory extends BaseMenuFactory {

    public static final String TYPE_BOTTOM_NAVIGATION = "bottom";
    public static final String TYPE_DRAWER = "drawer";

    public final String menuType;

    public ParseState parseState;
    public String providerClassName;
    public boolean typeConfigured;

    public XmlBasedMenuFactory(Context context, String menuType) {
        super(context);

        this.menuType = menuType;

        // The resource is looked up by name at runtime, and getIdentifier returns 0 when the app
        // has no such XML resource.
        final int configRes = context.getResources().getIdentifier("factory_navigation", "xml", this.context.getPackageName());
        if (configRes == 0) {
            throw new MissingConfigException();
        }

        parseState = new ParseState();
        final XmlResourceParser xml = this.context.getResources().getXml(configRes);
        try {
            // Start and end tags drive a small state machine in parseState; text and all other
            // events are skipped.
            int event = xml.next();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_TAG:
                        parseStartElement(xml);
                        break;
                    case XmlPullParser.END_TAG:
                        parseEndElement(xml.getName());
                        break;
                }
                event = xml.next();
            }
        } catch (Exception e) {
            // This also catches the ConfigParseExceptions thrown while parsing, so their specific
            // message ends up in the cause of this one.
            throw new ConfigParseException(e);
        } finally {
            xml.close();
        }
    }

    /**
     * Parses an opening element to internally update the state of this
     * configuration parser so {@link #parseEndElement(String)} can handle the corresponding
     * closing element correctly.
     * This method does nothing for elements other than "config" and "menu_provider".
     *
     * @param xml The parser positioned on the opening element.
     */
    public final void parseStartElement(XmlResourceParser xml) {
        final String name = xml.getName();
        switch (name) {
            case "menu_provider":
                // Rejects a "menu_provider" outside "config" and one nested in another
                // "menu_provider".
                if (parseState.stage != ParseStage.CONFIG) {
                    throw new ConfigParseException("'menu_provider' element only allowed in 'config' element", null);
                }
                parseState.stage = ParseStage.MENU_PROVIDER;
                // Only the provider whose type attribute matches menuType is used. If several
                // match, the last one wins, and a missing class attribute resets providerClassName
                // to null.
                parseState.menuProvider = menuType.equals(xml.getAttributeValue(null, "type"));
                if (parseState.menuProvider) {
                    providerClassName = xml.getAttributeValue(null, "class");
                    typeConfigured = true;
                }
                break;
            case "config":
                // A second "config" is allowed only after the first has closed, because closing it
                // resets the stage to NONE.
                if (parseState.stage != ParseStage.NONE) {
                    throw new ConfigParseException("Configuration must start with 'config' element", null);
                }
                parseState.stage = ParseStage.CONFIG;
                break;
        }
    }

    /**
     * Parses a closing element with an given name to internally update the state of this
     * configuration parser so {@link #parseStartElement(XmlResourceParser)} can handle the
     * following opening elements correctly.
     *
     * @param elementName The name of the element to close.
     */
    public final void parseEndElement(String elementName) {
        switch (elementName) {
            case "menu_provider":
                // Returns to CONFIG so a following "menu_provider" sibling is accepted again.
                parseState.stage = ParseStage.CONFIG;
                break;
            case "config":
                parseState.stage = ParseStage.NONE;
                // Both checks run only when "config" closes. A document without a "config" element
                // passes without error and leaves providerClassName null.
                if (!typeConfigured) {
                    throw new ConfigParseException("Configuration for type " + menuType + " is missing!", null);
                }
                if (providerClassName == null) {
                    throw new ConfigParseException("No class name defined for type " + menuType + ". Missing class-attribute in 'menu_provider' element!", null);
                }
                break;
        }
    }

    /**
     * Possible >stages< which may occur during the processing of the config file.
     */
    public enum ParseStage {
        /**
         * Configuration has not yet started (still outside of the "config" element) or has
         * already completed i.e. ended with "config".
         */
        NONE,
        /**
         * Parser is currently inside the "config" element.
         */
        CONFIG,
        /**
         * Parser has opened a "menu_provider" element inside the "config" element.
         */
        MENU_PROVIDER,
    }

    /**
     * Internal state of the configuration parser
     */
    public static class ParseState {

        public ParseStage stage = ParseStage.NONE;
        public boolean menuProvider = false;
    }

    public static final class ConfigParseException extends RuntimeException {

        public ConfigParseException(Exception actualCause) {
            super("Could not parse navigation menu factory configuration!", actualCause);
        }

        public ConfigParseException(String message, Exception actualCause) {
            super(message, null);
        }
    }

    public static final class MissingConfigException extends RuntimeException {

        public MissingConfigException() {
            super("Configuration for navigation menu factory is missing!");
        }
    }
}
