package app.mapview;

import app.map2.MapLayer2;

/**
 * A tile layer described by one square tile size and a name; the map component reads it as a {@link MapLayer2}.
 */
public interface MapLayer extends MapLayer2 {
    int getTileSize();

    int getGridSize();

    String getName();

    String getDescription();

    boolean isOnlyOnline();

    float getFadeValue();

    @Override
    default int getTileWidth() {
        return getTileSize();
    }

    @Override
    default int getTileHeight() {
        return getTileSize();
    }

    @Override
    default boolean isStatic() {
        return false;
    }

    @Override
    default String getCacheId() {
        return null;
    }

    @Override
    default String getId() {
        return getName();
    }

    @Override
    default float getZIndex() {
        return 0;
    }
}
