/*
 * Shows the stored messages of one push subscription, found by its connection id, together with
 * its header data. A PushDetailModel created in onAttach holds LiveData that onCreateView binds to
 * texts, visibility and the message list. onResume loads the model and registers its update
 * receiver; onPause unregisters it, stamps the subscription and broadcasts a UI update. Both the
 * title and the edit menu action depend on the subscription type read in onAttach.
 */
package app.push.ui;

import app.core.screen.BaseListScreen;
import androidx.lifecycle.Transformations;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.AppConfig;
import app.channel.setup.NonEmptyTextPredicate;
import app.channel.setup.PushDetailModel;
import app.channel.setup.StringNotEmptyPredicate;
import app.model2.NotificationDetails;
import app.push.items.MessageListAdapter;
import app.push.store.PushSubscriptions;
import app.ui.util.AppUiKt;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.OptionDescriptionView;

import java.util.List;

public class TextDetailsScreen extends BaseDialogFragment implements PushDetailModel.PushDetailHost {

    public String connectionId;
    public View rootView;
    public Button detailsButton;
    public Button alternativesButton;
    /**
     * Reloaded from storage on every attach; it may be null, and the code handles that case.
     */
    public NotificationDetails subscription;
    public PushDetailModel model;

    public TextDetailsScreen(String cid) {
        this.connectionId = cid;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.subscription = PushSubscriptions.loadSubscription(context, this.connectionId);
        // The model is created only once, so a fragment that is detached and attached again keeps
        // its model and LiveData.
        if (this.model == null) {
            this.model = new PushDetailModel(context, this.connectionId, this);
        }
        // A missing subscription maps to type 0 and gets the generic messages title; types 2 and 3
        // get the connection and interval titles.
        int type = this.subscription != null ? this.subscription.getType() : 0;
        switch (type) {
            case 2:
                setTitle(context.getString(de.talnolor.common.R.string.haf_title_push_messages_connection));
                break;
            case 3:
                setTitle(context.getString(de.talnolor.common.R.string.haf_title_push_messages_intervall));
                break;
            default:
                setTitle(context.getString(de.talnolor.common.R.string.haf_text_push_messages));
                break;
        }
        hasBackNavigation = true;
        // The edit action is skipped only when config hides connection push editing and the
        // subscription is missing or of type 2; a type 3 subscription, for example, always gets
        // it.
        if ((this.subscription == null || this.subscription.getType() == 2) && AppConfig.instance2.isConnectionPushEditHidden()) {
            return;
        }
        addMenuAction(de.talnolor.common.R.string.haf_text_push_edit, 0, new ConnectionTypeDispatcher(this));
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Unlike PushScreen, the view is inflated anew on each call, and the observers tied to the
        // view lifecycle stop when this view is destroyed.
        this.rootView = layoutInflater.inflate(de.talnolor.android.R.layout.haf_screen_push_message_list, viewGroup, false);
        this.detailsButton = this.rootView.findViewById(de.talnolor.common.R.id.btn_push_msg_details);
        this.alternativesButton = this.rootView.findViewById(de.talnolor.common.R.id.btn_push_msg_alternatives);
        bindHeader(this.rootView.findViewById(de.talnolor.common.R.id.container_push_msg_header), this.model.title);
        ImageView imageView = this.rootView.findViewById(de.talnolor.common.R.id.image_push_msg_subscr_type);
        if (imageView != null) {
            AppUiKt.bindDrawable(imageView, getViewLifecycleOwner(), this.model.icon);
        }
        TextView itemView = this.rootView.findViewById(de.talnolor.common.R.id.text_push_msg_departure);
        if (itemView != null) {
            AppUiKt.bindText(itemView, getViewLifecycleOwner(), this.model.lineName);
        }
        TextView itemView2 = this.rootView.findViewById(de.talnolor.common.R.id.text_push_msg_arrival);
        if (itemView2 != null) {
            AppUiKt.bindText(itemView2, getViewLifecycleOwner(), this.model.subtitle);
        }
        TextView itemView3 = this.rootView.findViewById(de.talnolor.common.R.id.text_push_msg_sub);
        if (itemView3 != null) {
            AppUiKt.bindText(itemView3, getViewLifecycleOwner(), this.model.place);
        }
        // The sub-line is visible or gone according to NonEmptyTextPredicate applied to
        // model.place.
        if (itemView3 != null) {
            AppUiKt.bindVisibleOrGone(itemView3,
                    this,
                    Transformations.map(this.model.place, NonEmptyTextPredicate.INSTANCE));
        }
        OptionDescriptionView flagView = this.rootView.findViewById(de.talnolor.common.R.id.flag_description);
        // flagView is used without a null check, so the layout must contain flag_description; the
        // same holds for options_description below.
        this.model.productDetails.observe(getViewLifecycleOwner(), flagView::setDescriptionText);
        AppUiKt.bindVisibleOrGone(flagView,
                this,
                Transformations.map(this.model.productDetails, StringNotEmptyPredicate.INSTANCE));
        OptionDescriptionView flagView2 = this.rootView.findViewById(de.talnolor.common.R.id.options_description);
        this.model.optionsDescription.observe(this.getViewLifecycleOwner(), flagView2::setDescriptionText);
        AppUiKt.bindVisibleOrGone(flagView2,
                this,
                Transformations.map(this.model.optionsDescription, NonEmptyTextPredicate.INSTANCE));
        TextView itemView4 = this.rootView.findViewById(de.talnolor.common.R.id.text_push_msg_status);
        if (itemView4 != null) {
            AppUiKt.bindText(itemView4, getViewLifecycleOwner(), this.model.statusText);
        }
        if (itemView4 != null) {
            AppUiKt.bindVisibleOrGone(itemView4,
                    this,
                    Transformations.map(this.model.statusText, NonEmptyTextPredicate.INSTANCE));
        }
        // The empty-state view is visible exactly when the pushes list is empty.
        View itemView5 = this.rootView.findViewById(de.talnolor.common.R.id.text_push_messages_empty);
        if (itemView5 != null) {
            AppUiKt.bindVisibleOrGone(itemView5,
                    this,
                    Transformations.map(this.model.pushes, List::isEmpty));
        }
        if (this.detailsButton != null) {
            AppUiKt.bindVisibleOrGone(this.detailsButton, getViewLifecycleOwner(), this.model.detailsButtonVisible);
        }
        if (this.alternativesButton != null) {
            AppUiKt.bindVisibleOrGone(this.alternativesButton, getViewLifecycleOwner(), this.model.alternativesVisible);
        }
        View itemView6 = this.rootView.findViewById(de.talnolor.common.R.id.divider_push_msg_buttons);
        if (itemView6 != null) {
            AppUiKt.bindVisibleOrGone(itemView6, getViewLifecycleOwner(), this.model.actionsVisible);
        }
        final MessageListAdapter messageList = new MessageListAdapter();
        // Each new pushes value replaces the adapter's list through submitList.
        this.model.pushes.observe(getViewLifecycleOwner(), messageList::submitList);
        ((RecyclerView) this.rootView.findViewById(de.talnolor.common.R.id.list_push_messages)).setAdapter(messageList);
        // Both buttons are used here without the null checks applied above, so the layout must
        // contain them.
        this.detailsButton.setOnClickListener(new ShowMenuClickListener(this));
        this.alternativesButton.setOnClickListener(new PushMessageDetailsClick(this));
        return this.rootView;
    }


