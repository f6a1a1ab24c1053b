package app.startup;

/**
 * Something the Application sets up once at start, from the application context.
 */
public interface Initializer {
}
