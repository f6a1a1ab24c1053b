/*
 * Keeps a message in public, mutable fields and answers the Notice calls by mapping those fields,
 * falling back between the short, normal and long texts. The nested Builder fills one instance
 * through its setters and hands out that same instance on build. After that, any further setter or
 * build call fails.
 */
package app.model2.message;

import app.core.data.hci.JourneyIdentifier;
import app.model2.Ident;
import app.model2.Notice;
import de.talnolor.data.TalnolorDataTypes;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A plain message (remark, HIM message, platform announcement) held in its fields.
 */
public class GenericMessage implements Notice {

    public String id;
    public String shortText;
    public String text;
    public String longText;
    public String type;
    public String icon;
    public String context;
    public String referenceName;
    public String url;
    public int priority;
    public int color;
    public int sortOrder;
    /**
     * -1 marks an unset stop range, for which getSize reports 0 and the stop-index getters return
     * -1.
     */
    public int fromIndex = -1;
    public int toIndex = -1;
    public boolean flagged;
    public boolean highlighted;
    public boolean him;
    public boolean temporary;
    public TalnolorDataTypes.MessageStyleType styleType;
    public JourneyIdentifier journeyId;
    public final Set<String> tags = new LinkedHashSet<>();

    public String getId() {
        return id;
    }

    public String getShortText() {
        return shortText;
    }

    public String getText() {
        return text;
    }

    public String getLongText() {
        return longText;
    }

    public String getIcon() {
        return icon;
    }

    @Override
    public String getTitle() {
        // The title prefers the short text and the body prefers the long text, each falling back
        // to text.
        return shortText != null ? shortText : text;
    }

    @Override
    public String getBody() {
        return longText != null ? longText : text;
    }

    @Override
    public TalnolorDataTypes.MessageStyleType getStyleType() {
        return styleType;
    }

    @Override
    public String getCategory() {
        return type;
    }

    @Override
    public String getIconName() {
        return icon;
    }

    @Override
    public int getCode() {
        return sortOrder;
    }

    @Override
    public boolean isUrgent() {
        return flagged || highlighted;
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public boolean isVisible() {
        // Any non-null text makes the message visible, even an empty string.
        return text != null || shortText != null || longText != null;
    }

    @Override
    public String getSource() {
        return referenceName != null ? referenceName : context;
    }

    @Override
    public Set<String> getKeys() {
        // Returns the tags set itself, not a copy, so changes made through it change the message.
        return tags;
    }

    /** The message's text colour (ARGB), 0 for the default colour. */
    @Override
    public int getSeverity() {
        return color;
    }

    @Override
    public int getSize() {
        // Counts the stops in the inclusive range: fromIndex 2 and toIndex 5 give 4. An unset
        // start (-1) or an end before the start gives 0.
        return toIndex >= fromIndex && fromIndex >= 0 ? toIndex - fromIndex + 1 : 0;
    }

    @Override
    public Ident getStyle() {
        return null;
    }

    @Override
    public int getLinkCount() {
        return url != null ? 1 : 0;
    }

    @Override
    public String getLink(int i) {
        // Only index 0 has a link, and only while url is set; every other index gives null.
        return i == 0 ? url : null;
    }

    @Override
    public int getDuration() {
        return temporary ? 1 : 0;
    }

    @Override
    public String getTag(int i) {
        // Walks the insertion-ordered set up to position i, so the cost grows with i. For tags a,
        // b, index 1 gives b; a negative or too-large index gives null.
        int n = 0;
        for (String tag : tags) {
            if (n++ == i) {
                return tag;
            }
        }
        return null;
    }

    @Override
    public String getUrl() {
        return url;
    }

    /** Fills a message; a builder builds once. */
    public static class Builder {

        public final GenericMessage message;
        public boolean built;

        public Builder() {
            this(new GenericMessage());
        }

        protected Builder(GenericMessage message) {
            this.message = message;
        }

        protected GenericMessage target() {
            // Every setter and build go through this check, so once build has run the message can
            // no longer be changed through this builder.
            if (built) {
                throw new IllegalStateException("instance already built");
            }
            return message;
        }

        public Builder setId(String id) {
            target().id = id;
            return this;
        }

        public Builder setHim(boolean him) {
            target().him = him;
            return this;
        }

        public Builder setReferenceName(String name) {
            target().referenceName = name;
            return this;
        }

        public Builder setPriority(Integer priority) {
            // A null priority is stored as 0.
            target().priority = priority != null ? priority : 0;
            return this;
        }

        public Builder setColor(int color) {
            target().color = color;
            return this;
        }

        public Builder setHighlighted(boolean highlighted) {
            target().highlighted = highlighted;
            return this;
        }

        public Builder setContext(String context) {
            target().context = context;
            return this;
        }

        public Builder addTag(String tag) {
            // Adding a tag that is already present changes nothing, because tags is a set.
            target().tags.add(tag);
            return this;
        }

        public Builder setShortText(String text) {
            target().shortText = text;
            return this;
        }

        public Builder setText(String text) {
            target().text = text;
            return this;
        }

        public Builder setLongText(String text) {
            target().longText = text;
            return this;
        }

        public Builder setIcon(String icon) {
            target().icon = icon;
            return this;
        }

        public GenericMessage build() {
            GenericMessage m = target();
            // Marks the builder as used; a second build throws, so only one caller gets the
            // instance.
            built = true;
            return m;
        }
    }

    @Override
    public int getFirstStopIndex() {
        return fromIndex;
    }

    @Override
    public int getLastStopIndex() {
        return toIndex;
    }
}
