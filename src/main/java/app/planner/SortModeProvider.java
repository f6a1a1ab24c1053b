/*
 * Supplies the sort modes for connection lists. If a group configuration was given and the HCI
 * version is at least 1.21, the configuration's modes are returned. Otherwise a fixed list is
 * returned.
 */
package app.planner;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.request.connection.groups.ConnectionGroupConfiguration;
import de.talnolor.data.request.connection.groups.ConnectionSortMode;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class SortModeProvider {
  public final boolean useServerSortModes;
  public final ConnectionGroupConfiguration groupConfiguration;

  public SortModeProvider(ConnectionGroupConfiguration groupConfiguration) {
    // The choice is made once at construction, so a later change of the version does not affect
    // this instance.
    this.useServerSortModes = (groupConfiguration != null && AppUtils.getHciVersion() >= 1.21D);
    this.groupConfiguration = groupConfiguration;
  }

  public List<ConnectionSortMode> getSortModes() {
    if (this.useServerSortModes) return this.groupConfiguration.getAvailableSortModes();
    // A new list is built on each call: TIME_AUTO, then PRICE, then DURATION.
    ArrayList<ConnectionSortMode> sortModes = new ArrayList<>();
    sortModes.add(new ConnectionSortMode(TalnolorDataTypes.ConnectionSortType.TIME_AUTO));
    sortModes.add(new ConnectionSortMode(TalnolorDataTypes.ConnectionSortType.PRICE));
    sortModes.add(new ConnectionSortMode(TalnolorDataTypes.ConnectionSortType.DURATION));
    return sortModes;
  }
}
