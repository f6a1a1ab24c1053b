/*
 * Builds the choices for the partial-search picker from a resource integer array, with one label
 * per value made by the time-format string. The picker values are indices from 0 to length minus
 * 1, and the default index comes from an integer resource. maxValue, displayedValues and
 * selectedValue give the same data in the form the picker reads it.
 */
package app.planner;

import android.content.Context;

import de.talnolor.android.R;

public final class PartialSearchOptions {
  public final Context context;
  public final int[] partialSearchValues;
  public final String[] partialSearchLabels;
  public final int maxIndex;
  public final int defaultIndex;
  /** The same values as the time picker of the partial search dialog reads them. */
  public final int maxValue;
  public final String[] displayedValues;
  public final int selectedValue;

  public PartialSearchOptions(Context context) {
    this.context = context;

    int values[] = context.getResources().getIntArray(R.array.haf_partialsearch_values);
    this.partialSearchValues = values;

    values = this.partialSearchValues;

    String labels[] = new String[values.length];
    int count = labels.length;
    for (int index = 0; index < count; index++) {
      // Label i is made by formatting value i, so labels and values keep the same order.
      String label = this.context.getString(de.talnolor.common.R.string.haf_partialsearch_time_format, new Object[] { Integer.valueOf(this.partialSearchValues[index]) });

      labels[index] = label;
    }

    this.partialSearchLabels = labels;

    values = this.partialSearchValues;

    // The values {15, 30, 60} give maxIndex 2; an empty array gives -1.
    this.maxIndex = values.length - 1;
    this.defaultIndex = this.context.getResources().getInteger(R.integer.haf_partial_search_default_index);
    // maxValue is an index, not one of the configured values: with three values it is 2.
    this.maxValue = maxIndex;
    this.displayedValues = partialSearchLabels;
    // The default index is used as read from the resource and is not checked against maxIndex.
    this.selectedValue = defaultIndex;
  }
}
