/*
 * Walks an XML byte array with Android's pull parser and reports every element to the handler
 * twice: on its start tag with its attributes and null text, and on its end tag with the same
 * attributes and its trimmed text. Two stacks pair each end tag with what was gathered since its
 * start. A true return from the handler at either point calls onAbort and stops parsing, and
 * reaching the document end calls onDocumentEnd.
 */
package app.parser;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayInputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Hashtable;

/**
 * Reads an XML document and hands each element to an ElementHandler.
 */
public class XmlParser {
    public final ElementHandler handler;

    public XmlParser(ElementHandler handler) {
        this.handler = handler;
    }

    public void parse(byte[] data) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new ByteArrayInputStream(data), null);
        // Both stacks follow element nesting: a start tag pushes onto both and its end tag pops
        // both, so each close sees its own attributes.
        Deque<Hashtable<String, String>> attributes = new ArrayDeque<>();
        Deque<StringBuilder> texts = new ArrayDeque<>();
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                Hashtable<String, String> atts = new Hashtable<>();
                for (int i = 0; i < parser.getAttributeCount(); i++) {
                    atts.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                }
                attributes.push(atts);
                texts.push(new StringBuilder());
                if (handler.onElement(parser.getName(), atts, false, null)) {
                    handler.onAbort();
                    return;
                }
            } else if (event == XmlPullParser.TEXT && !texts.isEmpty()) {
                // Text goes only to the innermost open element, so a parent's text leaves out its
                // children's text; text before the first start tag is dropped.
                texts.peek().append(parser.getText());
            } else if (event == XmlPullParser.END_TAG) {
                String text = texts.pop().toString().trim();
                if (handler.onElement(parser.getName(), attributes.pop(), true, text)) {
                    handler.onAbort();
                    return;
                }
            }
        }
        handler.onDocumentEnd();
    }
}
