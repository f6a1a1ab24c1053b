/*
 * A mutable pair of a string key and a string value.
 */
package app.model2;

public class NamedPair {
  public String key;
  public String value;

  public NamedPair(String key, String value){
    this.key = key;
    this.value = value;
  }
}
