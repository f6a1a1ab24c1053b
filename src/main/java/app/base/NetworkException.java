/*
 * Network error that carries a status code, a message and the request address with its query cut
 * off.
 */
package app.base;

import de.talnolor.data.TalnolorDataTypes;

/**
 * General Exception for network issues.
 */

public final class NetworkException extends Exception {

    private static final long serialVersionUID = -2984400438190360330L;
    public byte[] data;
    public int code;
    public String message;
    /** The address of the failed request, without its query. */
    public String details;

    public NetworkException(TalnolorDataTypes.NetworkStatuscodes networkStatuscodes, String str, String str2) {
        this(networkStatuscodes.value(), str, str2);
    }

    public NetworkException(int i, String str, String str2) {
        super(str);
        this.code = i;
        this.message = str;
        // 63 is the '?' character. For example, "/path?a=1" becomes "/path". With no '?', or a '?'
        // at index 0, the whole string is kept; a null address throws NullPointerException.
        int indexOf = str2.indexOf(63);
        details = str2;
        if (indexOf > 0) {
            details = str2.substring(0, indexOf);
        }
    }
}
