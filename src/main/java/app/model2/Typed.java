package app.model2;

public interface Typed {

    /**
     * Content type plus display name.
     */
    ContentType getType();

    String getName();

	/** The content (URL, app link, product data) the type says how to open. */
	String getContent();
}
