package app.model2;

/**
 * An icon of a product or message: its name (a drawable name key), label text and drawing order.
 */
public interface Icon extends Timed {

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

	// The icon's colours as a style (SignetDrawer reads them): end is the line colour, offset the
	// product colour; 0 means none.
	@Override
	default int getStart() {
		return 0;
	}

	@Override
	default int getEnd() {
		return 0;
	}

	@Override
	default int getDuration() {
		return 0;
	}

	@Override
	default int getOffset() {
		return 0;
	}
}
