/*
 * Drives the trip planner's request form. The request lives in a ConnectionRequestHolder, and the
 * form edits it through LocationInput and a date-time input. Origin, destination and via pickers
 * open as MapSearchScreen instances, each under a result key that RequestResultListener listens
 * on. The pick is written into the field named by the result id. Requests run through
 * performRequest with RequestHandler, whose success path records history and launches
 * ShowResultScreenCoroutine. In the constructor, triggerLazy must be set before locationInput and
 * the input builder, because both call getTriggerListener().
 */
package app.planner;

import android.os.Bundle;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.LifecycleOwnerKt;

import com.google.android.material.snackbar.Snackbar;
import de.talnolor.messaging.FcmExecutors;

import de.talnolor.app.MainConfig;
import de.talnolor.app.dataflow.FragmentResultManager;
import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.tracking.Webbug;

import app.base.AppConfig;
import app.base.ScreenStack;
import app.base.permission.PermissionCheckObservable;
import app.base.permission.PermissionChecker;
import app.common.BaseRequestScreen;
import app.connection.details.ConnectionRequestScreen;
import app.connection.details.RequestResultFragment;
import app.core.screen.BaseScreen;
import app.input.InputController;
import app.input.datetime.DateTimeInput;
import app.input.datetime.DateTimeSetter;
import app.input.location.LocationInput;
import app.input.selection.DateTimeSelection;
import app.location.request.LocationRequestConfig;
import app.core.search.SearchRequestOptions;
import app.menu.callbacks.BundleCallback;
import app.model2.history.HistoryManager;
import app.planner.header.HeaderViewModel;
import app.profile.repository.ProfileRepository;
import app.request.connection.ConnectionProduct;
import app.request.connection.ConnectionRequestFactory;
import app.screens.MapSearchScreen;
import app.search.support.ConnectionRequestHolder;
import app.search.support.SearchTriggerCallback;
import app.ui.util.AppUiKt;
import app.util.AppUtils;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ConnectionRequestActions
  extends BaseRequestScreen {
  /**
   * The PermissionChecker is created only when requestCurrentLocationIfNeeded first reads it.
   */
  public final Lazy stateLazy;
  /**
   * It creates a single SearchTriggerListener, which the location input, the date-time input and
   * the options screen share.
   */
  public final Lazy triggerLazy;
  public final boolean compactStyle;
  public final RequestResultListener resultListener;
  public final LocationInput locationInput;
  public final DateTimeInput dateTimeInput;
  public final DateTimeSelection dateTimeSelection;
  public final HeaderViewModel viewModel;
  public final BaseScreen screen;
  /**
   * This is not final and is read at the time of each trigger, so a changed mode applies to later
   * inputs.
   */
  public MainConfig.SearchTrigger searchTrigger;
  /**
   * When this is null, results open as a full ConnectionScreen; otherwise they are shown in this
   * fragment's bottom area.
   */
  public RequestResultFragment resultFragment;
  public RequestCallback requestCallback;
  public final ConnectionRequestHolder<ConnectionProduct> requestHolder;

  @Override
  public void setLoading(boolean loading) {
    // The null token removes every pending callback and message on the handler before the new
    // loading state is published.
    handler.removeCallbacksAndMessages(null);
    viewModel.loading.setValue(loading);
  }

  public ConnectionRequestActions(HeaderViewModel viewModel, BaseScreen screen, MainConfig.SearchTrigger searchTrigger, ComponentActivity activity, ScreenStack viewNavigation, PermissionCheckObservable permissionRequestHandler, ConnectionRequestHolder<ConnectionProduct> requestHolder) {
    super(activity, viewNavigation, permissionRequestHandler);
    this.viewModel = viewModel;
    this.screen = screen;
    this.searchTrigger = searchTrigger;
    this.requestHolder = requestHolder;
    // The value comes from the config, with false when the key is absent.
    this.compactStyle = AppConfig.instance.getBoolean("REQUEST_COMPACT_STYLE", false);

    this.stateLazy = AppUiKt.lazyDefault(() -> new PermissionChecker(context));

    this.triggerLazy = AppUiKt.lazyDefault(() -> new SearchTriggerListener());

    this.resultListener = new RequestResultListener();
    this.requestCallback = new RequestHandler();

    this.locationInput = new LocationInput(activity, requestHolder, getTriggerListener());

    InputController.Builder builder = new InputController.Builder(activity, viewNavigation);
    builder.parentScreen = screen;
    builder.lifecycleOwner = viewModel;
    builder.uiHandler = viewModel;
    builder.searchTriggerCallback = getTriggerListener();
    builder.compactLayout = compactStyle;
    InputController input = builder.create();

    this.dateTimeInput = input;
    // The builder's product is used both as a DateTimeInput and as a DateTimeSelection, so this
    // cast needs a class that implements both.
    this.dateTimeSelection = (DateTimeSelection)this.dateTimeInput;

    // The supplier reads selectedField on every call, so the view model always sees the field
    // chosen most recently.
    viewModel.selectedFieldSupplier = () -> locationInput.selectedField;

    // The three keys share one listener, which takes the field from the result bundle's ResultId
    // rather than from the key.
    FragmentResultManager.INSTANCE.addListener("connectionStartLocationSelection", screen, this.resultListener);
    FragmentResultManager.INSTANCE.addListener("connectionTargetLocationSelection", screen, this.resultListener);
    FragmentResultManager.INSTANCE.addListener("connectionViaLocationSelection", screen, this.resultListener);
  }

  public final SearchTriggerListener getTriggerListener() {
    return (SearchTriggerListener)this.triggerLazy.getValue();
  }

  /**
   * Both outcomes store the request in ConnectionRequestFactory.instance, even when this object
   * was built with a different holder.
   */
  public final class RequestHandler
    implements RequestCallback {
    @Override
    public void onError(ConnectionProduct requestParams, String message) {
      ConnectionRequestFactory.instance.setRequest(requestParams);
      // The toast appears only when a message is present; a null message fails silently.
      if (message != null) {
        AppUiKt.showToastOnUiThread(ConnectionRequestActions.this.context, message, 1);
      }
    }

    @Override
    public void onSuccess(ConnectionProduct requestParams, boolean replace) {
      ConnectionRequestFactory.instance.setRequest(requestParams);
      // The history receives a new ConnectionProduct built from the parameters, not the parameter
      // object itself.
      HistoryManager.getRequestHistory().add(new ConnectionProduct(requestParams));
      ConnectionRequestActions actions = ConnectionRequestActions.this;
      // launchWhenStarted runs the coroutine only once the screen's lifecycle is at least STARTED.
      LifecycleOwnerKt.getLifecycleScope(actions.screen).launchWhenStarted(new ShowResultScreenCoroutine(actions, requestParams, replace, null));
    }
  }

  public final void openOptions() {
    Webbug.trackEvent("tripplanner-options-pressed");
    // The options screen gets the same holder and trigger listener, so changes made there reach
    // this request and can start a search.
    screenStack.replaceScreen(new ConnectionRequestScreen(this.requestHolder, getTriggerListener()), 7);
  }

  /**
   * The origin search is pre-filled with the current start's name when there is one. The
   * current-position, current-trip and unresolved-input options come from the config. Its result
   * comes back under the start key with field 100.
   */
  public final void openOrigin() {
    Webbug.trackEvent("tripplanner-origin-pressed");

    ConnectionProduct request = this.requestHolder.getRequest();

    MapSearchScreen locationScreen = new MapSearchScreen();
    SearchRequestOptions searchOptions = new SearchRequestOptions();
    String hint = context.getString(R.string.haf_hint_start);
    searchOptions.allowCurrentPosition = AppConfig.instance.getBoolean("REQUEST_START_CURRENT_POS", true);
    searchOptions.showMapOption = true;
    searchOptions.allowCurrentTrip = AppConfig.instance.getBoolean("REQUEST_START_CURRENT_TRIP", false);
    searchOptions.initialText = ((null != request && null != request.start) ? request.start.getName() : null);
    searchOptions.hint = hint;
    searchOptions.allowUnresolvedInput = AppConfig.instance.getBoolean("REQUEST_ALLOW_UNRESOLVED_INPUT", false);

    String requestKey = "connectionStartLocationSelection";
    FcmExecutors.setParameters(locationScreen, searchOptions, requestKey, 100);
    locationScreen.title = hint;
    // The content screen may not exist yet, and in that case only the screen's own title is set.
    if (null != locationScreen.contentScreen) locationScreen.contentScreen.setTitle(hint);

    screenStack.replaceScreen(locationScreen, 7);
  }

  public final void openDestination() {
    Webbug.trackEvent("tripplanner-destination-pressed");

    ConnectionProduct request = this.requestHolder.getRequest();

    MapSearchScreen locationScreen = new MapSearchScreen();
    SearchRequestOptions searchOptions = new SearchRequestOptions();
    String hint = context.getString(R.string.haf_hint_target);

    // The current-position option is offered only when the request already has a start, so origin
    // and destination cannot both ask for it through here.
    searchOptions.setAllowCurrentPosition((null != request && null != request.start));
    searchOptions.showMapOption = true;
    searchOptions.showCalendar = true;
    searchOptions.initialText = ((null != request && null != request.target) ? request.target.getName() : null);
    searchOptions.hint = hint;
    searchOptions.allowUnresolvedInput = AppConfig.instance.getBoolean("REQUEST_ALLOW_UNRESOLVED_INPUT", false);

    String requestKey = "connectionTargetLocationSelection";
    FcmExecutors.setParameters(locationScreen, searchOptions, requestKey, 200);
    locationScreen.title = hint;
    if (null != locationScreen.contentScreen) locationScreen.contentScreen.setTitle(hint);

    screenStack.replaceScreen(locationScreen, 7);
  }

  /** The location search for the via at the index; the pick goes to field 300 + index. */
  public final void openVia(int index) {
    ConnectionProduct request = this.requestHolder.getRequest();
    MapSearchScreen locationScreen = new MapSearchScreen();
    SearchRequestOptions searchOptions = new SearchRequestOptions();
    String hint = context.getString(R.string.haf_planner_via);
    // The via name is read only when a via exists at that index.
    searchOptions.initialText = null != request && null != request.getVia(index) ? request.getVia(index).getName() : null;
    searchOptions.hint = hint;
    searchOptions.allowCurrentPosition = false;
    FcmExecutors.setParameters(locationScreen, searchOptions, "connectionViaLocationSelection", LocationInput.FIELD_VIA + index);
    locationScreen.title = hint;
    screenStack.replaceScreen(locationScreen, 7);
  }

  /**
   * Exchanges origin and destination in a new request built from the current one, so A→B becomes
   * B→A. When connection-option profiles are enabled, the active profile is cleared first. The
   * holder must contain a request, because request.target is read without a null check.
   */
  public final void swapLocations() {
    MainConfig mainConfig = MainConfig.instance;

    if (mainConfig.isConnOptionsProfilesEnabled()) {
      ProfileRepository repository = AppUiKt.getProfileStorage();
      repository.setActiveProfile(null);
    }

    ConnectionProduct request = this.requestHolder.getRequest();
    ConnectionProduct updateRequest = new ConnectionProduct(request);
    updateRequest.start = request.target;
    updateRequest.target = request.start;
    this.requestHolder.setRequest(updateRequest);
  }

  // 100 is the origin field, 200 the destination field
  public final void applyRequest(ConnectionProduct request) {
    this.locationInput.setLocation(request.start, 100);
    this.locationInput.setLocation(request.target, 200);
    // After the locations are set, the origin field becomes the selected field again.
    this.locationInput.selectedField = Integer.valueOf(100);
    this.dateTimeSelection.setSelectionEnabled(true);
    this.dateTimeInput.setDate(request.date);
    // The holder is updated last, after the inputs already show the request's locations and date.
    this.requestHolder.setRequest(request);
  }

  /**
   * Puts the current-position location into the given field (100 origin, 200 destination) and
   * resets the date with applySearchTimeReset. It then asks the location service for a fix with
   * the default config.
   */
  public final void setCurrentLocation(int mode) {
    Location location = AppUiKt.getCurrentPositionLocation(context);
    this.locationInput.setLocation(location, mode);

    DateTimeSetter dateTimeSetter = this.dateTimeInput;
    dateTimeSetter.setDate(AppUiKt.applySearchTimeReset(dateTimeSetter.getDate()));

    AppUiKt.getLocationService(context).requestLocation(LocationRequestConfig.defaultConfig());
  }

  /**
   * Runs only when the location permission is granted and location is enabled, and it requires a
   * request in the holder. With a mode other than ON_DEMAND, or with any location already set, the
   * origin is refreshed only if the start has type 98. With ON_DEMAND and both locations empty,
   * the origin is filled. In every case the destination is refreshed if the target has type 98.
   */
  public final void requestCurrentLocationIfNeeded() {
    PermissionChecker state = (PermissionChecker)this.stateLazy.getValue();
    if (state.hasPermission() && AppUtils.isLocationEnabled(context)) {
      ConnectionProduct request = this.requestHolder.getRequest();
      MainConfig mainConfig = MainConfig.instance;
      if (mainConfig.getRequestInitCurrentPosMode() != MainConfig.RequestInitCurrentPosMode.ON_DEMAND
          || null != request.start || null != request.target) {
        if (null != request.start && request.start.getType() == 98) {
          setCurrentLocation(100);
        }
      } else {
        setCurrentLocation(100);
      }
      if (null != request.target && request.target.getType() == 98) {
        setCurrentLocation(200);
      }
    }
  }

  public final void setRequestedMode(Integer mode) {
    // A null value or -1 leaves the current selection unchanged.
    if (null != mode && mode != -1) this.locationInput.selectedField = mode;
  }

  /** The origin field takes the next picked location. */
  public final void focusOrigin() {
    setRequestedMode(LocationInput.FIELD_START);
  }

  /** The destination field takes the next picked location. */
  public final void focusDestination() {
    setRequestedMode(LocationInput.FIELD_TARGET);
  }

  /**
   * Returns without showing anything when the screen has no view or the view has no root. The
   * snackbar is anchored to the android.R.id.content view, and a null content view shows nothing.
   */
  public final void showSnackbar(String message, String action, Function0<Unit> actionCallback) {
    View view = this.screen.getView();
    if (null == view) {
      return;
    }
    View rootView = view.getRootView();
    if (null == rootView) {
      return;
    }
    View content = rootView.findViewById(android.R.id.content);
    if (null != content) {
      Snackbar snackbar = AppUiKt.createSnackbar(content, message, -1);
      snackbar.setAction(action, new SnackbarActionListener(action, actionCallback));
      snackbar.show();
    }
  }

  public final void triggerRequest(boolean lastRequest) {
    // The tracking event is tagged with type "initial" before the request is sent.
    Webbug.trackEvent("tripplanner-request-triggered", new Webbug.KeyValue[] { new Webbug.KeyValue("type", "initial") });

    // The request currently in the holder is sent, and RequestHandler receives the result.
    performRequest(this.screen, this.requestHolder.getRequest(), lastRequest, this.requestCallback);
  }

  public final void release() {
    // The selection is detached before the input is released.
    this.dateTimeSelection.detach();
    this.dateTimeInput.release();
  }

  public final class RequestResultListener implements BundleCallback {
    @Override
    public void onResult(String requestKey, Bundle result) {
      // The location is rebuilt from the bundle's string, and a missing ResultId falls back to
      // 100, the origin field.
      ConnectionRequestActions.this.locationInput.setLocation(Location.createLocation(result.getString("LocationSearch.ResultLocation")), result
          .getInt("LocationSearch.ResultId", 100));
    }
  }

  /**
   * MANUAL_ONLY never starts a search. LOCATION_INPUT starts one only for LAST_LOCATION, and every
   * other mode starts one for any trigger type. Both locations must then be set. A start of type
   * 98 starts a search only when REQUEST_RESOLVE_CURRENT_POS_INSTANTLY is false. For example,
   * LOCATION_INPUT with type ANY does nothing.
   */
  public final class SearchTriggerListener implements SearchTriggerCallback {
    @Override
    public void onTrigger(SearchTriggerCallback.TriggerType triggerType) {
      ConnectionRequestActions actions = ConnectionRequestActions.this;
      MainConfig.SearchTrigger searchTrigger = actions.searchTrigger;
      if (searchTrigger != MainConfig.SearchTrigger.MANUAL_ONLY
          && (searchTrigger != MainConfig.SearchTrigger.LOCATION_INPUT || triggerType == SearchTriggerCallback.TriggerType.LAST_LOCATION)) {
        ConnectionProduct request = actions.requestHolder.getRequest();
        Location start = request.start;
        if (null != start && null != request.target
            && (start.getType() != 98 || !AppConfig.instance.getBoolean("REQUEST_RESOLVE_CURRENT_POS_INSTANTLY", true))) {
          actions.triggerRequest(false);
        }
      }
    }
  }

  /** With the shared request holder, as the planner's own screens have it. */
  public ConnectionRequestActions(HeaderViewModel viewModel, BaseScreen screen, MainConfig.SearchTrigger searchTrigger, ComponentActivity activity, ScreenStack viewNavigation, PermissionCheckObservable permissionRequestHandler) {
    this(viewModel, screen, searchTrigger, activity, viewNavigation, permissionRequestHandler, ConnectionRequestFactory.instance);
  }

  // Bit 0x40 of the mask selects the shared default request holder
  public ConnectionRequestActions(HeaderViewModel viewModel, BaseScreen screen, MainConfig.SearchTrigger searchTrigger, ComponentActivity activity, ScreenStack viewNavigation, PermissionCheckObservable permissionRequestHandler, ConnectionRequestHolder requestHolder, int defaultsMask) {
    // Mask 0x41 has bit 0x40 set and uses ConnectionRequestFactory.instance; mask 0x01 keeps the
    // holder that was passed in.
    this(viewModel, screen, searchTrigger, activity, viewNavigation, permissionRequestHandler, (defaultsMask & 0x40) != 0 ? ConnectionRequestFactory.instance : requestHolder);
  }
}
