/*
 * A Kotlin no-argument function that has AppInfoUtils build a web view screen for the info stack
 * configurer's activity, then wraps it in a ShowView screen state.
 */
package app.menu.actions;

import de.talnolor.app.menu.navigationactions.InfoStackConfigurer;

import app.base.ScreenStack;
import app.core.screen.BaseScreen;
import app.ui.util.AppInfoUtils;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class WebViewSupplier extends Lambda implements Function0 {
    public final InfoStackConfigurer action;

    public WebViewSupplier(InfoStackConfigurer infoStackConfigurer) {
        super(0);
        this.action = infoStackConfigurer;
    }

    @Override // kotlin.jvm.functions.Function0
    public final ScreenStack.ScreenState invoke() {
        // Each invoke builds a new web view screen; nothing is reused between calls.
        BaseScreen webView = AppInfoUtils.createWebview(this.action.activity);
        return new ScreenStack.ScreenState.ShowView(webView);
    }
}
