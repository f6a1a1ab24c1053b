/*
 * Puts an EditText and an erase button in one row. A TextWatcher ties the button's visibility to
 * the text's length, so typing, setText and erasing all update it. Tapping the button sets empty
 * text, and the watcher then hides the button again. When the view comes from a layout, its "hint"
 * attribute is read through ComplexButton.layoutText.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import de.talnolor.common.R;

/**
 * Text input with a button that erases the text; the button shows only while there is text.
 */
public class ErasableEditText extends LinearLayout {
    public final EditText editText;
    public final ImageButton eraseButton;

    public ErasableEditText(Context context) {
        this(context, null);
    }

    public ErasableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        editText = new EditText(context);
        // A width of 0 with weight 1 gives the text field all the width the button leaves.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        // Only a view built from layout attributes has a hint to read.
        if (attrs != null) {
            editText.setHint(ComplexButton.layoutText(context, attrs, "hint"));
        }
        eraseButton = new ImageButton(context);
        eraseButton.setImageResource(R.drawable.haf_action_clear);
        // With no background only the icon shows.
        eraseButton.setBackground(null);
        eraseButton.setContentDescription(context.getString(R.string.haf_descr_close_action));
        eraseButton.setOnClickListener(v -> editText.setText(""));
        // Starts hidden because the text starts empty and the watcher runs only on changes.
        eraseButton.setVisibility(GONE);
        addView(eraseButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Also runs for text set in code, including the empty text set by the erase
                // button.
                eraseButton.setVisibility(s.length() > 0 ? VISIBLE : GONE);
            }
        });
    }

    public void setEditTextHint(int hintRes) {
        editText.setHint(hintRes);
    }

    public String getInputText() {
        return editText.getText().toString();
    }

    /**
     * Returns the same untrimmed text as getInputText.
     */
    public String getQuery() {
        return getInputText();
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }
}
