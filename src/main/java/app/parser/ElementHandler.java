package app.parser;

import java.util.Hashtable;

/**
 * Receives the elements XmlParser reads: each element once when it opens (with its attributes)
 * and once when it closes (with its text).
 */
public interface ElementHandler {
    /**
     * @return true to stop parsing
     */
    boolean onElement(String name, Hashtable<String, String> atts, boolean close, String text);

    void onDocumentEnd();

    void onAbort();
}
