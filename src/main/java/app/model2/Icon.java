package app.model2;

/**
 * An icon of a product or message: its name (a drawable name key), label text and drawing order.
 */
public interface Icon {

    String getName();

    String getText();

	/** The name of the icon's drawable resource. */
	default String getResourceName() {
		return getName();
	}

	default String getLabel() {
		return getText();
	}

	default String getLineName() {
		return getText();
	}
}
