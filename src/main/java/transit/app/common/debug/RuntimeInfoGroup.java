package transit.app.common.debug;

import transit.app.screen.debug.RuntimeInfoNode;

/** A named group of runtime info items (one preferences file). */
public class RuntimeInfoGroup extends RuntimeInfoNode.Group {
    public RuntimeInfoGroup(String name) {
        super(1, name);
    }
}
