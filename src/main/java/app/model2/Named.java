package app.model2;

/**
 * Item that has a label text
 */

public interface Named {

	/**
	 * Label text shown for the item.
	 */
	String getName();

}
