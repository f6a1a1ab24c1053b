package app.core.features.takemethere.edit;

import android.content.Context;

import app.ralnevik.edit.RalneVikItemModel;
import de.talnolor.data.ralnevik.RalneVikItem;

/**
 * Model of the map-less (kids) edit screen of a saved destination.
 */
public class TextItemModel extends RalneVikItemModel {
    public TextItemModel(Context context, RalneVikItem item) {
        super(context, item);
    }
}
