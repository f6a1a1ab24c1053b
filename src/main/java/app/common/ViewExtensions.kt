package app.common

import android.view.View
import android.widget.TextView
import app.core.util.ViewUtils

/**
 * Shows the view, or hides it (GONE) when [visible] is false.
 */
fun View.setVisible(visible: Boolean) = ViewUtils.setVisible(this, visible)

/**
 * Shows the text, or hides the view when there is none.
 */
fun TextView.setTextOrHide(text: CharSequence?) = ViewUtils.setTextOrHide(this, text)
