/*
 * Attaches the product line's preview fragment into its walk preview container. If the view is not
 * attached to a window yet, it only sets the pendingPreview flag and returns. Otherwise it
 * replaces the container's content in one transaction and runs PreviewCommitTask once that
 * transaction commits.
 */
package app.map.productline;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import de.talnolor.ui.view.ProductLineView;

import java.util.ArrayList;
import java.util.Objects;

public final class ProductLineAttachTask implements Runnable {
    public final ProductLineView productLine;

    public ProductLineAttachTask(ProductLineView productLineView) {
        this.productLine = productLineView;
    }

    @Override
    public final void run() {
        Objects.requireNonNull(this.productLine);
        if (!this.productLine.isAttachedToWindow()) {
            // Nothing is queued here; the flag is the only record of the skipped attach.
            this.productLine.pendingPreview.set(true);
            return;
        }
        FragmentManager fm = this.productLine.getHostActivity().getSupportFragmentManager();
        FragmentTransaction tx = fm.beginTransaction();
        tx.setReorderingAllowed(true);
        PreviewCommitTask commitTask = new PreviewCommitTask(this.productLine);
        tx.setReorderingAllowed(true);
        tx.runOnCommit(commitTask);
        tx.replace(this.productLine.walkPreviewId, this.productLine.previewFragment);
        // Commits even after state was saved. It then executes pending transactions at once, so
        // the replace and its commit task run before run returns.
        tx.commitAllowingStateLoss();
        fm.executePendingTransactions();
    }
}
