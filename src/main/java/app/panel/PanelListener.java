/*
 * A panel that can be anchored and can lay itself out, optionally applying margins.
 */
package app.panel;

import android.content.Context;

public interface PanelListener {
	void setAnchored(boolean anchored);
	void applyLayout(Context context, boolean applyMargins);
	boolean isAnchored();
}
