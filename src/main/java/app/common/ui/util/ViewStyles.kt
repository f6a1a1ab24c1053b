package app.common.ui.util

import android.view.View
import app.ui.util.getWalkLineStyle
import app.ui.util.setClickableViewBackground
import de.talnolor.data.TalnolorDataTypes.LineStyle

/** Gives the view the app's clickable (ripple) background. */
fun applyClickableBackground(view: View) = view.setClickableViewBackground()

/** The line style of walk sections in the perl views (dotted unless configured solid). */
fun getPerlWalkLineStyle(): LineStyle = getWalkLineStyle()
