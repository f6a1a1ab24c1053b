package de.talnolor.jni;

/**
 * A string handed to the native library: its text and its native handle (negative while the
 * string is not registered natively).
 */
public class HLibString {

    public final String value;
    public final int handle;

    public HLibString(String value, int handle) {
        this.value = value;
        this.handle = handle;
    }

    @Override
    public String toString() {
        return value;
    }
}
