/*
 * Holds one table cell's text lines and layout numbers as public fields, starting with no text,
 * span 1 and zero offset, weight and priority.
 */
package app.model2;

import java.util.LinkedList;
import java.util.List;

public class ColumnCell {

    public ColumnCell() {
        texts = new LinkedList<String>();
        span = 1;
        offset = 0;
        weight = 0;
        priority = 0;
    }
    public List<String> texts;
    public int span;
    public int offset;
    public float weight;
    public int priority;
}
