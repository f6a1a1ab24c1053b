/*
 * Builds display texts from a stop's filtered notices, which are already in items when the super
 * constructor returns. For each notice, summaryText receives spacing, the notice's title when its
 * tag style is TEXT_ICON, and a space carrying a ColorSpan in the notice's color. detailText
 * receives each non-empty messaging description followed by ";". stopIndexes collects the colors
 * in notice order.
 */
package app.ui.connection;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.menu.messages.MessageContainer;
import app.menu.messages.MessageTag;
import app.menu.messages.MessageTag.TagStyle;
import app.model2.MessageSource;
import app.model2.Notice;
import app.ui.text.ColorSpan;
import app.ui.util.AppUiKt;
import app.core.util.AccessibilityUtils;

public class LocationInfoText<T extends MessageSource> extends BaseItemLoader<T> {
    /**
     * Holds one message color per notice, in item order, whatever its name suggests.
     */
    public final List<Integer> stopIndexes = new ArrayList();
    public SpannableStringBuilder summaryText = new SpannableStringBuilder();
    public SpannableStringBuilder detailText = new SpannableStringBuilder();

    public LocationInfoText(Context context, MessageContainer messageContainer, T t) {
        super(context, messageContainer, t);
        this.stopIndexes.clear();
        for (int i = 0; i < this.items.size(); i++) {
            Notice notice = this.items.get(i);
            this.summaryText.append(" ");
            MessageTag messageTag = null;
            if (messageContainer != null) {
                messageTag = messageContainer.findTag(notice);
            }
            // Only TEXT_ICON tags put the title into the summary; all other notices add spacing
            // and a color mark only.
            if (messageTag != null && messageTag.style == TagStyle.TEXT_ICON) {
                SpannableStringBuilder spannableStringBuilder = this.summaryText;
                spannableStringBuilder.append(" ").append(AppUiKt.getTitleOrEmpty(notice)).append(" ");
            }
            int color = AccessibilityUtils.getMessageColor(context, notice);
            // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text appended later does not take on this
            // color.
            this.summaryText.append(" ", new ColorSpan(context, color), 33);
            this.stopIndexes.add(Integer.valueOf(color));
            CharSequence buildMessagingDescription = AppUiKt.buildMessagingDescription(context, notice.getStyleType(), AppUiKt.getTitleOrEmpty(notice), false);
            // Empty descriptions add nothing, not even the separator; for example, descriptions A,
            // empty and B give "A;B;".
            if (!TextUtils.isEmpty(buildMessagingDescription)) {
                this.detailText.append(buildMessagingDescription);
                this.detailText.append(";");
            }
        }
    }
}
