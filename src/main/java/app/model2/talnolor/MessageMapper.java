/*
 * Copies a server HIM message into a GenericMessage builder and resolves its icon index against
 * the icon list of the common data.
 */
package app.model2.talnolor;

import app.model2.message.GenericMessage;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIHimMessage;
import de.talnolor.hci.model.HCIIcon;
import java.util.List;

/**
 * Fills a message builder from a server HIM message (id, head, text, priority, icon).
 */
public final class MessageMapper {

    private MessageMapper() {
    }

    public static void apply(GenericMessage.Builder builder, HCIHimMessage him, HCICommon common) {
        builder.setId(him.getHid());
        builder.setShortText(him.getHead());
        builder.setText(him.getText());
        // The same server text fills both text and long text, so the body equals the text.
        builder.setLongText(him.getText());
        builder.setPriority(him.getPrio());
        Integer icoX = him.getIcoX();
        List<HCIIcon> icons = common != null ? common.getIcoL() : null;
        // The icon is set only when the index is present, lies inside the list and points to an
        // existing entry; otherwise the builder's icon stays as it was.
        if (icoX != null && icons != null && icoX >= 0 && icoX < icons.size() && icons.get(icoX) != null) {
            builder.setIcon(icons.get(icoX).getRes());
        }
    }
}