    @Override
    public void onPause() {
        super.onPause();
        PushDetailModel detailModel = this.model;
        // The receiver is unregistered and cleared so that onResume registers a fresh one. Because
        // the UPDATE_UI broadcast below is sent after unregistering, this screen's own receiver
        // does not get it.
        LocalBroadcastManager.getInstance(detailModel.context).unregisterReceiver(detailModel.receiver);
        detailModel.receiver = null;
        PushDetailModel detailModel2 = this.model;
        // The subscription's timestamp is stamped before other receivers are told to update.
        PushSubscriptions.touchTimestamp(detailModel2.context, detailModel2.sid);
        LocalBroadcastManager.getInstance(detailModel2.context).sendBroadcast(new Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"));
    }

    @Override
    public void onResume() {
        super.onResume();
        NotificationDetails subscription = this.subscription;
        if (subscription != null) {
            int type = subscription.getType();
            // The tracking name depends on type: 2 gives the trip alarm name, 3 the commuter alarm
            // name and anything else the generic messages name. Nothing is tracked without a
            // subscription.
            Webbug.trackScreen(requireActivity(), (type != 2 ? type != 3 ? "pushcenter-messages" : "pushcenter-commuteralarm-messages" : "pushcenter-tripalarm-messages"));
        }
        // The model loads on every resume, before its receiver is registered.
        this.model.load();
        PushDetailModel detailModel = this.model;
        // register for UI updates of the notification service while visible
        if (detailModel.receiver == null) {
            // The null check keeps at most one receiver registered; onPause sets it back to null.
            detailModel.receiver = detailModel.new DetailUpdateReceiver();
            LocalBroadcastManager.getInstance(detailModel.context).registerReceiver(detailModel.receiver, new IntentFilter("de.talnolor.notification.NotificationAction.UPDATE_UI"));
        }
    }
}
