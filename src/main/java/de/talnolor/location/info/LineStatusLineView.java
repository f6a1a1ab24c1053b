package de.talnolor.location.info;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.ui.view.ProductSignetView;

import app.core.location.info.LineStatusUpdateTask;
import app.core.util.ViewUtils;
import app.util.AppUtils;
import app.core.model.linestatus.LineStatusProduct;

/**
 * Ein View, welches für ein Produkt einen Prozentwert und die Anzahl der HIM-Meldungen anzeigt.
 */
public class LineStatusLineView extends LinearLayout {

    /**
     * Das Produkt, welches angezeigt werden soll.
     */
    public LineStatusProduct product;

    /**
     * Referenz auf die View, in der das Produkt-Signet gezeichnet werden soll.
     */
    public ProductSignetView signetView;

    /**
     * Referenz auf die View, in der der prozentuale Wert angezeigt werden soll.
     */
    public TextView percentageText;

    /**
     * Referenz auf die View, in der die Anzahl der HIM-Meldungen angezeigt werden soll.
     */
    public TextView himCountText;

    /**
     * Referenz auf das Pfeil-Icon.
     */
    public ImageView nextIcon;

    /**
     * Falls gesetzt, zeigt die View eine Trennlinie zum nächsten Element an und blendet das Produkt-Icon aus.
     */
    public boolean showDivider = true;

    /**
     * Ein Icon für das Produkt
     */
    public ImageView productImage;

    /**
     * Inflating with attachToRoot true makes the layout's children direct children of this view,
     * so the findViewById calls below can only find them after this step.
     */
    public LineStatusLineView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(LinearLayout.VERTICAL);

        LayoutInflater.from(context).inflate(R.layout.haf_view_line_status_line, this, true);

        if (attrs != null) {
            // Only index 0 of the styleable is read, as showDivider; without attributes, or when
            // the attribute is absent, the default true is kept.
            TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, de.talnolor.common.R.styleable.LineStatusLineView, 0, 0);

            try {
                showDivider = a.getBoolean(0, true);
            } finally {
                a.recycle();
            }
        }

        signetView = findViewById(de.talnolor.common.R.id.text_line_status_name);
        percentageText = findViewById(de.talnolor.common.R.id.text_line_status_percentage);
        himCountText = findViewById(de.talnolor.common.R.id.text_line_status_himcount);
        nextIcon = findViewById(de.talnolor.common.R.id.image_line_next);
        productImage = findViewById(de.talnolor.common.R.id.image_location_product);
        if (productImage != null) {
            // The product icon is the inverse of the divider. INVISIBLE, not GONE, keeps its space
            // so the row layout stays the same either way.
            productImage.setVisibility(showDivider ? INVISIBLE : VISIBLE);
        }

        // The divider needs both this view's attribute and the app-wide resource flag.
        ViewUtils.setVisible(findViewById(de.talnolor.common.R.id.divider_bottom), showDivider && context.getResources().getBoolean(de.talnolor.common.R.bool.haf_dividers_enabled));
    }

    @Override
    public void onAttachedToWindow() {
        // Each attach that has a product schedules a fresh update, so a view that is detached and
        // reattached refreshes its content.
        if (product != null) {
            AppUtils.runOnMainThread(new LineStatusUpdateTask(this));
        }

        super.onAttachedToWindow();
    }

    /**
     * Stellt ein, ob das Pfeil-Icon sichtbar sein soll.
     *
     * @param visibility Die Sichtbarkeit des Pfeil-Icons als int-Konstante der View (z.B. View.VISIBLE,
     * View.INVISIBLE, View.GONE)
     */
    public void setNextIconVisibility(int visibility) {
        if (nextIcon != null) {
            nextIcon.setVisibility(visibility);
        }
    }

    /**
     * Setzt ein neues Produkt.
     *
     * @param product Das anzuzeigende Produkt
     */
    public void setProduct(LineStatusProduct product) {
        // A null product schedules no update, so the previously shown values stay on screen.
        this.product = product;
        if (this.product != null) {
            AppUtils.runOnMainThread(new LineStatusUpdateTask(this));
        }
    }

}
