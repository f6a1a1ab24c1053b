/*
 * Holds two strings taken from the constructor's first and last arguments.
 */
package app.channel.setup;

public class PushTextPair {
    public String first;
    public String second;

    public PushTextPair(String f, String titleText, String detailText, String details, String second) {
        this.first = f;
        this.second = second;
    }
}
