package app.stationtable.board;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.base.ScreenStack;
import app.base.permission.PermissionCheckObservable;
import app.core.screen.BaseScreen;
import app.input.location.LocationInputHelper;
import app.search.support.board.WellaLinContext;
import app.search.support.stationtable.StationTableRequestFactory;
import app.ui.util.AppUiKt;
import app.wellalin.request.WellaLinRequestFragment;

import de.talnolor.app.menu.NavigationAction;
import de.talnolor.common.R;

/**
 * The station board form as a screen of its own: it shows the board form, which edits the shared
 * station board request (requestParams), and can be told to locate the user or search at once.
 */
public class WellaLinScreen extends BaseScreen {
    public final StationTableRequestFactory requestParams = StationTableRequestFactory.instance;
    public WellaLinRequestFragment form;
    public FrameLayout content;
    /** A search asked for before the form was shown. */
    public Runnable pendingStart;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitle(R.string.haf_nav_title_timetable);
        content = new FrameLayout(requireContext());
        content.setId(View.generateViewId());
        return content;
    }

    /** The form goes in once this screen's view exists (the child container needs it). */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (form == null) {
            form = new WellaLinRequestFragment();
        }
        getChildFragmentManager().beginTransaction().replace(content.getId(), form).commitNowAllowingStateLoss();
        if (pendingStart != null) {
            Runnable start = pendingStart;
            pendingStart = null;
            start.run();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        content = null;
    }

    public WellaLinContext getWellaLinRequestParams() {
        return requestParams.getRequest();
    }

    /**
     * Locates the user (autoLocate, when the request has no location yet) or searches the request,
     * once the form is shown.
     */
    public void startLocationSearch(Activity activity, ScreenStack screenStack, PermissionCheckObservable permissionCheck,
                                    boolean autoLocate, NavigationAction navigationAction) {
        Runnable start = () -> {
            WellaLinContext request = getWellaLinRequestParams();
            if (autoLocate && (request == null || request.location == null)) {
                LocationInputHelper helper = form.getLocationHelper();
                if (helper != null) {
                    helper.requestLocation(AppUiKt.getCurrentPositionLocation(activity), LocationInputHelper.FIELD_STATION);
                }
            } else {
                form.startRequest(activity, screenStack, form, false, navigationAction);
            }
        };
        if (content != null && form != null) {
            start.run();
        } else {
            pendingStart = start;
        }
    }
}
