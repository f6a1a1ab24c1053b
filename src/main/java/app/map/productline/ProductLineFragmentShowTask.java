/*
 * Makes the product line's preview fragment visible in a new fragment transaction. It does nothing
 * when there is no preview fragment, when the host activity is finishing or destroyed, or when its
 * fragment manager is destroyed. The transaction is committed allowing state loss and is not
 * forced to execute at once.
 */
package app.map.productline;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import android.app.Activity;

import de.talnolor.ui.view.ProductLineView;

public final class ProductLineFragmentShowTask implements Runnable {
    public final ProductLineView productLine;

    public ProductLineFragmentShowTask(ProductLineView productLineView) {
        this.productLine = productLineView;
    }

    @Override
    public final void run() {
        // A null fragment means there is nothing to show, so the host activity is not consulted.
        if (this.productLine.previewFragment != null) {
            Activity activity = this.productLine.getHostActivity();
            // Checked before touching the fragment manager; an ended activity leaves the fragment
            // as it was.
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            FragmentManager fm = this.productLine.getHostActivity().getSupportFragmentManager();
            // Skipped entirely when the fragment manager is destroyed. The show is not retried here.
            if (fm.isDestroyed()) {
                return;
            }
            FragmentTransaction tx = fm.beginTransaction();
            tx.setReorderingAllowed(true);
            tx.show(this.productLine.previewFragment);
            tx.commitAllowingStateLoss();
        }
    }
}
