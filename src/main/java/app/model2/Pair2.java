/*
 * An immutable, serializable pair of two strings, either of which may be null.
 */
package app.model2;

import java.io.Serializable;

public class Pair2 implements Serializable {
  public final String first;
  public final String second;

  public Pair2(String first, String second) {
    this.first = first;
    this.second = second;
  }
}
