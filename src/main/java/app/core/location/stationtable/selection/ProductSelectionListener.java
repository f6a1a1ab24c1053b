package app.core.location.stationtable.selection;

/** Told the products (bit mask) a product selection now holds. */
public interface ProductSelectionListener {
    void onSelectionChanged(int selectedProducts);
}
