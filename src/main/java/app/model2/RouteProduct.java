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
}
