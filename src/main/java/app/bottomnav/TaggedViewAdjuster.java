package app.bottomnav;

import android.view.View;
import android.view.ViewGroup;

import de.talnolor.common.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * View adjuster for views that have a <code>tag</code>. This class examines the children
 * of a viewgroup (up to a nesting depth of 3) and checks whether the tag for a view matches,
 * if so the view gets adjusted.
 *
 * Possible tags for the views:
 * - <b>M|left|top|right|bottom</b>: target will have its margins updated for all given edges
 * - <b>P|left|top|right|bottom</b>: target will have its padding updated for all given edges
 * - <b>T|left|top</b>: target will have its translation updated (left: x, top: y)
 *
 * The tag type must always be first and followed by at least 1 edge.
 * The original values are stored as view tags on first use and the offsets are added to them.
 */

public class TaggedViewAdjuster {
    // tag Types also these are the tags
    public enum UpdateType {
        Margin("M"),
        Padding("P"),
        Translation("T");

        /**
         * Keyed by toString(), which returns the tag letter, so lookups use "M", "P" or "T".
         */
        public static Map<String, UpdateType> byTag = new HashMap<>();

        static {
            for (UpdateType updateType : values()) {
                byTag.put(updateType.toString(), updateType);
            }
        }

        public final String tag;

        UpdateType(String tag) {
            this.tag = tag;
        }

        @Override
        public String toString() {
            return tag;
        }
    }

    ;

    public static class TagSpec {
        public UpdateType type;
        public boolean updateLeft;
        public boolean updateTop;
        public boolean updateRight;
        public boolean updateBottom;

        /**
         * Throws IllegalArgumentException for an unknown type letter. Edges are found by
         * substring, so "M|left|bottom" sets only left and bottom.
         */
        public TagSpec(String tag) {
            String[] subTags = tag.split("\\|");
            String typeTag = subTags[0];
            UpdateType type = UpdateType.byTag.get(typeTag);
            if (type != null) {
                this.type = type;
            } else {
                throw new IllegalArgumentException(typeTag);
            }

            updateLeft = tag.contains("left");
            updateTop = tag.contains("top");
            updateRight = tag.contains("right");
            updateBottom = tag.contains("bottom");
        }

        @Override
        public String toString() {
            return TagSpec.class.getSimpleName()
                    + ": updateType " + type + "; "
                    + "updateLeft " + updateLeft + "; "
                    + "updateTop " + updateTop + "; "
                    + "updateRight " + updateRight + "; "
                    + "updateBottom " + updateBottom + "; ";
        }
    }

    /**
     * matches() needs the whole tag to fit. "P|top" and "P|top|top" pass, while "P" or "P|" are
     * skipped without error.
     */
    public static final Pattern tagPattern = Pattern.compile("(T|M|P)(\\|(left|top|right|bottom))+");

    /**
     * Original margins, padding or translation of a view, stored once as a view tag.
     */
    public static class Insets {
        public int left, top, right, bottom = 0;

        public Insets(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }

    public ViewGroup root;

    public TaggedViewAdjuster(ViewGroup root) {
        this.root = root;
    }

    /**
     * Added to the stored originals on every call, never to current values. Set these before
     * calling applyToChildren.
     */
    public int offsetLeft;
    public int offsetTop;
    public int offsetRight;
    public int offsetBottom;


    // recursively walk the viewgroup to check for tags and apply changes accordingly
    public final void applyToChildren(ViewGroup root, int recursionDepth) {
        // A call with depth 0 handles the root's children and three levels below them; a call with
        // depth 4 returns at once.
        if (recursionDepth > 3) {
            return;
        }

        for (int i = 0; i < root.getChildCount(); i++) {
            View view = root.getChildAt(i);

            // Read viewtag and parse it to get the type of edit
            Object tag = view.getTag();
            if (tag instanceof String && tagPattern.matcher((String) tag).matches()) {
                TagSpec spec = new TagSpec((String) tag);
                Insets insets = null;

                switch (spec.type) {
                    // Originals are saved only on first use. Later calls recompute from them, so
                    // offsets never add up: left 16 plus offset 8 gives 24 on every call.
                    case Margin:
                        // saves the original margins, only needed when a margin property is edited
                        if (view.getTag(R.id.tag_original_margins) == null) {
                            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
                                view.setTag(R.id.tag_original_margins, new Insets(marginParams.leftMargin, marginParams.topMargin, marginParams.rightMargin, marginParams.bottomMargin));
                            }
                        }

                        // Views whose layout params carry no margins are left unchanged.
                        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();

                            // edit the margins for the correct direction and calculate new margin
                            Object offsets = view.getTag(R.id.tag_original_margins);
                            if (offsets != null && offsets instanceof Insets) {
                                insets = (Insets) offsets;
                            } else {
                                insets = new Insets(0, 0, 0, 0);
                            }
                            // Edges not named in the tag keep their current margin.
                            layoutParams.setMargins(spec.updateLeft ? insets.left + offsetLeft : layoutParams.leftMargin,
                                    spec.updateTop ? insets.top + offsetTop : layoutParams.topMargin,
                                    spec.updateRight ? insets.right + offsetRight : layoutParams.rightMargin,
                                    spec.updateBottom ? insets.bottom + offsetBottom : layoutParams.bottomMargin
                            );
                        }
                        break;
                    // Padding always exists, so unlike margins it is always saved and applied.
                    case Padding:
                        // saves the original padding, only needed when the padding property is edited
                        if (view.getTag(R.id.tag_original_padding) == null) {
                            view.setTag(R.id.tag_original_padding, new Insets(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom()));
                        }

                        Object offsets = view.getTag(R.id.tag_original_padding);
                        Insets paddingOffsets;
                        if (offsets != null && offsets instanceof Insets) {
                            paddingOffsets = (Insets) offsets;
                        } else {
                            paddingOffsets = new Insets(0, 0, 0, 0);
                        }

                        view.setPadding(spec.updateLeft ? paddingOffsets.left + offsetLeft : view.getPaddingLeft(),
                                spec.updateTop ? paddingOffsets.top + offsetTop : view.getPaddingTop(),
                                spec.updateRight ? paddingOffsets.right + offsetRight : view.getPaddingRight(),
                                spec.updateBottom ? paddingOffsets.bottom + offsetBottom : view.getPaddingBottom());
                        break;
                    // Translation stores only x and y, truncated to whole pixels; right and bottom
                    // flags have no effect here.
                    case Translation:
                        // saves the original translation
                        if (view.getTag(R.id.tag_original_translation) == null) {
                            view.setTag(R.id.tag_original_translation, new Insets((int) view.getTranslationX(), (int) view.getTranslationY(), 0, 0));
                        }
                        offsets = view.getTag(R.id.tag_original_translation);
                        if (offsets != null && offsets instanceof Insets) {
                            insets = (Insets) offsets;
                        } else {
                            insets = new Insets(0, 0, 0, 0);
                        }

                        view.setTranslationX(spec.updateLeft ? insets.left + offsetLeft : view.getTranslationX());
                        view.setTranslationY(spec.updateTop ? insets.top + offsetTop : view.getTranslationY());
                        break;
                    default:
                        throw new IllegalArgumentException("UpdateType not supported: " + spec.type);
                }
            }

            // add +1 to recursiondepth because we just visited a child
            if (view instanceof ViewGroup) {
                // Child groups are searched whether or not their parent carried a tag.
                applyToChildren((ViewGroup) view, recursionDepth + 1);
            }
        }
    }
}
