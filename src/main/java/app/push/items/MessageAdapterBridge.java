/*
 * Host object for a MessageListAdapter; it only keeps a reference back to the adapter that created
 * it.
 */
package app.push.items;

public final class MessageAdapterBridge implements MessageListAdapter.MessageAdapterHost {
    public final MessageListAdapter owner;

    public MessageAdapterBridge(MessageListAdapter owner) {
        this.owner = owner;
    }
}
