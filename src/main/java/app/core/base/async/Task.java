package app.core.base.async;

/**
 * Blocking work that gives a result.
 */
public interface Task<T> {
    T run() throws Exception;
}
