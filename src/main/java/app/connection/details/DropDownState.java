/*
 * Contract for a drop-down holder: live values for map visibility and drop-down state, plus
 * refresh and toggle operations.
 */
package app.connection.details;

import androidx.lifecycle.MutableLiveData;

public interface DropDownState {

    void refreshState();

    void toggleDropDown();

    MutableLiveData<Boolean> getMapVisibleLive();

    MutableLiveData<Boolean> getDropDownLive();
}
