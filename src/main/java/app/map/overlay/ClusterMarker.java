/*
 * Shows several MarkerBuilder entries as one marker drawn with the highest-priority entry's look.
 * The leader gives position, title and starting z-index. refreshIcon applies the chosen entry's
 * anchor and icon, and selection and member removal both call it.
 */
package app.map.overlay;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.android.gms.maps.model.BitmapDescriptor;
import de.talnolor.messaging.FcmExecutors;

import de.talnolor.googlemap.component.GoogleMapComponent;

import app.map2.MapProductMarker;
import app.map2.MarkerBuilder;

import java.util.List;

public class ClusterMarker extends BaseMarker {

    public MarkerBuilder leader;

    public List<MarkerBuilder> members;

    public ClusterMarker(MarkerBuilder builder, BitmapDescriptor bitmapDescriptor, GoogleMapComponent component) {
        // The title falls back to the location name when the leader has none.
        super(null, null, component, builder.location.getPoint(), builder.title == null ? builder.location.getName() : builder.title, true);
        leader = builder;
        setZIndex(builder.zIndex);
    }

    public final void refreshIcon(Context ctx) {
        MarkerBuilder bestOption = leader;
        if(members != null) {
            for(MarkerBuilder option : members) {
                // >= lets later entries win ties, e.g. leader priority 2 with members [2, 1] picks
                // the first member.
                if(option.priority >= bestOption.priority) {
                    bestOption = option;
                }
            }
        }
        setAnchor(bestOption.anchor.readFraction(ctx, bestOption.anchor.anchorXRes), bestOption.anchor.readFraction(ctx, bestOption.anchor.anchorYRes));
        if(selected) {
            Bitmap bitmap = FcmExecutors.createMarkerBitmap(ctx, bestOption);
            // A null selection bitmap leaves the current icon in place.
            if(bitmap != null) {
                setBitmap(bitmap);
            }
        } else if(bestOption.bitmap != null) {
            setBitmap(bestOption.bitmap);
        } else if(bestOption.iconMode != 0){
            setIconResource(bestOption.iconMode);
        }
    }

    @Override
    public void setSelected(boolean selected, Context ctx) {
        this.selected = selected;
        if(selected) {
            refreshIcon(ctx);
            // Selection raises the leader's zIndex by 487, and deselection resets it to the
            // leader's zIndex.
            setZIndex(leader.zIndex + 487);
        } else {
            refreshIcon(ctx);
            setZIndex(leader.zIndex);
        }
    }

    @Override
    public MarkerBuilder getBuilder() {
        return leader;
    }

    public synchronized void removeMember(Context ctx, MarkerBuilder builder) {
        if(members != null) {
            members.remove(builder);
            if(builder == leader) {
                // If the leader leaves and members become empty, the removed builder stays leader.
                if(!members.isEmpty()) {
                    leader = members.remove(0);
                }
            }
        }
        // The icon is refreshed only while zIndex is positive.
        if(zIndex > 0) {
            refreshIcon(ctx);
        }
    }

    @Override
    public void setFlags(int i, Context ctx) {
    }

    @Override
    public MapProductMarker getProfile() {
        // No product; clusters are described by their builders.
        return null;
    }
}
