package de.talnolor.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import app.model2.Icon;
import app.model2.Product;

/**
 * The signet of a product: its line name (else its name) on the product colour of its icon.
 * Hidden when the product has no name to show.
 */
public class ProductSignetView extends TextView {

    public ProductSignetView(Context context) {
        super(context);
    }

    public ProductSignetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProductAndVisibility(Product product) {
        CharSequence name = product == null ? null
                : !TextUtils.isEmpty(product.getLineName()) ? product.getLineName() : product.getName();
        setText(name);
        Icon icon = product != null ? product.getIcon() : null;
        // 0 means the icon brings no colour of its own; the view's background stays then
        if (icon != null && icon.getOffset() != 0) {
            setBackgroundColor(icon.getOffset());
        }
        if (icon != null && icon.getEnd() != 0) {
            setTextColor(icon.getEnd());
        }
        setVisibility(TextUtils.isEmpty(name) ? View.GONE : View.VISIBLE);
    }
}
