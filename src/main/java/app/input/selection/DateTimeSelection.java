package app.input.selection;

/**
 * Whether the request's time is a departure or an arrival time, and whether it can be chosen.
 */
public interface DateTimeSelection {
    void setSelectionEnabled(boolean enabled);

    void setDeparture(boolean departure);

    void detach();
}
