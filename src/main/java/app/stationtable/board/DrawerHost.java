package app.stationtable.board;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/**
 * The product filter of a station table: the product groups it offers (an array resource) and
 * the mask of products selected.
 */
public class DrawerHost {
    public final int availableProducts;
    public final MutableLiveData<Integer> selectedMask;
    /** The selected mask as observers read it. */
    public final LiveData<Integer> selectedMaskLive;

    public DrawerHost(int mask, int productGroupsRes) {
        this.availableProducts = productGroupsRes;
        this.selectedMask = new MutableLiveData<>(mask);
        this.selectedMaskLive = selectedMask;
    }
}
