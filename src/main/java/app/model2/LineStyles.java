package app.model2;

import java.util.Objects;

/**
 * Equality and hash over the drawn parts of a RouteProduct: start, end, offset, line style and
 * both colors.
 */
public final class LineStyles {

	
	/**
	 * 
	 * @param a
	 *            Sections for comparison
	 * @param b
	 * 			  Sections for comparison
	 * @return Sections are equal
	 */
	public static boolean equal(RouteProduct a, RouteProduct b) {
		if (a == null || b == null) {
			// Two nulls are equal, and one null against a non-null is not.
			return a == b;
		}
		if (a.getEnd() != b.getEnd() ||
			a.getOffset() != b.getOffset() ||
			a.getStart() != b.getStart() ||
			a.getLineStyle() != b.getLineStyle() ||
			!Objects.equals(a.getFirstColor(), b.getFirstColor()) ||
			!Objects.equals(a.getSecondColor(), b.getSecondColor())) {
			return false;
		}
		else {
			return true;
		}
	}
	
	/**
	 * @param routeProduct
	 * 			  Transport for which hash should be returned
	 * @return Hashcode of LineStyle
	 */
    public static int hash(RouteProduct routeProduct) {
    	// Uses the same fields as equal, so equal products hash alike. Null hashes to 0, and each
    	// null color adds nothing.
    	int result = 0;
    	if (routeProduct == null) {
    		return result;
    	}
    	result |= routeProduct.getEnd() ^ routeProduct.getOffset();
    	result |= (routeProduct.getStart() ^ (routeProduct.getLineStyle().hashCode()));
    	
    	if (routeProduct.getFirstColor() != null) {
    		result += routeProduct.getFirstColor().hashCode();
    	}
    	if (routeProduct.getSecondColor() != null) {
    		result += routeProduct.getSecondColor().hashCode();
    	}
    	return result;
	}
}
