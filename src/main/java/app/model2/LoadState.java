/*
 * Three load outcomes: success, error, or still loading.
 */
package app.model2;

public enum LoadState {
	SUCCESS,
	ERROR,
	LOADING
}
