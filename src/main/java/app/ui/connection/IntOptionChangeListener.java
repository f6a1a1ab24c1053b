/*
 * Receives a duration from DurationPickerDialog and stores it as the int request option's value.
 * The current params are fetched from the presenter's model, the value is set under the option's
 * key, and the params are written back. No range check is made here.
 */
package app.ui.connection;

import de.talnolor.data.request.options.model.IntRequestOption;

import app.screens.DurationPickerDialog;
import app.search.support.ConnectionProductsFilter;

public final class IntOptionChangeListener implements DurationPickerDialog.DurationListener {
    public final OptionPresenter optionPresenter;
    public final IntRequestOption option;

    public IntOptionChangeListener(OptionPresenter optionPresenter, IntRequestOption intRequestOption) {
        this.optionPresenter = optionPresenter;
        this.option = intRequestOption;
    }

    @Override
    public final void onDurationSet(int i) {
        OptionPresenter optionPresenter = this.optionPresenter;
        IntRequestOption intRequestOption = this.option;
        ConnectionProductsFilter requestParams = optionPresenter.optionsModel.getRequestParams();
        // The picker's int is stored unchanged, in whatever unit DurationPickerDialog reports.
        requestParams.setValue(intRequestOption.getKey(), i);
        optionPresenter.optionsModel.setRequestParams(requestParams);
    }
}
