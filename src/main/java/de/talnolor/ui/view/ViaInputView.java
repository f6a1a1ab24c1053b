/*
 * Builds a horizontal row in code: a column holding the title and the chosen stop, which takes the
 * free width, and a delete button at the end that stays hidden until setDeleteVisibility shows it.
 * Callers fill the texts and attach the delete handler through the setters, and the whole row
 * takes clicks of its own.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.common.R;

/**
 * One via of the request form: a title ("Via" unless set), the chosen stop under it, and a
 * button that removes the via.
 */
public class ViaInputView extends LinearLayout {
    public final TextView titleView;
    public final TextView inputView;
    public final ImageButton deleteButton;

    public ViaInputView(Context context) {
        this(context, null);
    }

    public ViaInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The row itself takes clicks and focus, apart from the delete button.
        setClickable(true);
        setFocusable(true);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setText(R.string.haf_planner_via);
        inputView = new TextView(context);
        texts.addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        texts.addView(inputView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // A width of zero with weight 1 gives the texts all the width the button leaves.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        deleteButton = new ImageButton(context);
        deleteButton.setImageResource(android.R.drawable.ic_menu_delete);
        // The button is hidden and takes no space in the layout until a caller passes VISIBLE to
        // setDeleteVisibility.
        deleteButton.setVisibility(GONE);
        addView(deleteButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setInputText(String text) {
        inputView.setText(text);
    }

    public void setDeleteVisibility(int visibility) {
        deleteButton.setVisibility(visibility);
    }

    public void setDeleteListener(OnClickListener listener) {
        deleteButton.setOnClickListener(listener);
    }
}
