/*
 * Refreshes the dependent views of a connection details screen from the screen's current fields.
 * It covers the SOT header, pull-to-refresh, the head view, the notes text, the quick-action
 * buttons, the offline hint, the realtime message lists and the alternatives button. Most blocks
 * null-check their own view and skip it when it is absent. Notes are assembled as HTML by
 * appending one formatted paragraph per applicable hint, then parsed once. Configuration flags
 * from AppConfig and MainConfig decide several of the visibility choices.
 */
package app.connection.details;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import de.talnolor.messaging.FcmExecutors;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;
import de.talnolor.ui.view.ConnectionView;
import de.talnolor.ui.view.CustomListView;

import app.base.AppConfig;

import app.util.AppUtils;

import app.core.util.ViewUtils;

import app.ui.util.html.HtmlImageGetter;

import app.ui.util.AppUiKt;

import app.ui.widget.sot.SotHeaderController;

import app.model2.Connection;
import app.model2.FavoriteConnections;
import app.model.PushSubscriptionInfo;
import app.model2.Trip2;
import app.model.history.HistoryManager;
import app.push.store.PushSubscriptions;

import app.util.StringBuilders;

public final class ConnectionDetailsUpdateTask
        implements
        Runnable {
    public final ConnectionDetailsScreen screen;
    @Override
    public final void run() {
        // The header is hidden unless there is a result with a date whose request is either
        // initialized or carries a trip context.
        SotHeaderController sotHeader = this.screen.sotHeader;
        if (sotHeader != null && sotHeader.sotView != null) {
            if (sotHeader.connections == null || sotHeader.connections.getDate() == null
                    || !(sotHeader.request.initialized || sotHeader.request.tripContext != null)) {
                sotHeader.sotView.setVisibility(View.GONE);
            } else {
                // The date line reads "<date>, <time>", both taken from the
                // same result date.
                sotHeader.sotView.setVisibility(View.VISIBLE);
                sotHeader.updateDateText();
                ((TextView) sotHeader.sotView.findViewById(R.id.sot_date))
                        .setText(StringBuilders.of(StringBuilders.concat(AppUiKt.formatDefaultDate(sotHeader.sotView.getContext(), sotHeader.connections.getDate()), ", "))
                        .append(AppUiKt.formatTime(sotHeader.sotView.getContext(), sotHeader.connections.getDate())).toString());
                sotHeader.updateSotTimes();
                sotHeader.updateProgress();
            }
        }
        if (this.screen.swipeRefresh != null) {
            // Pull-to-refresh needs both the global config switch and the screen's own permission;
            // either one being false disables it.
            this.screen.swipeRefresh.setEnabled(AppConfig.config.isPullToRefreshEnabled() && this.screen.isRefreshEnabled());
        }
        // The head view is rebound here only when there is no result set, or when options are not
        // applied immediately. The -1 indexes and the "ConnectionDetailsHeaderInfo" key are passed
        // as fixed values.
        if (this.screen.connectionSet == null || !AppConfig.config.isOptionsUpdateImmediately()) {
            ConnectionView headView = this.screen.headView;
            if (headView != null) {
                headView.setConnection(this.screen.requestLocation, this.screen.connection, -1, -1, false, true, null, "ConnectionDetailsHeaderInfo", null);
            }
        }
        if (this.screen.noteView != null) {
            Context context = this.screen.getContext();
            Connection connection = this.screen.connection;
            FavoriteConnections connectionSet = this.screen.connectionSet;
            boolean noTariff = this.screen.connectionOptions.noTariff;
            // Each step below wraps one hint in haf_note_content_format and appends it to the text
            // so far, so paragraphs appear in the order of these steps.
            String notes = "";
            Resources resources = context.getResources();
            if (noTariff) {
                StringBuilder builder = StringBuilders.of("");
                notes = StringBuilders.appendString(resources, R.string.haf_note_content_format, new Object[]{resources.getString(R.string.haf_note_no_tariff)}, builder);
            }
            // The no-realtime hint needs a missing result set, or one without realtime data, plus
            // the DISPLAY_NO_RT_HINT option, which defaults to false.
            if (connectionSet == null || !connectionSet.hasRealtime()) {
                if (MainConfig.instance.getBooleanOption("DISPLAY_NO_RT_HINT", false)) {
                    StringBuilder builder = StringBuilders.of(notes);
                    notes = StringBuilders.appendString(resources, R.string.haf_note_content_format, new Object[]{resources.getString(R.string.haf_note_no_realtime)}, builder);
                }
            }
            if(resources.getString(R.string.haf_note_without_liability).length() > 0) {
                StringBuilder builder = StringBuilders.of(notes);
                notes = StringBuilders.appendString(resources, R.string.haf_note_content_format, new Object[]{resources.getString(R.string.haf_note_without_liability)}, builder);
            }
            if (resources.getString(R.string.haf_note_no_guarantee).length() > 0) {
                StringBuilder builder = StringBuilders.of(notes);
                notes = StringBuilders.appendString(resources, R.string.haf_note_content_format, new Object[]{resources.getString(R.string.haf_note_no_guarantee)}, builder);
            }
            if (resources.getString(R.string.haf_note_copyright).length() > 0) {
                StringBuilder builder = StringBuilders.of(notes);
                notes = StringBuilders.appendString(resources, R.string.haf_note_content_format, new Object[]{resources.getString(R.string.haf_note_copyright, AppUtils.getCopyrightYear())}, builder);
            }
            // A null connection skips the loop. The loop stops at the first trip section with a
            // disruption or delay, so the cancelled-stop hint is added at most once. For example,
            // three trips with delays still give one hint.
            for (int i = 0; connection != null && i < connection.getSectionCount(); i++) {
                if (connection.getSection(i) instanceof Trip2 &&
                        AppUiKt.getHasDisruptionOrDelay((Trip2) connection.getSection(i))) {
                    StringBuilder builder = StringBuilders.of(notes);
                    notes = StringBuilders.appendString(resources, R.string.haf_note_content_format, new Object[]{resources.getString(R.string.haf_stop_cancelled_html)}, builder);
                    break;
                }
            }

            // The heading is prepended only when some note exists, so with no hints the view gets
            // empty text. HtmlImageGetter resolves any inline images in the HTML.
            Spanned spannedFromHtml = Html.fromHtml(notes.length() > 0 ?
                    resources.getString(R.string.haf_note_head_format,
                            resources.getString(R.string.haf_note_head)) + notes : notes, new HtmlImageGetter(context), null);
            this.screen.noteView.setText(spannedFromHtml);
            // The link movement method, which makes URL spans clickable, is installed only when
            // the parsed text contains at least one link.
            if (spannedFromHtml.getSpans(0, spannedFromHtml.length(), URLSpan.class).length > 0) {
                this.screen.noteView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }

        if (this.screen.quickActions != null) {
            this.screen.quickActions.setSaveButtonState(HistoryManager.isSaved(this.screen.connection));
            this.screen.updateSubscriptionState(this.screen.connection, this.screen.rootView, this.screen.quickActions);
            // A null id means no stored push subscription matches this connection.
            String subscriptionId = PushSubscriptions.findMatchingId(this.screen.getContext(), this.screen.connection);
            if (!this.screen.pushDisabled) {
                this.screen.quickActions.setPushButtonImage(subscriptionId != null ? de.talnolor.android.R.drawable.haf_ic_push_active : de.talnolor.android.R.drawable.haf_ic_push);
                // With a subscription, the image follows its stored alarms: new alarms take
                // precedence, then any alarms, otherwise the OK state. Details that fail to load
                // also show OK.
                if (subscriptionId != null) {
                    PushSubscriptionInfo details = PushSubscriptions.loadSubscription(this.screen.hostView.getContext(), subscriptionId);
                    if (details != null && details.getNewAlarmCount() > 0) {
                        this.screen.quickActions.setPushButtonImage(de.talnolor.android.R.drawable.haf_state_alarm_new);
                    } else if (details != null && details.getAlarmCount() > 0) {
                        this.screen.quickActions.setPushButtonImage(de.talnolor.android.R.drawable.haf_state_alarm);
                    } else {
                        this.screen.quickActions.setPushButtonImage(de.talnolor.android.R.drawable.haf_state_ok);
                    }
                } else {
                    this.screen.quickActions.setPushButtonImage(de.talnolor.android.R.drawable.haf_ic_push);
                }
                // While push is enabled, the subscription state message is always hidden.
                View subscriptionStateView = this.screen.rootView.findViewById(R.id.subscription_state_message);
                if (subscriptionStateView != null) {
                    subscriptionStateView.setVisibility(View.GONE);
                }
            }
            FcmExecutors.observeServiceBinding(this.screen, new ConnectionDetailsCallback(this.screen));
            // Quick actions are enabled only for a non-null connection that has not departed. The
            // state is set before bind so bind sees the current value.
            this.screen.quickactionState.enabled = this.screen.connection != null && !FcmExecutors.hasDeparted(this.screen.connection);
            this.screen.quickActions.bind(this.screen.quickactionState);
        }
        if (this.screen.offlineText != null) {
            // The offline hint appears in hybrid mode or for individual transport, with text built
            // from the screen's offlineTime.
            boolean offline = this.screen.isHybridMode() || this.screen.individualTransport;
            this.screen.offlineText.setVisibility(offline ? View.VISIBLE : View.GONE);
            if (offline) {
                this.screen.offlineText.setText(AppUiKt.getOfflineHint(this.screen.getContext(), this.screen.offlineTime));
            }
        }
        CustomListView rtLowerMessages = this.screen.rootView.findViewById(R.id.rt_lower_message_list);
        // Both realtime message lists depend on the same headerAdapter size; the lower list is
        // only switched to visible in this block.
        if (rtLowerMessages != null && this.screen.headerAdapter.size() > 0) {
            rtLowerMessages.setVisibility(View.VISIBLE);

        }
        CustomListView rtUpperListView = this.screen.rootView.findViewById(R.id.rt_upper_message_list);
        View rtUpperListDivider = this.screen.rootView.findViewById(R.id.rt_upper_message_list_divider);
        // The upper list and its divider are always shown or hidden together.
        if (rtUpperListView != null && this.screen.headerAdapter.size() > 0) {
            rtUpperListView.setVisibility(View.VISIBLE);
            if (rtUpperListDivider != null) {
                rtUpperListDivider.setVisibility(View.VISIBLE);
            }
        } else if (rtUpperListView != null) {
            rtUpperListView.setVisibility(View.GONE);
            if (rtUpperListDivider != null) {
                rtUpperListDivider.setVisibility(View.GONE);
            }
        }
        boolean showAlternatives = false;
        // Alternatives are considered only for a non-hybrid connection where findFirstIndexOfType
        // returns an index of 0 or more. Mode 0, the default, never shows the button. Mode 2
        // always shows it. Mode 1 shows it only when the problem state is neither NOINFO nor
        // INTIME, so an INTIME connection in mode 1 keeps the button gone.
        if (this.screen.connection != null && !this.screen.isHybridMode() && FcmExecutors.findFirstIndexOfType(this.screen.connection) >= 0) {
            int buttonMode = AppConfig.config.options.getIntOption("DETAILS_SHOW_ALTERNATIVES_BUTTON", 0);
            if (buttonMode == 1) {
                if (this.screen.connection.getProblemState() != TalnolorDataTypes.ProblemState.NOINFO
                        && this.screen.connection.getProblemState() != TalnolorDataTypes.ProblemState.INTIME) {
                    showAlternatives = true;
                }
            } else if (buttonMode == 2) {
                showAlternatives = true;
            }
        }
        ViewUtils.setVisibleOrGone(screen.alternativesButton, showAlternatives);

    }
    public ConnectionDetailsUpdateTask(ConnectionDetailsScreen screen) {
        this.screen = screen;
    }
}
