package app.model2;

import java.util.ArrayList;
import java.util.List;

/**
 * A subscription limited to some lines (by line name).
 */
public class NotificationDetailsExtended extends ScheduledNotificationDetails {

    public List<String> selectedLines = new ArrayList<>();

    public List<String> getSelectedLines() {
        return selectedLines;
    }

    public void setSelectedLines(List<String> selectedLines) {
        this.selectedLines = selectedLines;
    }
}
