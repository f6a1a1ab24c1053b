package app.model2;

import java.util.List;

/**
 * A list of Typed items with a head item, icon name, title, subtitle, footer and note. copy
 * returns an Itinerary2.
 */
public interface Itinerary2 {

	public List<Typed> getItems();

	public Typed getHead();

	public String getIconName();

	public String getTitle();

	public String getSubtitle();

	public String getFooter();

	public String getNote();

	public Itinerary2 copy();

	/** The primary content. */
	Typed getContent();

	/** The contents to try when the primary one cannot be opened. */
	List<Typed> getAlternativeContents();

	String getText();

	String getShortText();

	String getProvider();

	String getProviderName();
}
