package app.core.data.attribute;

import app.model2.RouteInfo;

/** A remark (attribute) of a stop or journey: its code, text and priority (lower is more important). */
public class Remark implements RouteInfo {
    public final String code;
    public final String text;
    public final int priority;

    public Remark(String code, String text, Integer priority) {
        this.code = code;
        this.text = text;
        this.priority = priority != null ? priority : -1;
    }

    @Override
    public String getCode() {
        return code;
    }

    /** A remark stands once. */
    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public String[] getTags() {
        return new String[0];
    }

    @Override
    public String getTitle() {
        return text;
    }

    @Override
    public int getPriority() {
        return priority;
    }
}
