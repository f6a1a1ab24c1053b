/*
 * Builds a scrolling vertical list when the view is created and fills it from the request in
 * requestHolder. If a group was passed in, the list shows only that group. Otherwise it shows one
 * checkbox per Boolean option, then the group that OptionPresenter.createGroup builds from the
 * request, then a product view when the app's configured request options hold "products". Each
 * checkbox routes to setOption, which writes into the held request and then fires triggerCallback.
 */
package app.connection.details;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import app.base.AppConfig;
import app.core.screen.BaseScreen;
import app.search.support.ConnectionProductsFilter;
import app.search.support.ConnectionRequestHolder;
import app.search.support.SearchTriggerCallback;
import app.ui.connection.OptionPresenter;

import de.talnolor.data.request.options.ui.OptionUiGroup;

import de.talnolor.common.R;

/**
 * The options of the planner's request: one switch per on/off option the request holds, the group
 * of its other options (opened on a screen of its own) and the products, where haf_connection_options
 * names them. A change goes into the
 * held request at once; a switch also tells the form, which may search again.
 */
public class ConnectionRequestScreen extends BaseScreen {
    public final ConnectionRequestHolder<?> requestHolder;
    public final SearchTriggerCallback triggerCallback;
    /** The one group of options this screen shows; null: the switches, the groups and the products. */
    public final OptionUiGroup group;
    public final ConnectionStore connectionStore;
    /**
     * Replaced on each showOptions call, so it always belongs to the views currently in list.
     */
    public OptionPresenter optionPresenter;
    /**
     * Null before onCreateView and after onDestroyView; showOptions returns early while it is
     * null.
     */
    public LinearLayout list;

    public ConnectionRequestScreen(ConnectionRequestHolder<?> requestHolder, SearchTriggerCallback triggerCallback) {
        this(requestHolder, triggerCallback, null);
    }

    public ConnectionRequestScreen(ConnectionRequestHolder<?> requestHolder, SearchTriggerCallback triggerCallback, OptionUiGroup group) {
        this.requestHolder = requestHolder;
        this.triggerCallback = triggerCallback;
        this.group = group;
        this.connectionStore = new ConnectionStore(requestHolder);
    }

    /** The request the screen edits, where the option listeners reach it. */
    public static class ConnectionStore {
        public final ConnectionRequestHolder<?> store;

        public ConnectionStore(ConnectionRequestHolder<?> store) {
            this.store = store;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitle(R.string.haf_options);
        Context context = requireContext();
        ScrollView scroll = new ScrollView(context);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        // list must be assigned before showOptions runs, or that call would return without adding
        // anything.
        scroll.addView(list);
        showOptions();
        return scroll;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Later showOptions calls then return early instead of adding views to a layout that is no
        // longer shown.
        list = null;
    }

    /** The request's on/off options, sorted by key. */
    public static List<String> getSwitchKeys(ConnectionProductsFilter request) {
        List<String> keys = new ArrayList<>();
        // Only entries whose value is a Boolean are kept, and a null value fails instanceof. For
        // example, {walk=true, via="x", bike=false} yields [bike, walk].
        for (Map.Entry<String, Object> option : new TreeMap<>(request.getOptions()).entrySet()) {
            if (option.getValue() instanceof Boolean) {
                keys.add(option.getKey());
            }
        }
        return keys;
    }

    public void showOptions() {
        if (list == null) {
            return;
        }
        // Rebuilding starts from an empty list, so repeated calls replace the rows instead of
        // appending duplicates.
        list.removeAllViews();
        Object value = requestHolder != null ? requestHolder.getValue() : null;
        // A null holder, or a holder value that is not a ConnectionProductsFilter, leaves the list
        // empty.
        if (!(value instanceof ConnectionProductsFilter)) {
            return;
        }
        ConnectionProductsFilter request = (ConnectionProductsFilter) value;
        optionPresenter = new OptionPresenter(requireContext(), getViewLifecycleOwner(), requestHolder, new OptionGroupListener(this));
        if (group != null) {
            list.addView(optionPresenter.createGroupView(list, group, false));
            return;
        }
        for (String key : getSwitchKeys(request)) {
            CheckBox box = new CheckBox(requireContext());
            box.setText(key);
            // The state is set before the listener is attached, so showing the initial value does
            // not call setOption and start a search.
            box.setChecked((Boolean) request.getValue(key));
            box.setOnCheckedChangeListener((view, checked) -> setOption(key, checked));
            list.addView(box);
        }
        OptionUiGroup options = OptionPresenter.createGroup(request, getString(R.string.haf_options));
        // An option group with no elements gets no view at all.
        if (!options.elements.isEmpty()) {
            list.addView(optionPresenter.createGroupView(list, options, true));
        }
        if (AppConfig.instance.getRequestOptions().containsKey("products")) {
            list.addView(optionPresenter.createProductView());
        }
    }

    /**
     * The request is changed in place, and that same object is then handed back through setFilter.
     */
    public void setOption(String key, boolean checked) {
        Object value = requestHolder.getValue();
        if (value instanceof ConnectionProductsFilter) {
            ((ConnectionProductsFilter) value).setValue(key, checked);
            requestHolder.setFilter((ConnectionProductsFilter) value);
        }
        // The trigger fires even when the held value was not a ConnectionProductsFilter and
        // nothing was written.
        if (triggerCallback != null) {
            triggerCallback.onTrigger(SearchTriggerCallback.TriggerType.ANY);
        }
    }
}
