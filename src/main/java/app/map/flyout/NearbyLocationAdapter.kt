/*
 * Shows a list of Location values as LocationView rows in a RecyclerView. Each row gets a
 * HistoryItem view model and a LocationClickListener, and both receive the shared currentPosition.
 */
package app.map.flyout

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.location.HistoryItem
import de.talnolor.android.R
import de.talnolor.data.GeoPoint
import de.talnolor.data.Location
import de.talnolor.ui.view.LocationView

internal class NearbyLocationAdapter(private val context: Context, private val onClick: ((Location) -> Unit)) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Assigning a new list does not notify the adapter here, so the caller must trigger the
     * refresh.
     */
    var locations: List<Location> = emptyList()
    @JvmField var currentPosition: GeoPoint? = null

    override fun getItemCount() = locations.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder creates only LocationViewHolder instances.
        holder as LocationViewHolder
        val item = locations[position]
        // Reads the field once so that this row's click listener and view model get the same
        // position, even if the field changes later.
        val currentPosition = currentPosition
        holder.locationView.run {
            setOnClickListener(LocationClickListener(holder, item, currentPosition))
            setViewModel(
                HistoryItem(context, item, true).also {
                    it.geoPoint = currentPosition
                }
            )
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.haf_nearby_location_item, parent, false) as LocationView
        return LocationViewHolder(view, onClick)
    }

    class LocationViewHolder(val locationView: LocationView, val onClick: ((Location) -> Unit)) : RecyclerView.ViewHolder(locationView)
}
