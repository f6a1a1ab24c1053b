package app.util;

/**
 * The same helpers as {@link app.core.util.CommonUtils}, under the name older code uses.
 */
public class CommonUtils extends app.core.util.CommonUtils {
}
