package app.ralnevik.edit;

import java.util.Objects;

import app.base.HostContext;
import app.core.screen.BaseScreen;
import de.talnolor.data.ralnevik.RalneVikStore;

/**
 * Presenter of a destination edited as a step of a form: saveItem stores it, asking first when
 * another destination has its name.
 */
public class RalneVikEditPage extends RalneVikEditPresenter {
    public final RalneVikEditItem editItem;

    public RalneVikEditPage(HostContext host, RalneVikEditItem item, BaseScreen screen) {
        super(host, item, screen);
        this.editItem = item;
    }

    /** Stores the item if it is valid; a name taken by another destination goes to onNameExists. */
    public void saveItem() {
        Boolean valid = editItem.validity.getValue();
        if (valid == null || !valid) {
            return;
        }
        boolean nameTaken = !Objects.equals(editItem.getName(), editItem.originalName)
                && RalneVikStore.getInstance().getItem(editItem.getName()) != null;
        if (nameTaken) {
            onNameExists(() -> {
                editItem.save(editItem.getName());
                onSaved();
            });
        } else {
            editItem.save(editItem.originalName);
            onSaved();
        }
    }

    /** Asks whether to replace the destination of that name; onProceed replaces it. */
    public void onNameExists(Runnable onProceed) {
        askConfirmNameExists(onProceed);
    }

    public void onSaved() {
    }
}
