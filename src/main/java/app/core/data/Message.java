package app.core.data;

import app.model2.Notice;

/**
 * A message (remark, disruption or traffic notice) attached to a connection, journey or stop.
 */
public interface Message extends Notice {

    String getId();

    String getShortText();

    String getText();

    String getLongText();

    String getIcon();
}
