/*
 * Shows one toggle button per product of a ProductFilterModel in a list, each checked according to
 * the bit mask selectedProducts. setAvailableProducts creates the model and has the adapter build
 * its buttons; setSelectedProducts and setStretchItems refresh them afterwards, and until the
 * model exists the adapter has no buttons. The updating flag keeps the setChecked calls of
 * updateButtonStates from counting as user input: ProductToggleListener returns while it is set
 * and otherwise changes the mask, refreshes all buttons and notifies the selection listener only
 * if the mask changed. The configuration flag also used by StationTableOverviewOptions decides
 * orientation, button layout and whether names are shown.
 */
package de.talnolor.location.stationtable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import de.talnolor.android.stationtable.R;
import de.talnolor.app.MainConfig;
import de.talnolor.ui.view.ComplexToggleButton;
import de.talnolor.ui.view.CustomListView;

import app.core.util.ProductFilterModel;
import app.core.util.AccessibilityUtils;
import app.ui.connection.BaseAdapter2;
import app.core.location.stationtable.selection.ProductSelectionListener;

import java.util.ArrayList;
import java.util.List;

public class ProductFilterBar extends CustomListView {

    public ProductSelectionListener selectionListener;

    public boolean stretchItems = false;

    /**
     * Bit masks over the products; availableProducts keeps the ignore argument of
     * setAvailableProducts.
     */
    public int selectedProducts;
    public int availableProducts;

    public boolean showText = false;

    public ProductFilterModel filterModel;

    /**
     * True while buttons are changed by code; ProductToggleListener ignores check changes during
     * that time.
     */
    public boolean updating = false;

    public ProductButtonAdapter adapter;

    /**
     * Basis-Konstruktor für InflateFromXml
     */
    public ProductFilterBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (isVerticalFilter()) {
            setOrientation(LinearLayout.VERTICAL);
        } else {
            setOrientation(LinearLayout.HORIZONTAL);
        }

        // The default here is 0, so no product is checked until a selection is set;
        // getDefaultSelection and createAdapter are overridable hooks called from this
        // constructor.
        selectedProducts = getDefaultSelection();

        createAdapter();

