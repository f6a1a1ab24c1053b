/*
 * Contract for the activity's screen navigation: two container slots (main and details), a stack
 * of MainStackAction entries, and operations to push, replace, remove and go back. Implementers
 * provide the abstract methods. Every default method only forwards to pushScreen, goBack or
 * getCurrentScreen, so changing those three changes all the aliases. ScreenState describes what a
 * slot shows: hidden, or one specific screen view.
 */
package app.base;

import kotlin.jvm.internal.Intrinsics;
import app.core.base.stack.MainStackAction;
import app.core.screen.BaseScreen;

import kotlin.jvm.internal.DefaultConstructorMarker;


public interface ScreenStack {
    /**
     * Container slot in which a screen is shown.
     */
    enum ScreenSlot {
        MAIN,
        DETAILS
    }

    void replaceScreen(final BaseScreen newRoot, final int transition);

    void showHome();

    /**
     * Every alias below passes transition through unchanged; callers in this code pass 7.
     */
    void pushScreen(final BaseScreen parent, final MainStackAction details, final int transition);

    void addScreen(final MainStackAction entry);

    BaseScreen getScreenView(final boolean detailView);

    void removeScreen(final BaseScreen screenView);

    MainStackAction getCurrentScreen();

    MainStackAction peekScreen();

    void setCurrentScreen(final MainStackAction entry);

    /** Takes the top screen off; false when there is nothing to go back to. */
    boolean goBack();

    /** The screen on top: the details screen when asked for and shown, else the main one. */
    BaseScreen getTopScreen(final boolean detailView);

    /**
     * Returns the same result as getCurrentScreen, as does getCurrentNavigationAction below.
     */
    default MainStackAction getCurrentAction() {
        return getCurrentScreen();
    }

    default MainStackAction getCurrentNavigationAction() {
        return getCurrentScreen();
    }

    /**
     * Discards goBack's result, so callers of popScreen and navigateBack cannot tell whether
     * anything was removed.
     */
    default void popScreen() {
        goBack();
    }

    default void navigateBack() {
        goBack();
    }

    /** Opens the screen on top of the stack of the action (the active stack when null). */
    default void push(final BaseScreen screen, final MainStackAction action, final int transition) {
        pushScreen(screen, action, transition);
    }

    /**
     * This overload and every other one without an action pass null as the action.
     */
    default void push(final BaseScreen screen, final int transition) {
        pushScreen(screen, null, transition);
    }

    default void navigate(final BaseScreen screen, final MainStackAction action, final int transition) {
        pushScreen(screen, action, transition);
    }

    default void navigateTo(final BaseScreen screen, final MainStackAction action, final int transition) {
        pushScreen(screen, action, transition);
    }

    default void navigateTo(final BaseScreen screen, final int transition) {
        pushScreen(screen, null, transition);
    }

    default void navigate(final BaseScreen screen, final int transition) {
        pushScreen(screen, null, transition);
    }

    default void show(final BaseScreen screen, final int transition) {
        pushScreen(screen, null, transition);
    }

    default void show(final BaseScreen screen, final MainStackAction action, final int transition) {
        pushScreen(screen, action, transition);
    }

    default void showScreen(final BaseScreen screen, final MainStackAction action, final int transition) {
        pushScreen(screen, action, transition);
    }

    default void openScreen(final BaseScreen screen, final MainStackAction action, final int transition) {
        pushScreen(screen, action, transition);
    }

    default void openScreen(final BaseScreen screen, final int transition) {
        pushScreen(screen, null, transition);
    }

    /**
     * Base for slot states. The constructor taking DefaultConstructorMarker only chains to the
     * no-argument one, and both subclasses here call it with null.
     */
    abstract class ScreenState {
        public ScreenState() {
        }

        public static final class HideState extends ScreenState {
            /**
             * Shared value: HideState carries no data, so this single instance can stand for any
             * hidden slot.
             */
            public static final HideState INSTANCE = new HideState();

            public HideState() {
                super(null);
            }

            public String toString() {
                return "Hide";
            }
        }

        public static final class ShowView extends ScreenState {
            public final BaseScreen talnolorView;

            public ShowView(BaseScreen baseScreen) {
                super(null);
                // A null screen is rejected here, so talnolorView is set for every constructed
                // ShowView.
                Intrinsics.checkNotNullParameter(baseScreen, "talnolorView");
                this.talnolorView = baseScreen;
            }

            public String toString() {
                // For example, this gives "ShowView(" followed by the screen's own toString and
                // ")".
                StringBuilder s = new StringBuilder("ShowView(");
                s.append(this.talnolorView);
                s.append(')');
                return s.toString();
            }

            /**
             * Value equality on the wrapped screen: two ShowView states for the same screen are
             * equal, and hashCode agrees by using that screen's hash.
             */
            public boolean equals(Object obj) {
                if (this != obj) {
                    return (obj instanceof ShowView) && Intrinsics.areEqual(this.talnolorView, ((ShowView) obj).talnolorView);
                }
                return true;
            }

            public int hashCode() {
                BaseScreen baseScreen = this.talnolorView;
                if (baseScreen != null) {
                    return baseScreen.hashCode();
                }
                return 0;
            }
        }

        public ScreenState(DefaultConstructorMarker marker) {
            this();
        }
    }
}
