/*
 * Displays a list of strings in a RecyclerView and hands the tapped row's string to clickCallback.
 * onCreateViewHolder inflates one row layout into a CameraResultHolder, which looks up its text
 * and layout views once. onBindViewHolder then sets the text and the click listener for each
 * position.
 */
package app.ui.connection

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import de.talnolor.android.R

/**
 * Lists camera results; a click on a row hands its text to the callback
 */
class CameraResultAdapter(private val clickCallback: (String) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Read directly at bind time; nothing here notifies the adapter when the list changes.
     */
    var items = mutableListOf<String>()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder comes from onCreateViewHolder, so this cast holds.
        with(holder as CameraResultHolder){
            with(items[position]){
                resultText.text = this
                itemLayout.setOnClickListener { clickCallback(this) }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        with(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.haf_layout_row_camera_item, parent, false)
        ) {
            return CameraResultHolder(this)
        }
    }

    class CameraResultHolder(v: View) : RecyclerView.ViewHolder(v) {
        val resultText = v.findViewById<View>(de.talnolor.common.R.id.camera_result) as TextView
        val itemLayout = v.findViewById<View>(R.id.camera_item_layout) as ConstraintLayout
    }
}
