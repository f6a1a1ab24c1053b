package app.ralnevik.edit;

import app.base.HostContext;

/**
 * What the "take me there" row needs to edit its items: the host their edit screens open on.
 */
public class RalneVikEditor {
    public final HostContext host;

    public RalneVikEditor(HostContext host) {
        this.host = host;
    }
}
