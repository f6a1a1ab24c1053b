package app.model2;

import de.talnolor.data.TalnolorDataTypes;

/**
 * A Timed span with a line style and two colors. Either color may be null, as LineStyles allows.
 */
public interface RouteProduct extends Timed {

	public TalnolorDataTypes.LineStyle getLineStyle();

	public Icon getFirstColor();

	public Icon getSecondColor();

	Icon getIcon();

	// The colours under the names the route drawing reads them by: background = end, foreground = offset.
	default int getBackgroundColor() {
		return getEnd();
	}

	default int getWidth() {
		return getOffset();
	}

	default int getZIndex() {
		return 0;
	}
}
