/*
 * Builds the options screen from a scroll area holding optionList above a clear button, then fills
 * the list through showOptions. showOptions rebuilds the list from whatever filter requestState
 * holds at that moment, with one checkbox for each option whose value is a Boolean. Both the
 * checkboxes and the clear button edit that held filter object in place and then hand it back
 * through setFilter, so observers of the holder hear of each change. Options with number or text
 * values are left untouched by the checkboxes, but the clear button removes them too.
 */
package app.screens.options.board;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.Map;
import java.util.TreeMap;

import app.core.screen.BaseScreen;
import app.core.util.OptionDescriptionRequest;
import app.search.support.ConnectionProductsFilter;
import app.search.support.ConnectionRequestHolder;

import de.talnolor.common.R;

/**
 * The options of the station board request: each switch option set on the request can be turned
 * on and off, and all options can be cleared. Changes go straight into the shared request.
 */
public class WellaLinOptionsScreen extends BaseScreen {
    public final ConnectionRequestHolder<? extends ConnectionProductsFilter> requestState;
    public LinearLayout optionList;

    public WellaLinOptionsScreen(ConnectionRequestHolder<? extends ConnectionProductsFilter> requestState) {
        this.requestState = requestState;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = requireContext();
        setTitle(context.getString(R.string.haf_options));
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(context);
        optionList = new LinearLayout(context);
        optionList.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(optionList);
        // Height 0 with weight 1 gives the scroll area only the space the button leaves, so the
        // button stays on screen below a long list.
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        Button reset = new Button(context);
        reset.setText(R.string.haf_action_clear_input);
        reset.setOnClickListener(v -> {
            ConnectionProductsFilter request = requestState.getFilter();
            if (request != null) {
                // The held object's own options map is emptied rather than a copy. setFilter then
                // sets it again so the holder tells its observers.
                request.getOptions().clear();
                requestState.setFilter(request);
            }
            // Rebuilds the list from the now empty map, which leaves it with no checkboxes.
            showOptions();
        });
        root.addView(reset);
        showOptions();
        return root;
    }

    public void showOptions() {
        // Without a created view there is no list to fill, so the call does nothing.
        if (optionList == null) {
            return;
        }
        // Each rebuild starts from an empty list, so repeated calls never stack duplicate
        // checkboxes.
        optionList.removeAllViews();
        ConnectionProductsFilter request = requestState.getFilter();
        if (request == null) {
            return;
        }
        OptionDescriptionRequest labels = new OptionDescriptionRequest(requireContext(), request);
        // The TreeMap copy sorts the options by key, giving a stable order whatever the HashMap's
        // order. Options with values such as 2 or "x" are skipped by the check below.
        for (Map.Entry<String, Object> option : new TreeMap<>(request.getOptions()).entrySet()) {
            if (!(option.getValue() instanceof Boolean)) {
                continue;
            }
            String key = option.getKey();
            CheckBox box = new CheckBox(requireContext());
            box.setText(labels.label(getResources(), key));
            box.setChecked((Boolean) option.getValue());
            // The current filter is fetched when the box is toggled, not when it was built.
            // Unchecking stores false rather than removing the key, because setValue removes only
            // on null.
            box.setOnCheckedChangeListener((button, checked) -> {
                ConnectionProductsFilter current = requestState.getFilter();
                if (current != null) {
                    current.setValue(key, checked);
                    requestState.setFilter(current);
                }
            });
            optionList.addView(box);
        }
    }
}
