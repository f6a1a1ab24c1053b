package app.storage;

/**
 * Application-wide holder of the storage context.
 */
public class StorageManager {
}
