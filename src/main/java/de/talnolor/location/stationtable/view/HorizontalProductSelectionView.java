/*
 * Shows product filter check boxes in a grid, one box for each entry of the active-icon resource
 * array. Each box starts with its active drawable and carries its array index as a tag.
 * ProductIconResources loads three arrays that share one index (bit masks, active icons and
 * inactive icons) and rejects them if their lengths differ. setAvailableProducts hides boxes whose
 * mask shares no bit with the given mask and marks the grid for placement; onLayout then wraps the
 * visible boxes into rows of as many columns as fit the width. setSelectedProducts checks boxes
 * from a bit mask, and each ProductCheckListener flips its bits in selectedProducts, reports the
 * new mask and swaps the icon.
 */
package de.talnolor.location.stationtable.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.gridlayout.widget.GridLayout;

import de.talnolor.common.R;

import app.core.location.stationtable.selection.ProductSelectionListener;

/**
 * Darstellung einer waagerechten Produktauswahl für die Bahnhofstafel.
 */
public class HorizontalProductSelectionView extends GridLayout {
    /**
     * Field initialisers run before the constructor body, so mismatched resource arrays throw
     * IllegalArgumentException before any box is built.
     */
    public ProductIconResources productIcons = new ProductIconResources();

    public CheckBox[] productBoxes;
    public int selectedProducts;
    /**
     * Width in pixels of the widest decoded icon bitmap; onLayout uses it as the cell width.
     */
    public int maxIconWidth;
    /** Set when the visible products change, so the next layout places the boxes again. */
    public boolean productsChanged;

    public ProductSelectionListener selectionListener;

    /**
     * Basis-Konstruktor für InflateFromXml
     */
    public HorizontalProductSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray activeIcons = getContext().getResources().obtainTypedArray(R.array.haf_connection_option_prod_filter_active);
        // One box per active icon; index i here is the same index used in iconIndices and
        // inactiveIcons.
        CheckBox[] boxes = new CheckBox[activeIcons.length()];
        for (int i = 0; i < boxes.length; i++) {
            int resID = activeIcons.getResourceId(i, -1);
            // Inflated without a parent, so addView gives each box the GridLayout's default
            // LayoutParams, which onLayout later casts to GridLayout.LayoutParams.
            CheckBox chkBox = (CheckBox) LayoutInflater.from(getContext()).inflate(R.layout.haf_bnav_view_stationtable_overview_options_producticon, null);
            chkBox.setButtonDrawable(getContext().getDrawable(resID));

            // The bitmap is decoded only to read its width for maxIconWidth.
            Bitmap bmp = BitmapFactory.decodeResource(getContext().getResources(), resID);
            int bmpWidth = bmp.getWidth();
            maxIconWidth = Math.max(maxIconWidth, bmpWidth);

            boxes[i] = chkBox;
            // updateIcon reads this tag to find the icon pair that belongs to the box.
            boxes[i].setTag(R.id.product_res_array_index, i);
        }

        activeIcons.recycle();
        productBoxes = boxes;

        setOrientation(HORIZONTAL);

        setColumnCount(productBoxes.length);
        setRowCount(productBoxes.length);

        for (CheckBox productBox : productBoxes) {
            addView(productBox);
        }

    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Boxes are placed again only when the size changed or setAvailableProducts ran since the
        // last placement.
        if (!changed && !productsChanged) {
            return;
        }
        productsChanged = false;

        int avlWidth = getWidth();
        if (avlWidth == 0) {
            //invisible
            return;
        }
        if (productBoxes.length == 0) {
            return;
        }

        // Example: padding 8 + 8 and maxIconWidth 48 give 64; a width of 300 gives 300 / 64 = 4
        // columns, and Math.max keeps at least one column when the view is narrower than a cell.
        int idealFilterWidth = productBoxes[0].getPaddingLeft() + maxIconWidth + productBoxes[0].getPaddingRight();
        int idealCols = Math.max(1, avlWidth / idealFilterWidth);

