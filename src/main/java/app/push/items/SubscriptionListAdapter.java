/*
 * Adapter for the push subscription screen. It maps view type 1 to a group header, 2 to a
 * subscription entry, 3 to a footer with an add button and 4 to a spacer; any other type gets a
 * blank view. Diffing compares headers and button items by their data and treats their contents as
 * never changing, while subscription rows use the item's isSameItem and isSameContent.
 * SubscriptionViewHolder sets every view from the item's getters and attaches one small listener
 * per button. Those listeners read the holder's current item when a click happens.
 */
package app.push.items;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.android.R;
import de.talnolor.ui.view.OnlineImageView;
import de.talnolor.ui.view.OptionDescriptionView;

import app.core.ui.list.ItemAdapter;
import app.core.util.ViewUtils;

import java.util.Objects;

public class SubscriptionListAdapter extends ItemAdapter {
    /**
     * May be null, in which case ExpandClickListener skips scrolling; when set, it must be a
     * RecyclerViewHolderListener.
     */
    public final SubscriptionAdapterHost host;

    @Override // app.core.ui.list.ItemAdapter
    public boolean areContentsTheSame(ItemAdapter.Item item, ItemAdapter.Item item2) {
        // Headers and button items never report changed contents, so this check does not cause a
        // matched header or footer to be bound again. A subscription item compared with any other
        // kind reports changed.
        if ((!(item instanceof PushGroup) && !(item instanceof ButtonItem))) {
            return (item instanceof SubscriptionItem) && (item2 instanceof SubscriptionItem) && ((SubscriptionItem) item).isSameContent((SubscriptionItem) item2);
        }
        return true;
    }

    @Override // app.core.ui.list.ItemAdapter
    public boolean areItemsTheSame(ItemAdapter.Item item, ItemAdapter.Item item2) {
        // The same instance matches at once, and items of different view types never match.
        if (item == item2) {
            return true;
        }
        if (item.type != item2.type) {
            return false;
        }
        // Groups and buttons match by equal data; for a header that data is the title that
        // HeaderViewHolder shows. Subscription items use isSameItem, and any other pair is treated
        // as different.
        if ((item instanceof PushGroup) && (item2 instanceof PushGroup)) {
            return Objects.equals(((PushGroup) item).data, ((PushGroup) item2).data);
        }
        if ((item instanceof ButtonItem) && (item2 instanceof ButtonItem)) {
            return Objects.equals(((ButtonItem) item).data, ((ButtonItem) item2).data);
        }
        return (item instanceof SubscriptionItem) && (item2 instanceof SubscriptionItem) && ((SubscriptionItem) item).isSameItem((SubscriptionItem) item2);
    }

