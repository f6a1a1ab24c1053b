package app.core.ui.views;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * A line between the rows of a vertical list.
 */
public class ProductLineItemDecoration extends DividerItemDecoration {
    public ProductLineItemDecoration(Context context) {
        super(context, VERTICAL);
    }
}
