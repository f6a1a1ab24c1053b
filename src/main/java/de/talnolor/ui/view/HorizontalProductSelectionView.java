package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import androidx.core.content.ContextCompat;
import androidx.gridlayout.widget.GridLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import de.talnolor.android.R;

/**
 * Custom grid layout that acts as container for product icons and the ability
 * to select/deselect them.
 */
public class HorizontalProductSelectionView
        extends GridLayout
        implements ProductSelection
{
    // user interface container
    private CheckBox[] checkBoxes;
    /**
     * Stays null until set; changes are only reported while a listener is present.
     */
    private ProductSelection.SelectionListener selectionListener;

    // product value arrays
    private ProductArrays productArrays;

    // currently selected products given as int-flags
    private int selectedProducts;

    // the maximum horizontal width of all cells
    // must be the same to be able to distribute checkboxes evenly
    private int maxCellWidth;

    // set when the visible products change, so the next layout places the boxes again
    private boolean productsChanged;

    /**
     * Constructor creating the view from code.
     *
     * @param context current context
     */
    public HorizontalProductSelectionView(Context context)
    {
        super(context);
        initialize();
    }

    /**
     * Constructor needed to inflate this class from the XML layout.
     *
     * @param context current context
     * @param attrs   defined attributes
     */
    public HorizontalProductSelectionView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initialize();
    }

    ////////////// CREATION

    private void initialize()
    {
        // Order matters: configureGrid and addCheckBoxes both depend on the checkBoxes array built
        // here.
        createHelpers();
        configureGrid();
        addCheckBoxes();
    }

    private void createHelpers()
    {
        productArrays = new ProductArrays();
        checkBoxes = createCheckBoxes();
    }

    private CheckBox[] createCheckBoxes()
    {
        // The active icon array sets how many checkboxes exist. ProductArrays requires the same
        // length, so index i is valid in all of its arrays.
        TypedArray iconIds = getContext().getResources().obtainTypedArray(R.array.haf_connection_option_prod_filter_active);

        CheckBox[] boxes = new CheckBox[iconIds.length()];

        for (int i = 0; i < boxes.length; i++)
        {
            int iconId = iconIds.getResourceId(i, -1);

            // Inflated without a parent, so the view receives GridLayout's default params when
            // addView runs.
            CheckBox checkBox = (CheckBox) LayoutInflater
                    .from(getContext())
                    .inflate(R.layout.haf_bnav_view_stationtable_overview_options_producticon, null);

            checkBox.setButtonDrawable(ContextCompat.getDrawable(getContext(), iconId));

            // The bitmap is decoded only for its width. Every cell is sized to the widest icon so
            // that cells line up evenly.
            Bitmap bitmap = decodeIcon(iconId);
            maxCellWidth = Math.max(maxCellWidth, bitmap.getWidth());

            boxes[i] = checkBox;

            // we sadly need to store this reference for later reference
            boxes[i].setTag(R.id.product_res_array_index, i);
        }

        iconIds.recycle();
        return boxes;
    }

    private void configureGrid()
    {
        setOrientation(HORIZONTAL);
        // One column and one row per checkbox, so onLayout can place any box at any cell.
        setColumnCount(checkBoxes.length);
        setRowCount(checkBoxes.length);
    }

    private void addCheckBoxes()
    {
        for (CheckBox box : checkBoxes)
        {
            addView(box);
        }
    }

    private Bitmap decodeIcon(int iconid)
    {
        Resources res = getContext().getResources();
        return BitmapFactory.decodeResource(res, iconid);
    }

    ////////////// OVERRIDES

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);

        // Placement is only recomputed when bounds or the available products change. Zero width or
        // no boxes leaves the current placement as it is.
        if (!changed && !productsChanged)
            return;
        productsChanged = false;

        int fullWidth = getWidth();

        if (fullWidth == 0)
            return;

        if (checkBoxes.length == 0)
            return;

        // Padding is taken from the first box for every cell. Example: width 500, maxCellWidth 48
        // and padding 16 give 64 px cells and 7 columns.
        int maxColumnCount = Math.max(1, fullWidth / getCellWidth(checkBoxes[0]));
        int currentColumn = 0;
        int currentRow = 0;

        // GONE boxes are skipped, so visible ones fill cells without gaps. The row counter
        // increments on the first visible box, so rows start at 1.
        for (CheckBox checkBox : checkBoxes)
        {
            // skip invisible views
            if (checkBox.getVisibility() == GONE)
                continue;

            // switch row and reset column count
            if (currentColumn % maxColumnCount == 0)
            {
                currentRow++;
                currentColumn = 0;
            }

            // get current grid layout parameters
            LayoutParams lp = (LayoutParams) checkBox.getLayoutParams();

            // explicitly configure new location information
            lp.columnSpec = GridLayout.spec(currentColumn);
            lp.rowSpec = GridLayout.spec(currentRow);

            // apply new layout params
            checkBox.setLayoutParams(lp);

            currentColumn++;
        }
    }

    private int getCellWidth(View view)
    {
        int horizontalPadding = view.getPaddingLeft() + view.getPaddingRight();
        return maxCellWidth + horizontalPadding;
    }

    ////////////// INTERFACE METHODS

    /**
     * Use the given products to determine the visible product icon checkboxes.
     *
     * @param products bitmap with available products
     */
    public void setAvailableProducts(int products)
    {
        // toggle visibility of each checkbox
        for (int i = 0; i < checkBoxes.length; i++)
        {
            int bitmask = productArrays.iconIndices[i];

            // A box is shown when any bit of its mask is in products.
            boolean visible = (bitmask & products) != 0;
            checkBoxes[i].setVisibility(visible ? VISIBLE : GONE);
        }
        productsChanged = true;
    }

    /**
     * Make sure the given checkbox uses the correct icon from resources.
     */
    private void refreshIcon(CheckBox box)
    {
        // determine the array index to reference correct icons
        int index = (int) box.getTag(R.id.product_res_array_index);

        // determine if using active or inactive icons
        int iconId = box.isChecked() ? productArrays.activeIcons[index] : productArrays.inactiveIcons[index];
        box.setButtonDrawable(ContextCompat.getDrawable(getContext(), iconId));
    }

    public void setSelectionChangedListener(SelectionListener listener)
    {
        selectionListener = listener;
    }

    /**
     * Configure the currently active products.
     * Each bit sets a product to selected state.
     *
     * @param bitmap bitmap with active products
     */
    public void setSelectedProducts(int bitmap)
    {
        selectedProducts = bitmap;
        applySelection();
    }

    private void applySelection()
    {
        // toggle selection of each checkbox
        for (int i = 0; i < checkBoxes.length; i++)
        {
            // get bit product from bitmap and check againt current bitmap
            int bitmask = productArrays.iconIndices[i];
            // Checked only when every bit of the mask is selected.
            boolean active = (selectedProducts & bitmask) == bitmask;

            // set selection state, disable while changing selection
            CheckBox checkBox = checkBoxes[i];
            // The listener is detached so setChecked does not flip selectedProducts or notify the
            // selection listener.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(active);
            checkBox.setOnCheckedChangeListener(new CheckedChangeListener(i));

            // make sure to keep icon in sync with state
            refreshIcon(checkBox);
        }
    }

    ////////////// INNER CLASSES

    /**
     * Convenience class to load all three product arrays
     * from configuration into one container class.
     */
    private class ProductArrays
    {
        private int[] iconIndices;
        private int[] activeIcons;
        private int[] inactiveIcons;

        public ProductArrays()
        {
            // load the icon indices
            Resources res = getContext().getResources();
            iconIndices = res.getIntArray(R.array.haf_connection_option_prod_filter_icon_indices);

            // load active icon resource ids
            activeIcons = loadResourceIds(R.array.haf_connection_option_prod_filter_active);

            // load inactive icon resource ids
            inactiveIcons = loadResourceIds(R.array.haf_connection_option_prod_filter_inactive);

            // ensure all arrays are of same length
            if (activeIcons.length != inactiveIcons.length || iconIndices.length != inactiveIcons.length)
                throw new IllegalArgumentException("Die Arrays muessen gleich lang sein!");
        }

        private int[] loadResourceIds(int arrayRes)
        {
            Resources res = getContext().getResources();
            TypedArray typedArray = res.obtainTypedArray(arrayRes);

            int[] iconIds = new int[typedArray.length()];

            for (int i = 0; i < iconIds.length; i++)
            {
                // Entries that are not resources become -1.
                iconIds[i] = typedArray.getResourceId(i, -1);
            }

            typedArray.recycle();
            return iconIds;
        }
    }

    /**
     * Checkbox listener that correctly interprets the contained information.
     * This allows adapting the active bitmap since no default logic can be used here.
     * <p>
     * This also triggers any listeners.
     */
    private class CheckedChangeListener
            implements CompoundButton.OnCheckedChangeListener
    {
        private int index;

        public CheckedChangeListener(int index)
        {
            this.index = index;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            // we now know this checkbox's index
            // so make sure to update the selection

            int bitmask = productArrays.iconIndices[index];
            // The bit is toggled from the stored bitmap, not from isChecked. The listener sees the
            // new bitmap before the icon changes.
            boolean active = (selectedProducts & bitmask) == bitmask;

            if (active)
            {
                // strip bitmap to remove bit
                selectedProducts &= ~bitmask;
            } else
            {
                // apply bit for new checked state
                selectedProducts |= bitmask;
            }

            if (selectionListener != null)
                selectionListener.onSelectionChanged(selectedProducts);

            // switch the drawable icon source
            refreshIcon((CheckBox) buttonView);
        }
    }
}
