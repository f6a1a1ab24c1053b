package app.core.data.message;

import app.core.data.Message;
import app.model2.message.GenericMessage;

/**
 * A message built from a server remark, HIM or traffic message, with its stop range.
 */
public class DefaultMessage extends GenericMessage implements Message {

    /** Builds one DefaultMessage. */
    public static class Builder extends GenericMessage.Builder {

        public final DefaultMessage message;

        public Builder() {
            this(new DefaultMessage());
        }

        private Builder(DefaultMessage message) {
            super(message);
            this.message = message;
        }

        @Override
        public DefaultMessage build() {
            return (DefaultMessage) super.build();
        }
    }
}
