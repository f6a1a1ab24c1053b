/*
 * Builds Android views for notices, choosing a layout and its content from a tag's style.
 * createTaggedView is the entry point: it switches on the style's ordinal and either calls a
 * create helper or inflates a layout itself. Texts, colors, icon, accessibility description and
 * the more indicator are then filled through chainable setters that each return the factory. Each
 * view that is built is tagged with the notice and the tag, and the context and moreEnabled flag
 * are shared by all builds.
 */
package app.map.productline;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.menu.messages.MessageTag;
import app.model2.Notice;
import app.core.model.combined.CombinedMessage;
import app.ui.util.AppUiKt;
import app.core.util.AccessibilityUtils;

import de.talnolor.common.R;
import de.talnolor.data.TalnolorDataTypes;

public class RtMessageViewFactory {

    /**
     * Used for inflating layouts, reading resources and resolving colors.
     */
    public Context context;
    /**
     * When false, setMoreVisible changes nothing, and default views are described as not tappable.
     */
    public boolean moreEnabled;

    public RtMessageViewFactory(Context context, boolean moreEnabled) {
        this.context = context;
        this.moreEnabled = moreEnabled;
    }

    /**
     * Returns null for a null notice. tag must be non-null, because its style is read.
     */
    public View createTaggedView(Notice message, MessageTag tag) {

        if (message == null) {
            return null;
        }

        View v;
        // The layout is chosen by the ordinal of the tag's style
        switch (tag.style.ordinal()) {
            // Unknown ordinals fall through to the same default view as ordinal 3.
            default:
            case 3:
                v = createDefaultView(message);
                break;
            // Shows the URL as the only text, as head, and also uses it for the description; lead
            // and body are hidden.
            case 2:
                v = createBaseView();
                setContentDescription(v, message.getStyleType(), message.getUrl(), false);
                setTextColors(v, message.getSeverity()).setBodyText(v, null)
                        .setIcon(v, message).setHeadText(v, message.getUrl()).setLeadText(v, null);
                break;
            case 5:
                v = createAttributeView(message);
                break;
            // A combined message gets a count-based summary. For example, with count 3 both the
            // description and the lead text use the plural forms for 3. Other notices get the
            // default view.
            case 1:
                Resources res = context.getResources();
                if (message instanceof CombinedMessage) {
                    CombinedMessage condensedMessage = (CombinedMessage) message;
                    v = createBaseView();
                    v.setContentDescription(res.getQuantityString(R.plurals.haf_descr_messaging_combined, condensedMessage.getCount(), condensedMessage.getCount()));
                    String body = res.getQuantityString(R.plurals.haf_plural_message_combine, condensedMessage.getCount(), condensedMessage.getCount());
                    // Color 0 makes setTextColors fall back to the default message text color.
                    setTextColors(v, 0).setHeadText(v, null).setLeadText(v, body)
                            .setBodyText(v, null).setIcon(v, condensedMessage)
                            .setMoreVisible(v, true);
                } else {
                    v = createDefaultView(message);
                }
                break;
            // A combined notice gets the attribute layout, with the fixed combine label as both
            // its description and its body. Other notices get the normal attribute view.
            case 6:
                if (message instanceof CombinedMessage) {
                    CombinedMessage combinedMessage = (CombinedMessage) message;
                    v = LayoutInflater.from(context).inflate(R.layout.haf_view_tagged_attribute, null);
                    String description = context.getResources().getString(R.string.haf_attribute_combine);
                    v.setContentDescription(description);
                    setTextColors(v, 0).setBodyText(v, description).setIcon(v, combinedMessage)
                            .setMoreVisible(v, true);
                } else {
                    v = createAttributeView(message);
                }
                break;
            case 4:
                v = createStatusView(message);
                break;
            // Icon-only layout: it has a description built from the title and an icon, with no
            // text setters or colors.
            case 0:
                v = LayoutInflater.from(context).inflate(R.layout.haf_view_iconized_message, null);
                setContentDescription(v, message.getStyleType(), AppUiKt.getTitleOrEmpty(message), false);
                setIcon(v, message);
                break;
            // Inverse layout with the title as body. It is made clickable only when the notice has
            // a style.
            case 7:
                v = LayoutInflater.from(context).inflate(R.layout.haf_view_message_inverse, null);
                String inverseBody = AppUiKt.getTitleOrEmpty(message);
                setContentDescription(v, message.getStyleType(), AppUiKt.describeNotice(message), false);
                setTextColors(v, message.getSeverity()).setHeadText(v, message.getUrl())
                        .setLeadText(v, null).setBodyText(v, inverseBody).setIcon(v, message);
                if (message.getStyle() != null) {
                    v.setClickable(true);
                }
                break;
        }

        // Both tags are set on every view that reaches here, under separate tag ids.
        v.setTag(R.id.tag_tagged_message, message);
        v.setTag(R.id.tag_tagged_tag, tag);
        return v;
    }

    /**
     * Attribute layout whose title is its only text; no head or lead setter is called.
     */
    public View createAttributeView(Notice message) {
        View v;
        v = LayoutInflater.from(context).inflate(R.layout.haf_view_tagged_attribute, null);
        String body = AppUiKt.getTitleOrEmpty(message);
        setContentDescription(v, message.getStyleType(), body, false);
        setTextColors(v, message.getSeverity()).setBodyText(v, body).setIcon(v, message);
        return v;
    }

