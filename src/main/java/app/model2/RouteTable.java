/*
 * Holds a grid of ColumnCell in nested SparseArrays, keyed by row and then column. The constructor
 * creates one empty row array per row, sized for cols, and adds no cells.
 */
package app.model2;

import android.util.SparseArray;

public class RouteTable {
	public RouteTable(String unit, String info, int rows, int cols) {
		this.name = unit;
		this.rows = rows;
		this.columns = cols;
		cells = new SparseArray<SparseArray<app.model2.ColumnCell>>(rows);

		for (int n = 0; n < rows; n++) {
			cells.put(n, new SparseArray<app.model2.ColumnCell>(cols));
		}
	}
	public String name;
	public int rows;
	public int columns;
	public SparseArray<SparseArray<app.model2.ColumnCell>> cells;
}
