/*
 * Draws a row of drawables before the text by putting each icon as an image span on its own space
 * character, then one separating space, then the text. The text given last is kept unchanged in
 * plainText, so that replacing the icons can rebuild the shown text from it.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A text view that shows a row of icons in front of its text.
 */
public class TextViewWithIcons extends AppCompatTextView {
    public final List<Drawable> icons = new ArrayList<>();
    public CharSequence plainText;

    public TextViewWithIcons(Context context) {
        this(context, null);
    }

    public TextViewWithIcons(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The icons by drawable resource id; ids that are no drawable are left out. */
    public void setIconsByResIds(List<Integer> resIds) {
        icons.clear();
        if (resIds != null) {
            for (Integer id : resIds) {
                try {
                    Drawable icon = id != null ? getContext().getDrawable(id) : null;
                    if (icon != null) {
                        // Each icon is made square at the text size, rounded: a text size of 14.6
                        // px gives icons of 15 by 15 px.
                        int size = Math.round(getTextSize());
                        icon.setBounds(0, 0, size, size);
                        icons.add(icon);
                    }
                } catch (Resources.NotFoundException e) {
                    // not a drawable: no icon for it
                }
            }
        }
        // Redraws the kept text so that the new icons show at once.
        setText(plainText);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        plainText = text;
        // While the superclass constructor runs, the field initializer has not run yet, so icons
        // can be null here.
        if (icons == null || icons.isEmpty()) {
            super.setText(text, type);
            return;
        }
        SpannableStringBuilder withIcons = new SpannableStringBuilder();
        for (Drawable icon : icons) {
            int start = withIcons.length();
            // Two icons with the text "Bus" give spans on characters 0 and 1, a space at 2, and
            // then the text.
            withIcons.append(' ');
            withIcons.setSpan(new ImageSpan(icon, ImageSpan.ALIGN_BASELINE), start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        withIcons.append(' ');
        if (text != null) {
            withIcons.append(text);
        }
        super.setText(withIcons, BufferType.SPANNABLE);
    }
}
