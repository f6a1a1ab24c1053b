package app.model2;

import app.core.data.style.StyleConfig;
import de.talnolor.data.TalnolorDataTypes;

/**
 * The drawing style of a stretch of route (PathSegment.product): line style, background colour
 * (color, read as getEnd/getBackgroundColor), foreground colour (width, read as getOffset/getWidth),
 * z order (priority) and the icon style it came from.
 */
public class StyleBuilder implements RouteProduct {

    public TalnolorDataTypes.LineStyle lineStyle;
    public int color;
    public int width;
    public int priority;
    public StyleConfig config;
    public Icon icon;

    public StyleBuilder() {
    }

    public StyleBuilder(StyleBuilder other) {
        this.lineStyle = other.lineStyle;
        this.color = other.color;
        this.width = other.width;
        this.priority = other.priority;
        this.config = other.config;
        this.icon = other.icon;
    }

    /** The style of a product: its line style and icon, colours from the icon. */
    public StyleBuilder(RouteProduct product) {
        if (product != null) {
            this.lineStyle = product.getLineStyle();
            this.icon = product.getIcon();
            this.color = product.getEnd();
            this.width = product.getOffset();
        }
    }

    @Override
    public int getZIndex() {
        return priority;
    }

    @Override
    public TalnolorDataTypes.LineStyle getLineStyle() {
        return lineStyle;
    }

    @Override
    public Icon getFirstColor() {
        return icon;
    }

    @Override
    public Icon getSecondColor() {
        return config != null ? config.icon : null;
    }

    @Override
    public Icon getIcon() {
        return icon;
    }

    @Override
    public int getStart() {
        return 0;
    }

    @Override
    public int getEnd() {
        return color;
    }

    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public int getOffset() {
        return width;
    }
}
