/*
 * Builds the options panel of the station board: the constructor inflates one of two layouts,
 * chosen by a configuration flag, looks up two pairs of radio buttons (countdown/times and
 * line/chrono) and a product selection, and hands each control a listener object built with this
 * view. Which button of each pair is checked follows the two booleans countdownSelected and
 * lineSelected, which refreshRadioButtons pushes into the buttons. onLayout gives the buttons of
 * each column one common width, and product availability and selection are passed on to the
 * HorizontalProductSelectionView.
 */
package de.talnolor.location.stationtable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TableLayout;

import de.talnolor.android.stationtable.R;
import de.talnolor.app.MainConfig;
import de.talnolor.location.stationtable.view.HorizontalProductSelectionView;

import app.stationtable.OverviewOptionsListener;
import app.base.RequestOptionsStore;
import app.core.location.stationtable.BlackBgTouchListener;
import app.core.location.stationtable.BlackBg2TouchListener;
import app.core.location.stationtable.CountdownCheckedListener;
import app.core.location.stationtable.TimesCheckedListener;
import app.core.location.stationtable.LineCheckedListener;
import app.core.location.stationtable.ChronoCheckedListener;
import app.core.location.stationtable.ProductSelectionChangedListener;
import app.core.location.stationtable.selection.ProductSelectionListener;
import app.core.util.ViewUtils;

/**
 * View für Optionen von Bahnhofstafeln
 */
public class StationTableOverviewOptions extends TableLayout {

    /**
     * Both callbacks are only stored by their setters; visibilityCallback is cast to
     * OverviewOptionsListener in onVisibilityChanged, so it must be an instance of that class.
     */
    public OptionsCallback callback;
    public VisibilityCallback visibilityCallback;

    public RadioButton chronoButton;
    public RadioButton timesButton;

    public RadioButton lineButton;
    public RadioButton countdownButton;

    public HorizontalProductSelectionView productSelection;

    public ProductSelectionListener selectionListener;
    public LinearLayout productFilterLayout;

    /**
     * Both start false, so after construction refreshRadioButtons leaves timesButton and
     * chronoButton checked.
     */
    public boolean countdownSelected;
    public boolean lineSelected;

    /**
     * Basis-Konstruktor für InflateFromXml
     */
    public StationTableOverviewOptions(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Both layouts must contain opts_blackbg, the four radio buttons and product_selection,
        // because these are used without a null check; opts_blackbg2 and opts_transports_layout
        // may be absent.
        int layoutID = R.layout.haf_view_stationtable_overview_options;
        if (MainConfig.instance.getBoolean("STATIONTABLE_FILTER_VERTICAL", false)) {
            layoutID = R.layout.haf_view_stationtable_overview_options_prods_vertical;
        }
        LayoutInflater.from(getContext()).inflate(layoutID, this, true);

        findViewById(R.id.opts_blackbg).setOnTouchListener(new BlackBgTouchListener(this));

        View blackBg2 = findViewById(R.id.opts_blackbg2);
        if (blackBg2 != null) {
            blackBg2.setOnTouchListener(new BlackBg2TouchListener(this));
        }

        countdownButton = findViewById(R.id.opts_countdown);
        timesButton = findViewById(R.id.opts_times);

        lineButton = findViewById(R.id.opts_line);
        chronoButton = findViewById(R.id.opts_chrono);

        productFilterLayout = findViewById(R.id.opts_transports_layout);
        productSelection = findViewById(R.id.product_selection);

        // The listeners are attached before refreshRadioButtons runs at the end of the
        // constructor, so its initial setChecked calls can already reach them.
        countdownButton.setOnCheckedChangeListener(new CountdownCheckedListener(this));
        timesButton.setOnCheckedChangeListener(new TimesCheckedListener(this));

        lineButton.setOnCheckedChangeListener(new LineCheckedListener(this));
        chronoButton.setOnCheckedChangeListener(new ChronoCheckedListener(this));

        productSelection.setSelectionChangedListener(new ProductSelectionChangedListener(this));

        refreshRadioButtons();
    }

    /**
     * Writes the fields into the buttons and never the reverse; callers change countdownSelected
     * or lineSelected first and then call this.
     */
    public final void refreshRadioButtons() {
        // Stellt die Radio-Buttons paarweise gegensätzlich ein
        countdownButton.setChecked(countdownSelected);
        timesButton.setChecked(!countdownSelected);

        lineButton.setChecked(lineSelected);
        chronoButton.setChecked(!lineSelected);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Übereinanderliegende Buttons bekommen die gleiche Breite
        // (setWidth asks for a new layout, so a width that is set already is not set again)
        int maxL = Math.max(countdownButton.getMeasuredWidth(), lineButton.getWidth());
        if (countdownButton.getMinWidth() != maxL || lineButton.getMinWidth() != maxL) {
            countdownButton.setWidth(maxL);
            lineButton.setWidth(maxL);
        }

        // Same rule for the right column, where timesButton sits above chronoButton.
        int maxR = Math.max(timesButton.getMeasuredWidth(), chronoButton.getWidth());
        if (timesButton.getMinWidth() != maxR || chronoButton.getMinWidth() != maxR) {
            timesButton.setWidth(maxR);
            chronoButton.setWidth(maxR);
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // Only this view's own visibility counts, not that of an ancestor; while the panel is
        // visible the header view and its children are kept out of accessibility, otherwise the
        // system decides.
        if (changedView == this && visibilityCallback != null) {
            ((OverviewOptionsListener) visibilityCallback).screen.headerHeight.setImportantForAccessibility(visibility == VISIBLE ? View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS : View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
        }
    }

    /**
     * Only the ignore mask reaches the product selection, where it decides which boxes stay
     * visible.
     */
    public void setAvailableProducts(int ignore, int allProds) {
        if (productSelection != null) {
            productSelection.setAvailableProducts(ignore);
        }
    }

    public void setCallback(OptionsCallback callback) {
        this.callback = callback;
    }

    public void setCountdownVisibility(boolean visible) {
        View cont = findViewById(R.id.opts_time_layout);
        ViewUtils.setVisible(cont, visible);
    }

    public void setGroupVisibilty(boolean visible) {
        View cont = findViewById(R.id.opts_grouping_layout);
        ViewUtils.setVisible(cont, visible);
    }

    public void setOnSelectionChangedListener(ProductSelectionListener stationTableProductFragment) {
        selectionListener = stationTableProductFragment;
    }

    public void setProductFilterVisibilty(boolean visible) {
        if (productFilterLayout != null) {
            ViewUtils.setVisible(productFilterLayout, visible);
        }
    }

    public void setSelectedProducts(int selected) {
        // 0 becomes ALL_PRODUCTS because the product selection checks a box only when all of that
        // box's bits are in the mask, so 0 would leave every box unchecked.
        if (selected == 0) {
            //All
            selected = RequestOptionsStore.Preferences.ALL_PRODUCTS;
        }
        productSelection.setSelectedProducts(selected);
    }

    public void setVisibilityCallback(VisibilityCallback visibilityCallback) {
        this.visibilityCallback = visibilityCallback;
    }

    /**
     * Both interfaces declare no methods; they only type the stored callbacks.
     */
    public interface VisibilityCallback {
    }

    public interface OptionsCallback {
    }

}
