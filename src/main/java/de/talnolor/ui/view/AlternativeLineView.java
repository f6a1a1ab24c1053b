/*
 * Builds a clickable grid row by inflating a fixed layout and keeping the product label in the
 * public productText field. It also underlines the alternative-search text and tints that text's
 * first compound drawable.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import app.ui.util.AppUiKt;

import de.talnolor.common.R;

/**
 * Row with a product label and an underlined link to an alternative search.
 */
public class AlternativeLineView extends GridLayout {

    public TextView productText;

    public AlternativeLineView(Context context) {
        super(context, null);

        setMinimumHeight(context.getResources().getDimensionPixelSize(R.dimen.haf_min_conn_line_height));
        setClickable(true);
        AppUiKt.setClickableViewBackground(this);

        LayoutInflater.from(getContext()).inflate(de.talnolor.android.R.layout.haf_bnav_view_alternative_line, this, true);

        productText = findViewById(R.id.text_product);

        TextView alternativeSearch = findViewById(de.talnolor.android.R.id.text_alternative_search);
        // The underline flag is added on top of the existing paint flags, so other text flags are
        // kept.
        alternativeSearch.setPaintFlags(alternativeSearch.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        Drawable icon = alternativeSearch.getCompoundDrawables()[0];
        // Index 0 is the start-side compound drawable, which may be absent. SRC_IN keeps the
        // icon's shape but paints it entirely in the fixed colour.
        if(icon != null) icon.setColorFilter(Color.parseColor("#FFFF0000"), PorterDuff.Mode.SRC_IN);

    }
}