    /**
     * Base layout with the URL as head, no lead, and the title as body. The description uses
     * describeNotice rather than the title.
     */
    public View createStatusView(Notice message) {
        View v;
        v = createBaseView();
        String body = AppUiKt.getTitleOrEmpty(message);
        setContentDescription(v, message.getStyleType(), AppUiKt.describeNotice(message), false);
        setTextColors(v, message.getSeverity()).setHeadText(v, message.getUrl())
                .setLeadText(v, null).setBodyText(v, body).setIcon(v, message);
        return v;
    }

    @SuppressLint("InflateParams")
    public View createBaseView() {
        return LayoutInflater.from(context).inflate(R.layout.haf_view_rt_message, null);
    }

    /**
     * Base layout with the URL as head and the subtitle as the lead line. The more indicator is
     * requested as visible.
     */
    public View createDefaultView(Notice message) {
        View v;
        v = createBaseView();
        TextView text = v.findViewById(R.id.text_rt_message_lead);
        // The lead is limited to one line and cut with an ellipsis at the end.
        text.setSingleLine();
        text.setEllipsize(TextUtils.TruncateAt.END);
        String body = AppUiKt.getSubtitleOrEmpty(message);
        // The description joins the URL and subtitle with a space, using an empty string for a
        // null URL. For example, URL "Info" and subtitle "Delay" give "Info Delay". The tappable
        // flag follows moreEnabled.
        setContentDescription(v, message.getStyleType(), String.format("%s %s", message.getUrl() != null ? message.getUrl() : "", AppUiKt.getSubtitleOrEmpty(message)), moreEnabled);
        setTextColors(v, message.getSeverity()).setHeadText(v, message.getUrl()).setLeadText(v, body).setBodyText(v, null).setIcon(v, message).setMoreVisible(v, true);
        return v;
    }

    public RtMessageViewFactory setTextColors(View v, int color) {
        // A color of 0 means no severity color and is replaced by the default message text color.
        // Text views missing from a layout are skipped.
        if (color == 0) {
            color = context.getColor(R.color.haf_message_text);
        }
        TextView textHead = v.findViewById(R.id.text_rt_message_head);
        TextView textLead = v.findViewById(R.id.text_rt_message_lead);
        TextView textBody = v.findViewById(R.id.text_rt_message_text);
        if (textHead != null) {
            textHead.setTextColor(color);
        }
        if (textLead != null) {
            textLead.setTextColor(color);
        }
        if (textBody != null) {
            textBody.setTextColor(color);
        }
        return this;
    }

    public RtMessageViewFactory setIcon(View v, Notice message) {
        ImageView imageIcon = v.findViewById(R.id.image_rt_message_icon);
        // The icon name "empty" hides the icon; any other name is resolved to a drawable and
        // shown.
        if ("empty".equals(message.getIconName())) {
            imageIcon.setVisibility(View.GONE);
        } else {
            imageIcon.setImageDrawable(AccessibilityUtils.loadDrawable(context, AccessibilityUtils.resolveIconResource(context, message)));
            imageIcon.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public RtMessageViewFactory setHeadText(View v, String text) {
        TextView textHead = v.findViewById(R.id.text_rt_message_head);
        // A null text hides the head; otherwise the text is formatted and shown. The body and lead
        // setters below follow the same pattern.
        if (text != null) {
            AppUiKt.setFormattedText(textHead, text);
            textHead.setVisibility(View.VISIBLE);
        } else {
            textHead.setVisibility(View.GONE);
        }
        return this;
    }

    public RtMessageViewFactory setBodyText(View v, String text) {
        TextView textBody = v.findViewById(R.id.text_rt_message_text);
        if (text != null) {
            AppUiKt.setFormattedText(textBody, text);
            textBody.setVisibility(View.VISIBLE);
        } else {
            textBody.setVisibility(View.GONE);
        }
        return this;
    }

    public final void setContentDescription(View view, TalnolorDataTypes.MessageStyleType messageType, String message, boolean tappable) {
        // A null message leaves any earlier description on the view untouched.
        if (message == null) {
            return;
        }

        CharSequence description = AppUiKt.buildMessagingDescription(context, messageType, message, tappable);
        view.setContentDescription(description);
    }

    public RtMessageViewFactory setMoreVisible(View v, boolean visible) {
        // Does nothing unless moreEnabled is set. When visible, the view also gets a clickable
        // background, and the more arrow is toggled only if the layout has one.
        if (moreEnabled) {
            if (visible) AppUiKt.setClickableViewBackground(v);
            View acc = v.findViewById(R.id.image_rt_message_more);
            if (acc != null) {
                acc.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
        return this;
    }

    public RtMessageViewFactory setLeadText(View v, String text) {
        TextView textLead = v.findViewById(R.id.text_rt_message_lead);
        if (text != null) {
            AppUiKt.setFormattedText(textLead, text);
            textLead.setVisibility(View.VISIBLE);
        } else {
            textLead.setVisibility(View.GONE);
        }
        return this;
    }
}
