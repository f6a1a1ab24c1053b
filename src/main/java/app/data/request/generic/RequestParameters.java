package app.data.request.generic;

/**
 * The parameters of a generic HCI request; the request builder turns them into the request.
 */
public interface RequestParameters {
}