        // With 4 columns the first visible box raises row from 0 to 1, so boxes fill row 1 in
        // columns 0 to 3, and the fifth gives col 4 % 4 == 0 and starts row 2; GONE boxes take no
        // cell.
        int row = 0;
        int col = 0;
        for (CheckBox productBox : productBoxes) {
            if (productBox.getVisibility() == GONE) {
                continue;
            }

            if (col % idealCols == 0) {
                row++;
                col = 0;
            }

            GridLayout.LayoutParams layoutParams = (GridLayout.LayoutParams) productBox.getLayoutParams();
            layoutParams.columnSpec = GridLayout.spec(col);
            layoutParams.rowSpec = GridLayout.spec(row);
            productBox.setLayoutParams(layoutParams);
            col++;
        }
    }

    public final void updateIcon(CheckBox chkBox) {
        // Setzt das korrekte Icon für die Auswahl
        int idx = (int) chkBox.getTag(R.id.product_res_array_index);
        int resourceID;
        if (chkBox.isChecked()) {
            resourceID = productIcons.activeIcons[idx];
        } else {
            resourceID = productIcons.inactiveIcons[idx];
        }

        chkBox.setButtonDrawable(getContext().getDrawable(resourceID));
    }

    /**
     * Box i is shown when its mask shares any bit with ignore, e.g. mask 0b0100 with ignore
     * 0b0110; productsChanged makes the next onLayout place the boxes again even when the size is
     * unchanged.
     */
    public void setAvailableProducts(int ignore) {
        // Zeigt nur die verfügbaren Produkt-Icons an
        final int[] iconIndices = productIcons.iconIndices;

        for (int i = 0; i < productBoxes.length; i++) {
            boolean isVisible = (iconIndices[i] & ignore) != 0;

            productBoxes[i].setVisibility(isVisible ? VISIBLE : GONE);
        }
        productsChanged = true;
    }

    public void setSelectedProducts(int selected) {
        this.selectedProducts = selected;
        final int[] iconIndices = productIcons.iconIndices;
        for (int i = 0; i < productBoxes.length; i++) {
            // A box is checked only when all of its bits are selected: mask 0b0110 with selected
            // 0b0100 gives 0b0100, which is not equal to the mask, so the box is unchecked.
            boolean isSet = iconIndices[i] == (selectedProducts & iconIndices[i]);

            final CheckBox box = productBoxes[i];

            // Removing the listener keeps this programmatic setChecked from running
            // ProductCheckListener, which would flip bits in selectedProducts and notify
            // selectionListener.
            box.setOnCheckedChangeListener(null);

            box.setChecked(isSet);
            box.setOnCheckedChangeListener(new ProductCheckListener(i));
            updateIcon(box);
        }
    }

    public void setSelectionChangedListener(ProductSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * An inner class because it reads resources through the outer view's context; it is created
     * while the outer view's fields are initialised.
     */
    public class ProductIconResources {
        public int[] iconIndices = HorizontalProductSelectionView.this.getContext().getResources().getIntArray(R.array.haf_connection_option_prod_filter_icon_indices);
        public int[] activeIcons = resolveIconIds(R.array.haf_connection_option_prod_filter_active);
        public int[] inactiveIcons;

        public ProductIconResources() {
            inactiveIcons = resolveIconIds(R.array.haf_connection_option_prod_filter_inactive);

            if (activeIcons.length != inactiveIcons.length || iconIndices.length != inactiveIcons.length) {
                throw new IllegalArgumentException("Die Arrays muessen gleich lang sein!");
            }
        }

        public final int[] resolveIconIds(int resArrayID) {
            TypedArray typedArray = HorizontalProductSelectionView.this.getContext().getResources().obtainTypedArray(resArrayID);

            int[] intArray = new int[typedArray.length()];

            for (int i = 0; i < intArray.length; i++) {
                intArray[i] = typedArray.getResourceId(i, -1);
            }

            typedArray.recycle();
            return intArray;
        }
    }

    public class ProductCheckListener implements CompoundButton.OnCheckedChangeListener {
        public int position;

        public ProductCheckListener(int position) {
            this.position = position;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The toggle follows the mask, not isChecked: when all bits are set they are cleared,
            // otherwise all are set, e.g. mask 0b0110 with selected 0b0010 gives 0b0110.
            int thisMask = productIcons.iconIndices[position];
            if ((thisMask & selectedProducts) == thisMask) {
                selectedProducts &= ~thisMask;
            } else {
                selectedProducts |= thisMask;
            }

            if (selectionListener != null) {
                selectionListener.onSelectionChanged(selectedProducts);
            }

            updateIcon((CheckBox) buttonView);
        }
    }
}
