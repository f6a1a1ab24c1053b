/*
 * Sets up a RecyclerView as a fixed-column grid for connection group toggles. Every constructor
 * runs the same setup, which reads a spacing dimension from the XML attributes and then installs
 * the grid layout manager and a spacing decoration built from that value.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;

import de.talnolor.android.R;
import de.talnolor.utils.ItemDecorations;

public class ConnectionGroupToggleLayout extends RecyclerView
{
    /**
     * Pixel spacing taken from the first styleable attribute; it stays 0 when the attribute is
     * unset or no attributes are given.
     */
    private int itemSpacing;

    public ConnectionGroupToggleLayout(Context context)
    {
        super(context);
        initLayout(null);
    }

    public ConnectionGroupToggleLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initLayout(attrs);
    }

    public ConnectionGroupToggleLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initLayout(attrs);
    }

    private void initLayout(AttributeSet attrs)
    {
        readAttributes(attrs);

        int columnCount = getContext().getResources().getInteger(R.integer.haf_connection_toggle_column_count);
        setLayoutManager(new GridLayoutManager(getContext(), columnCount));

        boolean iconOverText = getContext().getResources().getBoolean(R.bool.haf_connection_group_icon_over_text);
        boolean forceDividers = getContext().getResources().getBoolean(R.bool.haf_connection_group_force_dividers);

        // The second decoration argument drops to 0 only when icons sit over text and dividers are
        // not forced; e.g. spacing 8 with icon-over-text true and force-dividers false gives 0,
        // any other combination gives 8.
        int offset = (iconOverText && !forceDividers) ? 0 : itemSpacing;

        addItemDecoration(new ItemDecorations.GridSpacingDecoration(
                columnCount,
                offset,
                itemSpacing
        ));
    }

    private void readAttributes(AttributeSet attrs)
    {
        Resources.Theme theme = getContext().getTheme();
        TypedArray array = theme.obtainStyledAttributes(attrs, R.styleable.ConnectionGroupToggleLayout, 0, 0);

        try
        {
            itemSpacing = array.getDimensionPixelSize(0, 0);
        } finally
        {
            // Recycling in finally returns the TypedArray even when reading the dimension throws.
            array.recycle();
        }
    }
}
