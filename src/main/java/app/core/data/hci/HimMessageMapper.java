package app.core.data.hci;

import app.core.data.message.DefaultMessage;
import app.model2.talnolor.MessageMapper;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIHimMessage;

/**
 * Fills a default message builder from a server HIM message.
 */
public final class HimMessageMapper {

    private HimMessageMapper() {
    }

    public static void apply(DefaultMessage.Builder builder, HCIHimMessage him, HCICommon common) {
        MessageMapper.apply(builder, him, common);
    }
}
