package app.input.station;

import app.input.RequestInputController;

/**
 * The time input of the station board form.
 */
public interface StationInputController extends RequestInputController {
}
