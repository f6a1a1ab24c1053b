package transit.app.common.debug;

import transit.app.screen.debug.RuntimeInfoNode;

/** One runtime info value under its key. */
public class RuntimeInfoItem extends RuntimeInfoNode {
    public final String value;

    public RuntimeInfoItem(String key, String value) {
        super(2, key);
        this.value = value;
    }
}