    @Override // app.core.ui.list.ItemAdapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i2) {
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        // The view type selects the layout. A SubscriptionItem (type 2) gets the entry layout, and
        // an unknown type gets a plain ItemViewHolder around an empty View.
        if (i2 != 1) {
            if (i2 != 2) {
                if (i2 != 3) {
                    if (i2 != 4) {
                        return new ItemAdapter.ItemViewHolder(new View(viewGroup.getContext()));
                    }
                    return new ItemAdapter.ItemViewHolder(from.inflate(R.layout.haf_view_push_subscription_spacer, viewGroup, false));
                }
                return new AddButtonViewHolder(from.inflate(R.layout.haf_view_push_subscription_footer, viewGroup, false));
            }
            return new SubscriptionViewHolder(from.inflate(R.layout.haf_view_push_subscription_entry, viewGroup, false));
        }
        return new HeaderViewHolder(from.inflate(R.layout.haf_view_push_subscription_header, viewGroup, false));
    }

    public SubscriptionListAdapter(SubscriptionAdapterHost subscriptionAdapterHost) {
        this.host = subscriptionAdapterHost;
    }
    public interface SubscriptionAdapterHost {
    }
    /**
     * Holder for one subscription row; it keeps the adapter so that click listeners can reach its
     * host.
     */
    public class SubscriptionViewHolder extends ItemAdapter.ItemViewHolder {
        public final SubscriptionListAdapter adapter = SubscriptionListAdapter.this;
        public Button alternativesButton;
        public TextView arrivalView;
        public TextView badgeView;
        public View container;
        public Button deleteButton;
        public TextView departureView;
        public Button detailsButton;
        public View divider;
        public Button editButton;
        public ImageView expandIcon;
        public View expandedArea;
        public OptionDescriptionView flagView;
        public OnlineImageView imageView;
        public Button messagesButton;
        public OptionDescriptionView optionsView;
        public TextView subView;

        /**
         * Each view is looked up once; bind uses most of them directly, so the entry layout must
         * provide these ids.
         */
        public SubscriptionViewHolder(View view) {
            super(view);
            this.container = view.findViewById(de.talnolor.common.R.id.container_subscr);
            this.imageView = (OnlineImageView) view.findViewById(de.talnolor.common.R.id.image_subscr_type);
            this.departureView = (TextView) view.findViewById(de.talnolor.common.R.id.text_subscr_departure);
            this.arrivalView = (TextView) view.findViewById(de.talnolor.common.R.id.text_subscr_arrival);
            this.subView = (TextView) view.findViewById(de.talnolor.common.R.id.text_subscr_sub);
            this.optionsView = (OptionDescriptionView) view.findViewById(de.talnolor.common.R.id.options_description);
            this.flagView = (OptionDescriptionView) view.findViewById(de.talnolor.common.R.id.flag_description);
            this.badgeView = (TextView) view.findViewById(de.talnolor.common.R.id.text_subscr_badge);
            this.expandIcon = (ImageView) view.findViewById(de.talnolor.common.R.id.image_subscr_expand);
            this.expandedArea = view.findViewById(de.talnolor.common.R.id.container_subscr_expanded_area);
            this.messagesButton = (Button) view.findViewById(de.talnolor.common.R.id.btn_subscr_messages);
            this.detailsButton = (Button) view.findViewById(de.talnolor.common.R.id.btn_subscr_details);
            this.alternativesButton = (Button) view.findViewById(de.talnolor.common.R.id.btn_subscr_alternatives);
            this.editButton = (Button) view.findViewById(de.talnolor.common.R.id.btn_subscr_edit);
            this.deleteButton = (Button) view.findViewById(de.talnolor.common.R.id.btn_subscr_delete);
            this.divider = view.findViewById(R.id.divider);
        }

        /**
         * A null getImage() gives the missing-image colour, otherwise the normal colour. It runs
         * on bind and again after each completed download.
         */
        public final void updateImageBackground(SubscriptionItem subscriptionItem) {
            ImageView view = this.imageView;
            view.setBackgroundColor(subscriptionItem.getImage() == null ? this.itemView.getContext().getColor(de.talnolor.common.R.color.online_image_background_missing) : this.itemView.getContext().getColor(de.talnolor.common.R.color.online_image_background));
        }

        @Override // app.core.ui.list.ItemAdapter.ItemViewHolder
        public void bind(ItemAdapter.Item item) {
            if (!(item instanceof SubscriptionItem))
                return;
            SubscriptionItem subscriptionItem = (SubscriptionItem) item;
            // New listeners are attached on every bind. They hold the holder, not the item, so a
            // recycled row acts on whichever item it shows at click time.
            this.container.setOnClickListener(new ExpandClickListener(this));
            this.container.setContentDescription(subscriptionItem.getContentDescription());
            updateImageBackground(subscriptionItem);
            this.imageView.setImageDrawable(subscriptionItem.getImage());
            // The new item's download listener replaces the previous item's listener before the
            // new URL is set.
            this.imageView.setDownloadCompleteListener(new ImageLoadListener(this, subscriptionItem));
            this.imageView.setImageUrl(subscriptionItem.getImageUrl());
            ViewUtils.setTextAndVisibility(this.departureView, subscriptionItem.getDepartureText());
            ViewUtils.setTextAndVisibility(this.arrivalView, subscriptionItem.getArrivalText());
            ViewUtils.setTextAndVisibility(this.subView, subscriptionItem.getSubText());

            // Style 0 gets the normal sub-text appearance and style 1 the alternate one. Any other
            // value leaves the appearance the recycled view had before.
            int i2 = subscriptionItem.getTextStyle();
            if (i2 != 0) {
                if (i2 == 1) {
                    this.subView.setTextAppearance(this.itemView.getContext(), R.style.HaCon_Text_Push_SubRss);
                }
            } else {
                this.subView.setTextAppearance(this.itemView.getContext(), R.style.HaCon_Text_Push_Sub);
            }

            // Visibility values come from the item as View constants, for example 0 for VISIBLE
            // and 8 for GONE.
            this.flagView.setVisibility(subscriptionItem.getDescriptionVisibility());
            this.flagView.setDescriptionText(subscriptionItem.getDescription());

            this.optionsView.setVisibility(subscriptionItem.getOptionsVisibility());
            this.optionsView.setDescriptionText(subscriptionItem.getOptionsDescription());

            // Badge visibility and background are set separately; a background id of 0 clears the
            // background.
            ViewUtils.setVisible(this.badgeView, subscriptionItem.showBadge());
            this.badgeView.setBackgroundResource(subscriptionItem.getBadgeBackground());

            // The icon shows collapse while the row is expanded and expand while it is collapsed;
            // the expanded area is enabled and shown only while expanded.
            this.expandIcon.setImageDrawable(this.itemView.getContext().getDrawable(subscriptionItem.expanded ? R.drawable.haf_ic_collapse : R.drawable.haf_ic_expand));
            this.expandedArea.setEnabled(subscriptionItem.expanded);

            ViewUtils.setVisible(this.expandedArea, subscriptionItem.expanded);

            // Each button's visibility comes from the item, but its listener is always set.
            ViewUtils.setVisible(this.messagesButton, subscriptionItem.showMessages());
            this.messagesButton.setOnClickListener(new MessagesClickListener(this));

            ViewUtils.setVisible(this.detailsButton, subscriptionItem.showDetails());
            this.detailsButton.setOnClickListener(new DetailsClickListener(this));

            ViewUtils.setVisible(this.alternativesButton, subscriptionItem.showAlternatives());
            this.alternativesButton.setOnClickListener(new AlternativesClickListener(this));

            ViewUtils.setVisible(this.editButton, subscriptionItem.showEdit());
            this.editButton.setOnClickListener(new EditClickListener(this));

            ViewUtils.setVisible(this.deleteButton, subscriptionItem.showDelete());
            this.deleteButton.setOnClickListener(new DeleteClickListener(this));

            // The divider follows a plain flag set on the item by whatever code builds the list.
            ViewUtils.setVisible(this.divider, subscriptionItem.dividerVisible);
        }
    }

    /**
     * Header row showing the title of a group.
     */
    public class HeaderViewHolder extends ItemAdapter.ItemViewHolder {
        public final TextView titleView;

        public HeaderViewHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(de.talnolor.common.R.id.text_title);
        }

        @Override // app.core.ui.list.ItemAdapter.ItemViewHolder
        public void bind(ItemAdapter.Item item) {
            if (!(item instanceof PushGroup)) {
                return;
            }
            // The group's data must be a String, or the cast fails.
            this.titleView.setText((String) ((PushGroup) item).data);
        }
    }

    /**
     * Footer row whose button text and click action both come from a ButtonItem. Bind ignores any
     * other item and leaves the previous text and listener in place.
     */
    public class AddButtonViewHolder extends ItemAdapter.ItemViewHolder {
        public final Button addButton;

        public AddButtonViewHolder(View view) {
            super(view);
            this.addButton = (Button) view.findViewById(R.id.button_add);
        }

        @Override
        public void bind(ItemAdapter.Item item) {
            if (!(item instanceof ButtonItem)) {
                return;
            }
            this.addButton.setText((CharSequence) ((ButtonItem) item).data);
            this.addButton.setOnClickListener(((ButtonItem) item).clickListener);
        }
    }
}
