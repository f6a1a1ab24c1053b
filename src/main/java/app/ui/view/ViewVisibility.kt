package app.ui.view

import android.view.View

/** Shows the view, or hides it (GONE) when [visible] is false. */
fun View.applyVisibility(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}
