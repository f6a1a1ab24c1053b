package app.input;

import app.model2.JourneyTime;

/**
 * The time input of a request form as its buttons drive it.
 */
public interface RequestInputController {
    /** Back to the given time (null: now) and the default mode. */
    void reset(JourneyTime time);

    /** Hands the current input on: a search may start. */
    void start();

    /** Shows the held input again. */
    void refresh();
}
