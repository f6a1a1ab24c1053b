/*
 * Declares a connection's legs by index and count, its start time, completeness, details flag,
 * request error and board context.
 */
package app.model2;

import app.search.support.RequestError;
import app.search.support.board.WellaLinContext;

public interface ConnectionView2 extends MessageSource {

	public WellaLinContext getPath();

	public boolean isComplete();

	public Leg get(int item);

	public boolean hasDetails();

	public RequestError getNetwork();

	public int size();

	public JourneyTime getStart();
}
