package de.talnolor.hci.model;

/**
 * One real-time event of a subscription: its message, when it was received (ISO date and time)
 * and the date it concerns (yyyyMMdd).
 */
public class HCISubscrRtEvent {
    private String msg;
    private String received;
    private String date;

    public String getMsg() {
        return msg;
    }

    public String getReceived() {
        return received;
    }

    public String getDate() {
        return date;
    }
}
