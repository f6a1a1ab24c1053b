package app.model2;

import de.talnolor.data.TalnolorDataTypes;

import java.util.Set;

/**
 * One message as returned by MessageSource.getMessage. It carries title and body texts, style,
 * category, priority and severity, with links and tags read by index.
 */
public interface Notice {

	public abstract String getTitle();

	public abstract String getBody();

	public abstract TalnolorDataTypes.MessageStyleType getStyleType();

	public abstract String getCategory();

	public abstract String getIconName();

	public abstract int getCode();

	public abstract boolean isUrgent();

	public int getPriority();

	public boolean isVisible();

	public String getSource();

	public Set<String> getKeys();

	public int getSeverity();

	public int getSize();

	public Ident getStyle();

	public int getLinkCount();

	public String getLink(int i);

    public int getDuration();

	public String getTag(int i);

	public String getUrl();

	/** The first and last stop (index on the journey) the message is about, -1 for none. */
	int getFirstStopIndex();

	int getLastStopIndex();

	/** The label shown before the message text: its category. */
	default String getLabel() {
		return getCategory();
	}
}
