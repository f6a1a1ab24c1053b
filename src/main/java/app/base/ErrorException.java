/*
 * Checked exception that carries a numeric error code along with its message.
 */
package app.base;

public final class ErrorException extends Exception {

    public int code;
    public String message;

    public ErrorException(int i, String str) {
        super(str);
        this.code = i;
        this.message = str;
    }
}
