package de.talnolor.ui.view;

/**
 * A view in which products (a bitmap of product bits) can be selected.
 */
public interface ProductSelection {
    void setAvailableProducts(int products);

    void setSelectedProducts(int bitmap);

    void setSelectionChangedListener(SelectionListener listener);

    /** Told the new product bitmap whenever the selection changes. */
    interface SelectionListener {
        void onSelectionChanged(int selectedProducts);
    }
}
