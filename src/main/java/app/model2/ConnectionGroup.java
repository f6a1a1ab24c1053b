package app.model2;

import java.util.List;

/**
 * Named offer group with icon, minimum age, ticket offers and notices.
 */
public interface ConnectionGroup extends MessageSource {

    public String getName();

    public String getDescription();

    public String getIconName();

    int getFromConSection();

    Iterable<TicketOffer> getFares();

    int getToConSection();

    List<Notice> getMessages();
}
