package de.talnolor.notification.messaging;

/**
 * Told by PushMessageHandler when the handling of one push message has ended.
 */
public interface PushMessageProcessingListener {
    void onSuccess();

    void onError();
}
