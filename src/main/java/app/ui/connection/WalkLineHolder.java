package app.ui.connection;

import androidx.activity.ComponentActivity;

import app.base.MapListener;
import app.base.ScreenStack;
import app.model2.Connection;
import app.util.LineDecorator;
import de.talnolor.ui.view.ProductLineView;

/** The parts of a walk's row in the details: its product line (the walk's way and length) as the header. */
public class WalkLineHolder extends LineSectionHolder {
    public final MapListener mapListener;
    public final ScreenStack screenStack;
    /** Whether the row stays collapsed (a walk with nothing more to show). */
    public boolean collapsible;

    public WalkLineHolder(ComponentActivity activity, MapListener mapListener, ScreenStack screenStack, Connection connection, int index,
                          LineDecorator lineDecorator, ProductLineView.SectionInfo info) {
        super(activity, connection, index, lineDecorator, info);
        this.mapListener = mapListener;
        this.screenStack = screenStack;
    }
}