        setAdapter(adapter);

    }

    public int getDefaultSelection() {
        return 0;
    }

    public void createAdapter() {
        adapter = new ProductButtonAdapter();
    }

    public boolean isVerticalFilter() {
        return MainConfig.instance.getBoolean("STATIONTABLE_FILTER_VERTICAL", false);
    }

    public void notifySelectionChanged(int selectedProducts) {
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(selectedProducts);
        }
    }

    public void setAvailableProducts(int ignore, int allProds) {
        availableProducts = ignore;

        // A selection still equal to the default is read again from getDefaultSelection after the
        // model is replaced, while a selection chosen by the user is kept.
        boolean selectionWasDefault = (selectedProducts == getDefaultSelection());

        filterModel = new ProductFilterModel(getContext(), allProds, availableProducts);
        if (selectionWasDefault) {
            selectedProducts = getDefaultSelection();
        }

        // rebuildButtons sets checked states but no content descriptions, so updateButtonStates
        // runs next, and the list is told its data changed.
        adapter.rebuildButtons();
        adapter.updateButtonStates();
        listAdapter.notifyDataChanged();
    }

    public void setSelectedProducts(int selected) {
        // Setting the same mask again does nothing; a new mask refreshes the buttons without
        // notifying selectionListener.
        if (selected == selectedProducts) {
            return;
        }

        selectedProducts = selected;
        adapter.updateButtonStates();
    }

    public void setSelectionChangedListener(ProductSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setShowText(boolean value) {
        showText = value;
    }

    public void setStretchItems(boolean stretchItems) {
        if (this.stretchItems == stretchItems) {
            return;
        }
        this.stretchItems = stretchItems;

        // The buttons are rebuilt only when a model exists, because rebuildButtons reads
        // filterModel and the layout it inflates depends on stretchItems.
        if (adapter != null) {
            if (filterModel != null) {
                adapter.rebuildButtons();
                adapter.updateButtonStates();
            }
            adapter.notifyDataChanged();
        }
    }

    public class ProductToggleListener implements ComplexToggleButton.OnCheckedChangeListener {
        public int index;

        public ProductToggleListener(int index) {
            this.index = index;
        }


        @Override
        public void onCheckedChanged(ComplexToggleButton button, boolean isChecked) {
            if (updating) {
                return;
            }

            int lastSelection = selectedProducts;

            updating = true;
            // Unlike the grid view, this uses isChecked: checking mask 0b0010 with selection
            // 0b0001 gives 0b0011 and a notification, while a mask whose bits are already all set
            // leaves the selection unchanged and sends none.
            int thisMask = filterModel.getMask(index);

            if (isChecked) {
                selectedProducts |= thisMask;
            } else {
                selectedProducts &= ~thisMask;
            }

            // All buttons are refreshed so their content descriptions match the new mask; updating
            // is true, so the setChecked calls made there return at once in their listeners.
            adapter.updateButtonStates();

            if (lastSelection != selectedProducts) {
                notifySelectionChanged(selectedProducts);
            }

            updating = false;
        }

    }

    public class ProductButtonAdapter extends BaseAdapter2 {

        public List<ComplexToggleButton> buttons = new ArrayList<ComplexToggleButton>();

        @Override
        public int getCount() {
            return buttons.size();
        }

        @Override
        public View getView(int index, ViewGroup injectedParent) {
            return buttons.get(index);
        }

        /**
         * Buttons are inflated with this bar as parent only for layout params and are not
         * attached; setChecked runs before attachListener, so building fires no listener.
         */
        public void rebuildButtons() {

            List<ComplexToggleButton> newButtons = new ArrayList<ComplexToggleButton>();

            int layoutID = getLayoutResId();
            for (int i = 0; i < filterModel.icons.length; i++) {
                ComplexToggleButton toggleBtn = (ComplexToggleButton) LayoutInflater.from(getContext()).inflate(layoutID, ProductFilterBar.this, false);
                toggleBtn.setImageDrawable(AccessibilityUtils.getIconDrawable(filterModel.getIcon(i)));
                if (isVerticalFilter() || showText) {
                    toggleBtn.setText(filterModel.getName(i));
                    toggleBtn.setOrientation(isVerticalFilter() ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
                }
                // A button counts as checked when its mask shares any bit with the selection, not
                // all of them.
                boolean isSet = (filterModel.getMask(i) & selectedProducts) != 0;
                toggleBtn.setChecked(isSet);
                attachListener(i, toggleBtn);
                newButtons.add(toggleBtn);
            }
            this.buttons = newButtons;
        }

        /**
         * The vertical filter layout wins over stretchItems.
         */
        public int getLayoutResId() {
            if (isVerticalFilter()) {
                return R.layout.haf_view_stationtable_overview_options_producticon_text;
            }
            if (stretchItems) {
                return R.layout.haf_view_stationtable_overview_options_producticon_stretch_horiz;
            } else {
                return R.layout.haf_view_stationtable_overview_options_producticon;
            }
        }

        public void attachListener(final int i, final ComplexToggleButton thisButtonUnmasked) {
            thisButtonUnmasked.setOnCheckedChangeListener(new ProductToggleListener(i));
        }

        public void updateButtonStates() {
            if (filterModel == null) {
                return;
            }

            // The earlier flag is restored, so a call from ProductToggleListener, where updating
            // is already true, leaves it true until the listener clears it.
            boolean wasUpdating = updating;
            updating = true;
            for (int i = 0; i < filterModel.icons.length; i++) {
                boolean isSet = (filterModel.getMask(i) & selectedProducts) != 0;
                String contentDesc = getResources().getString(R.string.haf_descr_product_filter_text, filterModel.getName(i), getResources().getString(isSet ? R.string.haf_descr_product_filter_text_active : R.string.haf_descr_product_filter_text_inactive));
                buttons.get(i).setContentDescription(contentDesc);
                buttons.get(i).setChecked(isSet);
            }
            updating = wasUpdating;
        }

        @Override
        public View getEmptyView(ViewGroup parent) {
            return null;
        }
    }
}
