/*
 * Builds a journey row by inflating a fixed layout. It shows its bottom dividers according to two
 * boolean resources and a theme attribute, paints a fixed background, and styles the product icon
 * and perl line from a LineStyleHelper.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import de.talnolor.common.R;
import de.talnolor.ui.view.perl.PerlView;

import app.core.util.LineStyleHelper;
import app.core.util.ViewUtils;

/**
 * Row showing a change within a journey, with a product icon and a perl line.
 */
public class ChangeLineView extends GridLayout {

    public ImageView productIcon;
    public PerlView perlView;

    public ChangeLineView(Context context) {
        super(context, null);
        setMinimumHeight(context.getResources().getDimensionPixelSize(R.dimen.haf_min_conn_line_height));

        LayoutInflater.from(getContext()).inflate(de.talnolor.android.R.layout.haf_view_change_line, this, true);

        perlView = findViewById(R.id.perl);
        productIcon = findViewById(R.id.image_product_icon);
        TextView productText = findViewById(R.id.text_product);


        View dividerBottom = findViewById(R.id.divider_bottom);
        // The bottom divider appears only when both boolean resources are true.
        boolean dividersVisible = context.getResources().getBoolean(R.bool.haf_dividers_enabled)
                && context.getResources().getBoolean(R.bool.haf_fahrt_dividers_enabled);
        ViewUtils.setVisible(dividerBottom, dividersVisible);

        View dividerBottomStart = findViewById(R.id.divider_bottom_start);
        TypedArray a = getContext().obtainStyledAttributes(new int[] {de.talnolor.style.R.attr.perlDividerStartVisibility});
        // The theme integer indexes ViewUtils.VISIBILITIES, with 2 as the fallback when the
        // attribute is unset. The start divider additionally requires the general divider flag.
        final boolean isStartDividerVisible = ViewUtils.VISIBILITIES[a.getInteger(0, 2)] == View.VISIBLE;
        ViewUtils.setVisible(dividerBottomStart, dividersVisible && isStartDividerVisible);
        a.recycle();

        setBackgroundColor(context.getColor(de.talnolor.style.R.color.haf_bg_ultra_light));

        LineStyleHelper styleHelper = new LineStyleHelper(getContext());
        // If building the icon throws, the icon becomes INVISIBLE rather than GONE, so it still
        // takes up its grid cell.
        try {
            int maxHeight = getContext().getResources().getDimensionPixelSize(R.dimen.haf_journey_details_product_icon_maxheight);
            productIcon.setImageBitmap(styleHelper.createIcon(maxHeight));
        }
        catch(Exception ex) {
            productIcon.setVisibility(View.INVISIBLE);
        }
        Integer color = styleHelper.getLineColor();
        perlView.setColor(color);
        // Colour and line style come from the same helper that drew the icon, keeping the line and
        // the icon consistent.
        perlView.setLineStyle(styleHelper.getLineStyle());
        setFocusable(true);
    }
}
