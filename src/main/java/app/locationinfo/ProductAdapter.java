package app.locationinfo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

import app.core.model.linestatus.LineStatusProduct;
import app.model2.Product;
import app.ui.connection.BaseAdapter2;

import de.talnolor.data.Location;
import de.talnolor.location.info.LineStatusLineView;

/**
 * The lines (products) that serve a location, one row each with its status; a tap goes to the
 * listener. While the location is refreshed, a progress row stands in for an empty list.
 */
public class ProductAdapter extends BaseAdapter2 {
    /** Told when a line of the list is tapped. */
    public interface Listener {
        default void onProductClicked(Product product) {
        }
    }

    public final Context context;
    public final Listener listener;
    public final List<Product> products = new ArrayList<>();
    public boolean refreshing;

    public ProductAdapter(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setLocation(Location location) {
        products.clear();
        if (location != null && location.getProducts() != null) {
            products.addAll(location.getProducts());
        }
        notifyChanged();
    }

    public void setRefreshing(Boolean refreshing) {
        this.refreshing = refreshing != null && refreshing;
        notifyChanged();
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public View getView(int index, ViewGroup parent) {
        Product product = products.get(index);
        LineStatusLineView row = new LineStatusLineView(context, null);
        row.setProduct(new LineStatusProduct(product));
        row.setOnClickListener(v -> listener.onProductClicked(product));
        return row;
    }

    @Override
    public View getEmptyView(ViewGroup parent) {
        return refreshing ? new ProgressBar(context) : null;
    }
}
