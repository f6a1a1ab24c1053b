package app.core.board.render;

import java.util.List;

import app.model2.Leg;

/**
 * Draws a station table entry: a group of legs of one line and direction.
 */
public interface EntryRenderer {
    /** The entry's text: the times of its legs, or the minutes until them when counting down. */
    CharSequence render(List<Leg> legs, boolean countdown);
}
