package app.main.tariff;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The tariffs of a screen as a list adapter (app.tariff.TariffList is the list itself).
 */
public abstract class TariffItem extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
}
