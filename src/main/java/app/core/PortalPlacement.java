/*
 * Wraps a single portal type, encoded as a map with one "portal_type" field and decoded straight
 * into a new placement.
 */
package app.core;

import com.mojang.serialization.Codec;

public class PortalPlacement implements EntryProvider {

    public static final Codec<PortalPlacement> CODEC = PortalStructure.PortalType.CODEC.fieldOf("portal_type").xmap(PortalPlacement::new, placement -> placement.portalType).codec();

    public final PortalStructure.PortalType portalType;

    public PortalPlacement(PortalStructure.PortalType portalType) {
        this.portalType = portalType;
    }
}
