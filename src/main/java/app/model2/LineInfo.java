/*
 * Declares a line's product, name, number, direction, operator and SotMode as read-only accessors.
 */
package app.model2;

import de.talnolor.data.TalnolorDataTypes;

public interface LineInfo {

	public String getProductName();

	public String getLineName();

	public String getLineNumber();

	public String getDirection();

	public String getOperator();

	public TalnolorDataTypes.SotMode getSotMode();
}
