/*
 * Renders a RuntimeInfoNode tree as indented text by recursion. format starts append with an empty
 * indent, and append writes each node on its own line, giving every child two more spaces than its
 * parent. formatNode offers format as a Kotlin function.
 */
package transit.app.common.debug;

import kotlin.jvm.functions.Function1;

import transit.app.screen.debug.RuntimeInfoNode;

/** Writes a runtime info node as text: a group as its title and its children indented, an item as "key: value". */
public final class RuntimeInfoFormatter {
    public static final Function1<RuntimeInfoNode, CharSequence> formatNode = RuntimeInfoFormatter::format;

    private RuntimeInfoFormatter() {
    }

    public static String format(RuntimeInfoNode node) {
        StringBuilder sb = new StringBuilder();
        append(sb, node, "");
        return sb.toString();
    }

    public static void append(StringBuilder sb, RuntimeInfoNode node, String indent) {
        // Items are checked first and end their line with the value, e.g. key "a" with value "1"
        // directly under a top group gives "  a: 1".
        if (node instanceof RuntimeInfoItem) {
            sb.append(indent).append(node.getTitle()).append(": ").append(((RuntimeInfoItem) node).value);
            return;
        }
        sb.append(indent).append(node.getTitle());
        if (node instanceof RuntimeInfoNode.Group) {
            for (RuntimeInfoNode child : ((RuntimeInfoNode.Group) node).getChildren()) {
                sb.append('\n');
                append(sb, child, indent + "  ");
            }
        }
    }
}
