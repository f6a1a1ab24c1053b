package app.model2.messages.data;

/**
 * The content of a message dialog: its title and text.
 */
public class MessageData {

    public final CharSequence title;
    public final CharSequence text;

    public MessageData(CharSequence title, CharSequence text) {
        this.title = title;
        this.text = text;
    }

    public CharSequence getTitle() {
        return title;
    }

    public CharSequence getText() {
        return text;
    }
}
