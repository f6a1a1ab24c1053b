/*
 * List item holding a title and the click listener that AddButtonViewHolder puts on its add
 * button.
 */
package app.push.items;

import android.view.View;

import app.core.ui.list.ItemAdapter;

public class ButtonItem extends ItemAdapter.Item {
    public final View.OnClickListener clickListener;

    public ButtonItem(int type, CharSequence title, View.OnClickListener listener) {
        super(type, title);
        this.clickListener = listener;
    }
}
