package app.input.datetime;

/**
 * The date and time field of a request form.
 */
public interface DateTimeInput extends DateTimeSetter {
    /** Shows the held date again. */
    void refresh();

    void setEnabled(boolean enabled);

    /** Lets go of what the field observes, before the form goes away or is built again. */
    void release();
}
