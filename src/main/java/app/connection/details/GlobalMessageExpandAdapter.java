/*
 * Supplies an ExpandView with the parts of a global message: a header with the localized title, a
 * single text view as the body, and no footer. How the header behaves depends on whether the
 * config has a localized "link" value. With a link, tapping the header opens it in a WebViewScreen
 * pushed onto the screen stack. Without one, tapping toggles the ExpandView open and closed and
 * swaps the indicator icon. All text is read from the config through getLocalizedValue with the
 * keys "title", "link" and "text".
 */
package app.connection.details;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.ScreenStack;
import app.search.support.GlobalMessageConfig;
import app.core.screen.BaseScreen;
import app.core.screen.WebViewScreen;

import de.talnolor.android.R;
import de.talnolor.ui.view.ExpandView;

import java.util.Collections;
import java.util.List;

public class GlobalMessageExpandAdapter implements ExpandView.ContentProvider {

    /**
     * Toggle handler, used only when the message has no link. It flips the bound ExpandView and
     * keeps the indicator icon matched to the new state.
     */
    public class ExpandClickListener implements View.OnClickListener {
        public final ImageView icon;

        public ExpandClickListener(ImageView imageView) {
            this.icon = imageView;
        }

        @Override
        public void onClick(View view) {
            ExpandView expandView = GlobalMessageExpandAdapter.this.expandView;
            expandView.setExpanded(!expandView.expanded);
            // The expanded flag is read again after setExpanded, so the icon shows collapse when
            // the view is now open and expand when it is closed.
            this.icon.setImageResource(GlobalMessageExpandAdapter.this.expandView.expanded ? R.drawable.haf_ic_collapse : R.drawable.haf_ic_expand);
        }
    }

    /**
     * Header handler for messages that carry a link; it holds the localized URL string.
     */
    public class LinkClickListener implements View.OnClickListener {
        public final String link;

        public LinkClickListener(String str) {
            this.link = str;
        }

        @Override
        public void onClick(View view) {
            WebViewScreen screen = new WebViewScreen(this.link, null, false, false, false, null);
            // The web screen is pushed onto the ScreenStack given to the adapter at construction.
            GlobalMessageExpandAdapter.this.host.push(screen, 7);
        }
    }

    public final GlobalMessageConfig content;
    /**
     * The view this adapter fills; the toggle handler reads and flips its expanded flag.
     */
    public final ExpandView expandView;
    public final ScreenStack host;

    public GlobalMessageExpandAdapter(ScreenStack screenStack, BaseScreen baseScreen, GlobalMessageConfig globalMessageConfig, ExpandView expandView2) {
        this.host = screenStack;
        this.content = globalMessageConfig;
        this.expandView = expandView2;
    }

    @Override
    public ViewGroup createHeader(ViewGroup viewGroup) {
        Context context = viewGroup.getContext();
        // The header is inflated with attachToRoot set to false, so the caller decides where it is
        // added.
        ViewGroup viewGroup2 = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.haf_bnav_global_message_title, viewGroup, false);
        ((TextView) viewGroup2.findViewById(R.id.haf_bnav_title_text)).setText(this.content.getLocalizedValue(context, "title"));
        ImageView imageView = (ImageView) viewGroup2.findViewById(R.id.haf_bnav_action_indicator);
        String link = this.content.getLocalizedValue(context, "link");
        // A localized link decides the header mode. A present link means navigation with a next
        // arrow; no link means expand and collapse, starting with the expand icon.
        if (link != null) {
            viewGroup2.setOnClickListener(new LinkClickListener(link));
            imageView.setImageResource(de.talnolor.common.R.drawable.haf_ic_next);
        } else {
            viewGroup2.setOnClickListener(new ExpandClickListener(imageView));
            imageView.setImageResource(R.drawable.haf_ic_expand);
        }
        return viewGroup2;
    }

    @Override
    public List<View> createContent(ViewGroup viewGroup) {
        TextView textView = (TextView) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.haf_bnav_global_message_text, viewGroup, false);
        textView.setText(this.content.getLocalizedValue(viewGroup.getContext(), "text"));
        // The body is always exactly one TextView, and singletonList is immutable, so callers
        // cannot add to it.
        return Collections.singletonList(textView);
    }

    @Override
    public List<View> createFooter(ViewGroup viewGroup) {
        // No footer is shown: an empty, immutable list.
        return Collections.emptyList();
    }
}
