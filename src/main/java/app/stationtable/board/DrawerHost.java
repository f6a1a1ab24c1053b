package app.stationtable.board;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/**
 * The product filter of a station table: the product groups it offers (an array resource), the
 * mask of products its boards hold (selectedMask, which only grows) and the products picked.
 */
public class DrawerHost {
    public final int availableProducts;
    public final MutableLiveData<Integer> selectedMask;
    /** The selected mask as observers read it. */
    public final LiveData<Integer> selectedMaskLive;
    /** The products picked in the filter bar; 0 filters nothing. */
    public final MutableLiveData<Integer> filter = new MutableLiveData<>(0);

    public DrawerHost(int mask, int productGroupsRes) {
        this.availableProducts = productGroupsRes;
        this.selectedMask = new MutableLiveData<>(mask);
        this.selectedMaskLive = selectedMask;
    }
}
