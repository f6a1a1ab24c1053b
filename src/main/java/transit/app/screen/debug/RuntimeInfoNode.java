package transit.app.screen.debug;

import java.util.ArrayList;
import java.util.List;

/** A node of the runtime info tree of the debug screen: a group of nodes or a key/value item. */
public abstract class RuntimeInfoNode {
    /** Depth in the tree; the root is 0. */
    public final int level;
    public final String title;

    public RuntimeInfoNode(int level, String title) {
        this.level = level;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public static class Group extends RuntimeInfoNode {
        public final List<RuntimeInfoNode> children = new ArrayList<>();

        public Group(int level, String title) {
            super(level, title);
        }

        public List<RuntimeInfoNode> getChildren() {
            return children;
        }

        public void addChild(RuntimeInfoNode child, int index) {
            children.add(index, child);
        }
    }
}
