/*
 * Base MessageSource for several stubs: it reports zero messages, and getMessage returns null for
 * any index.
 */
package app.stubs;

import app.model2.MessageSource;
import app.model2.Notice;

public class StubMessages implements MessageSource {
    @Override
    public int getMessageCount() {
        return 0;
    }

    @Override
    public Notice getMessage(int i) {
        return null;
    }
}
