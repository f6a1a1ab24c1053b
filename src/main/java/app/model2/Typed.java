package app.model2;

public interface Typed {

    /**
     * Content type plus display name.
     */
    ContentType getType();

    String getName();
}
