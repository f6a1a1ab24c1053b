package news.feed.model;

import androidx.lifecycle.Transformations;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.LiveData;

import app.core.data.rss.RssDataSource;


/**
 * Base view model for representing a rss datasource that can be
 * loaded asynchronously, exposing live data objects that can be
 * used by observers when new data is available.
 */
public abstract class BaseViewModel<T> {
	
	public final RssDataSource<T> source;
	public final MutableLiveData<T> data;
	public MutableLiveData<Boolean> loading;
	public LiveData<Boolean> visible;
	
	public BaseViewModel(RssDataSource<T> source) {
		this.source = source;
		// Starts as FALSE rather than null; EmptyStateMapper treats null as not empty, but FALSE
		// with no items as empty.
		this.loading = new MutableLiveData<>(Boolean.FALSE);
		this.data = new MutableLiveData<>();
		this.visible = Transformations.map(this.loading, new EmptyStateMapper(this));
	}
	
	/**
	 * @return the total number of items represented by this model.
	 */
	public abstract int getItemCount();
	
	/**
	 * Starts loading data from the underlying source.
	 */
	public void load() {
		// ToastErrorCallback sets loading back to false when the source reports a result.
		setLoading(true);
		this.source.load(this.data, new ToastErrorCallback(this, null));
	}
	
	/**
	 * Alters the loading state of this view model.
	 */
	public void setLoading(boolean loading) {
		this.loading.postValue(loading);
	}
	
}
