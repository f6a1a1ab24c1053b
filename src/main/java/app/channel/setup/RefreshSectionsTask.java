/*
 * Applies each section's visibility check to sectionGroup, adding sections that should show and
 * removing the rest. refreshAll runs this after updating the groups, so the count-based checks see
 * fresh lists. Visible sections are appended in the fixed order below.
 */
package app.channel.setup;

public final class RefreshSectionsTask implements Runnable {
    public final PushController controller;

    public RefreshSectionsTask(PushController controller) {
        this.controller = controller;
    }

    public final void run() {
        PushController pushController = this.controller;
        pushController.updateSection(pushController.hasSingleSection(), pushController.singleSection);
        pushController.updateSection(pushController.hasCommuterSection(), pushController.intervalSection);
        pushController.updateSection(pushController.hasReminderSection(), pushController.reminderSection);
        pushController.updateSection(pushController.hasRegionSection(), pushController.regionSection);
        pushController.updateSection(pushController.hasJourneySection(), pushController.journeySection);
        pushController.updateSection(pushController.hasRssSection(), pushController.rssSection);
    }
}
