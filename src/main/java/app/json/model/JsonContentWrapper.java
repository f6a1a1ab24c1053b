/*
 * Presents a JsonObject as an Itinerary2 by reading its keys on every call, with nothing cached.
 * "content" and each element of the "contentAlt" array become Content values through typed.
 * Several interface methods alias others (items, head, title, subtitle, footer), and getNote is
 * always null. copy wraps a deep copy, so the copy shares no JSON with the original.
 */
package app.json.model;

import app.model2.ContentType;
import app.model2.Itinerary2;
import app.model2.Typed;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;

/**
 * External content view over its stored JsonObject: "content" and "contentAlt" ({type, content}
 * objects), "text", "textS", "iconName", "provider", "providerName".
 */
public final class JsonContentWrapper implements Itinerary2 {

    public final JsonObject json;

    public JsonContentWrapper(JsonObject json) {
        this.json = json;
    }

    private String string(JsonObject object, String key) {
        JsonElement e = object.get(key);
        // A missing key and an explicit JSON null both give null; any other element goes through
        // getAsString, so a number comes back as its text.
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private Typed typed(JsonObject object) {
        String type = string(object, "type");
        ContentType contentType = null;
        if (type != null) {
            try {
                // valueOf needs the exact, case-sensitive constant name; any other name leaves the
                // type null while the content string is kept.
                contentType = ContentType.valueOf(type);
            } catch (IllegalArgumentException ignored) {
                // unknown type name: keep the content with no type
            }
        }
        return new Content(contentType, string(object, "content"));
    }

    @Override
    public Typed getContent() {
        JsonElement e = json.get("content");
        // A "content" that is absent or is not an object, for example a plain string, gives null
        // rather than an exception.
        return e != null && e.isJsonObject() ? typed(e.getAsJsonObject()) : null;
    }

    @Override
    public List<Typed> getAlternativeContents() {
        List<Typed> list = new ArrayList<>();
        JsonElement e = json.get("contentAlt");
        if (e != null && e.isJsonArray()) {
            for (JsonElement alternative : (JsonArray) e) {
                // Every array element must be an object; getAsJsonObject throws
                // IllegalStateException for a string or null element.
                list.add(typed(alternative.getAsJsonObject()));
            }
        }
        return list;
    }

    @Override
    public List<Typed> getItems() {
        return getAlternativeContents();
    }

    @Override
    public Typed getHead() {
        return getContent();
    }

    @Override
    public String getText() {
        return string(json, "text");
    }

    @Override
    public String getShortText() {
        return string(json, "textS");
    }

    @Override
    public String getIconName() {
        return string(json, "iconName");
    }

    @Override
    public String getProvider() {
        return string(json, "provider");
    }

    @Override
    public String getProviderName() {
        return string(json, "providerName");
    }

    @Override
    public String getTitle() {
        return getText();
    }

    @Override
    public String getSubtitle() {
        return getShortText();
    }

    @Override
    public String getFooter() {
        return getProviderName();
    }

    @Override
    public String getNote() {
        return null;
    }

    @Override
    public Itinerary2 copy() {
        return new JsonContentWrapper(json.deepCopy());
    }

    @Override
    public String toString() {
        return json.toString();
    }

    /** One content: its type and data. */
    static final class Content implements Typed {
        private final ContentType type;
        private final String content;

        Content(ContentType type, String content) {
            this.type = type;
            this.content = content;
        }

        @Override
        public ContentType getType() {
            return type;
        }

        @Override
        public String getName() {
            // Null whenever typed could not map the stored type string, so the unrecognised name
            // itself is not available here.
            return type != null ? type.name() : null;
        }

        @Override
        public String getContent() {
            return content;
        }
    }
}
