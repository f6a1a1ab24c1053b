package app.menu.messages;

/**
 * A message tag a container lists, with how messages carrying it are shown.
 */
public class MessageTag {
    public final String name;
    public final TagStyle style;

    public MessageTag(String name, TagStyle style) {
        this.name = name;
        this.style = style;
    }

    /**
     * How a tagged message is shown: not at all, as a count of combined messages, as a link, as a
     * full text, as an icon, as an attribute line, or as an icon with its title.
     */
    public enum TagStyle {
        NONE,
        SUMMARY,
        LINK,
        TEXT,
        ICON,
        ATTRIBUTE,
        TEXT_ICON
    }
}
