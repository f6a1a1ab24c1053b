package app.ui.connection;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import de.talnolor.data.request.options.model.EnumerableRequestOption;
import de.talnolor.data.request.options.model.IntRequestOption;
import de.talnolor.data.request.options.ui.OptionUiElement;
import de.talnolor.data.request.options.ui.OptionUiGroup;
import de.talnolor.location.stationtable.view.HorizontalProductSelectionView;
import de.talnolor.ui.view.ComplexButton;

import app.base.AppConfig;
import app.core.common.text.utils.StringUtils;
import app.screens.DurationPickerDialog;
import app.screens.common.options.OnOptionGroupClickListener;
import app.search.support.ConnectionProductsFilter;
import app.search.support.ConnectionRequestHolder;
import app.ui.util.AppUiKt;

/**
 * Builds the rows of the request options form and keeps them in line with the request: a number
 * option opens the duration picker, an option with a list of values a choice dialog, the product
 * row sets the request's products. Every change goes back into the options model.
 */
public class OptionPresenter {
    /** Longest duration an option can be given, and the picker's step, in minutes. */
    public static final int MAX_DURATION = 24 * 60;
    public static final int DURATION_STEP = 5;

    public final Context context;
    public final LifecycleOwner owner;
    public final ConnectionRequestHolder<?> optionsModel;
    public final OnOptionGroupClickListener groupClickListener;

    public OptionPresenter(Context context, LifecycleOwner owner, ConnectionRequestHolder<?> optionsModel, OnOptionGroupClickListener groupClickListener) {
        this.context = context;
        this.owner = owner;
        this.optionsModel = optionsModel;
        this.groupClickListener = groupClickListener;
    }

    /**
     * The group of the request's options that take a number (minutes) or one of the values the
     * option resources list for them, sorted by key.
     */
    public static OptionUiGroup createGroup(ConnectionProductsFilter params, CharSequence title) {
        OptionUiGroup group = new OptionUiGroup(title);
        Map<String, Object> definitions = AppConfig.instance.getRequestOptions();
        for (Map.Entry<String, Object> option : new TreeMap<>(params.getOptions()).entrySet()) {
            Object definition = definitions.get(option.getKey());
            if (definition instanceof List) {
                group.elements.add(new OptionUiElement(option.getKey(), option.getKey(),
                        new EnumerableRequestOption(option.getKey(), ((List<?>) definition).toArray())));
            } else if (option.getValue() instanceof Integer) {
                group.elements.add(new OptionUiElement(option.getKey(), option.getKey(), new IntRequestOption(option.getKey())));
            }
        }
        return group;
    }

    /**
     * The group as one row that opens it on its own (collapsed), or as its option rows. Either
     * is shown only while the group applies to the request.
     */
    public View createGroupView(ViewGroup parent, OptionUiGroup group, boolean collapsed) {
        LinearLayout groupView = new LinearLayout(context);
        groupView.setOrientation(LinearLayout.VERTICAL);
        if (collapsed) {
            ComplexButton header = new ComplexButton(context);
            header.setTitleText(group.title);
            header.setOnClickListener(new OptionGroupClickListener(this, group));
            groupView.addView(header);
        } else {
            for (OptionUiElement element : group.elements) {
                groupView.addView(createElementView(element));
            }
        }
        optionsModel.observe(owner, new OptionGroupVisibilityObserver(groupView, group));
        return groupView;
    }

    public View createElementView(OptionUiElement element) {
        ComplexButton button = new ComplexButton(context);
        button.setTitleText(element.title);
        if (element.option instanceof EnumerableRequestOption) {
            EnumerableRequestOption option = (EnumerableRequestOption) element.option;
            String[] valueTexts = new String[option.getValues().length];
            for (int i = 0; i < valueTexts.length; i++) {
                valueTexts[i] = String.valueOf(option.getValues()[i]);
            }
            button.setOnClickListener(v -> new AlertDialog.Builder(context)
                    .setTitle(element.title)
                    .setItems(valueTexts, new EnumOptionClickListener(this, option))
                    .show());
            optionsModel.observe(owner, new EnumOptionObserver(this, button, element, option, valueTexts));
        } else if (element.option instanceof IntRequestOption) {
            IntRequestOption option = (IntRequestOption) element.option;
            button.setOnClickListener(v -> {
                Object value = optionsModel.getRequestParams().getValue(option.getKey());
                new DurationPickerDialog(context, value instanceof Integer ? (Integer) value : 0, MAX_DURATION, DURATION_STEP, null,
                        new IntOptionChangeListener(this, option)).show();
            });
            Observer<Object> observer = params -> {
                if (params != null) {
                    updateElement(button, element, (ConnectionProductsFilter) params);
                }
            };
            optionsModel.observe(owner, observer);
        }
        return button;
    }

    /** The product row; a change of the selection becomes the request's products. */
    public View createProductView() {
        HorizontalProductSelectionView view = new HorizontalProductSelectionView(context, null);
        view.setSelectionChangedListener(selected -> {
            ConnectionProductsFilter params = optionsModel.getRequestParams();
            params.products = StringUtils.toReversedBinary(selected);
            params.productsSelected = true;
            optionsModel.setRequestParams(params);
        });
        optionsModel.observe(owner, new ProductSelectionObserver(this, view));
        return view;
    }

    /** Shows the row while the request holds the option; a number option shows its duration. */
    public void updateElement(ComplexButton button, OptionUiElement element, ConnectionProductsFilter params) {
        button.setVisibility(element.isVisible(params) ? View.VISIBLE : View.GONE);
        Object value = params.getValue(element.key);
        if (element.option instanceof IntRequestOption && value instanceof Integer) {
            button.setSummaryText(AppUiKt.formatShortDuration(context, (Integer) value));
        }
    }
}
