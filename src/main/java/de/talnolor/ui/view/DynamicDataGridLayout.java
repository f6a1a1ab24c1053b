/*
 * Shows a RouteTable as a bold title above a GridLayout. Each setDataGrid call rebuilds the grid
 * from scratch. The title is hidden when the table's name is empty. Each row's sparse array maps
 * column indexes to cells, and each cell becomes a padded TextView that joins its texts with line
 * breaks. The TextView is placed at its row and column with a clamped span, and its weight decides
 * how it shares the width.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.model2.ColumnCell;
import app.model2.RouteTable;

/**
 * A table of a location (such as a timetable grid): its name, then its cells in rows and
 * columns, each cell spanning its columns and taking its share of the width.
 */
public class DynamicDataGridLayout extends LinearLayout {
    public final TextView titleView;
    public final GridLayout grid;

    public DynamicDataGridLayout(Context context) {
        this(context, null);
    }

    public DynamicDataGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        addView(titleView);
        grid = new GridLayout(context);
        // The grid fills the width, so that weighted cells have space to divide.
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setDataGrid(RouteTable table) {
        titleView.setText(table.name);
        titleView.setVisibility(TextUtils.isEmpty(table.name) ? GONE : VISIBLE);
        // Removes the earlier table's cells so that repeated calls do not stack views.
        grid.removeAllViews();
        // The count is kept at least 1, even for a table that reports zero columns.
        grid.setColumnCount(Math.max(1, table.columns));
        // 4 dp in pixels; at density 2 this is 8 px on each side.
        int padding = Math.round(4 * getResources().getDisplayMetrics().density);
        for (int row = 0; row < table.rows; row++) {
            SparseArray<ColumnCell> cells = table.cells.get(row);
            // A row without cells adds no views, but later rows still use their own indexes.
            if (cells == null) {
                continue;
            }
            for (int i = 0; i < cells.size(); i++) {
                int column = cells.keyAt(i);
                ColumnCell cell = cells.valueAt(i);
                // Clamps the span to the columns left after the cell's column, but never below 1;
                // with 5 columns, column 3 and span 4 this gives min(4, 2) = 2.
                int span = Math.max(1, Math.min(cell.span, table.columns - column));
                TextView text = new TextView(getContext());
                text.setPadding(padding, padding, padding, padding);
                text.setText(TextUtils.join("\n", cell.texts));
                GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                        GridLayout.spec(row), GridLayout.spec(column, span, cell.weight));
                // A width of 0 with a positive weight lets GridLayout hand out width by weight;
                // unweighted cells wrap their content.
                params.width = cell.weight > 0 ? 0 : GridLayout.LayoutParams.WRAP_CONTENT;
                grid.addView(text, params);
            }
        }
    }
}
