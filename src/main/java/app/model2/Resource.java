/*
 * Bundles a load state with optional data and a message, so a caller can show progress, a result
 * or an error from one object.
 */
package app.model2;

/**
 * A generic model object to aggregate values and load state
 */
public class Resource<T> {
	public final LoadState status;
	public final T data;
	public final CharSequence message;

	public Resource(LoadState status, T data,
	                CharSequence message) {
		this.status = status;
		this.data = data;
		this.message = message;
	}

	public static <T> Resource<T> success(T data) {
		return new Resource<>(LoadState.SUCCESS, data, null);
	}

	/**
	 * Keeps any data alongside the error message, so a failed reload can still show what was
	 * loaded before.
	 */
	public static <T> Resource<T> error(CharSequence message, T data) {
		return new Resource<>(LoadState.ERROR, data, message);
	}

	public static <T> Resource<T> loading(T data) {
		return new Resource<>(LoadState.LOADING, data, null);
	}
}
