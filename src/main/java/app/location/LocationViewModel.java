/*
 * Holds the state for a screen about one connection product: LiveData for a result resource and a
 * loading flag, plus the profile, context holder and product given at construction. The imported
 * ContextHolder shadows app.location.ContextHolder. The title and subtitle fields start null and
 * must be assigned before use.
 */
package app.location;

import app.wellalin.request.ContextHolder;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.model2.Resource;
import app.profile.data.Profile;
import app.request.connection.ConnectionProduct;

public class LocationViewModel extends ViewModel {

    public final MutableLiveData<Resource<ConnectionProduct>> results = new MutableLiveData<>();
    public final MutableLiveData<Resource<Boolean>> loadingState = new MutableLiveData<>();

    public final Profile repository;
    public final ContextHolder holder;
    public final ConnectionProduct item;

    public MutableLiveData<CharSequence> titleText;
    public MutableLiveData<CharSequence> subtitleText;

    public LocationViewModel(Profile repository, ContextHolder holder, ConnectionProduct item) {
        this.repository = repository;
        this.holder = holder;
        this.item = item;
    }
}
