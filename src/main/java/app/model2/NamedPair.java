package app.model2;

public class NamedPair {
  /**
   * Mutable counterpart to Pair2; not Serializable.
   */
  public String first;
  public String second;

  public NamedPair(String first, String second){
    this.first = first;
    this.second = second;
  }
}
