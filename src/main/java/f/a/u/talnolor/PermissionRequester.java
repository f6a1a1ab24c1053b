package f.a.u.talnolor;

import app.model2.Icon;

import de.talnolor.hci.model.HCIIcon;
import de.talnolor.hci.model.HCIProduct;

/**
 * The icon of an HCI answer (resource name and text) as the app's Icon; without its own text the
 * product's name stands in. A missing icon gives null name and text.
 */
public class PermissionRequester implements Icon {
    public final HCIIcon icon;
    public final HCIProduct product;

    public PermissionRequester(HCIIcon icon, HCIProduct product) {
        this.icon = icon;
        this.product = product;
    }

    @Override
    public String getName() {
        return icon != null ? icon.getRes() : null;
    }

    @Override
    public String getText() {
        if (icon != null && icon.getTxt() != null) {
            return icon.getTxt();
        }
        return product != null ? product.getName() : null;
    }
}
