/*
 * Network message for a link from a source anchor either to a fixed point or to an anchor on an
 * entity. The entity constructor also records that anchor's current position, so the receiver has
 * a fallback point. On the wire come the source enum, three doubles and a boolean, and the entity
 * id and target anchor follow only when the boolean is true; the buffer constructor reads in
 * exactly the order write emits. resolvePosition on the receiving side looks the entity up again
 * and uses the stored coordinates when it cannot be found.
 */
package app.core;

import javax.annotation.Nullable;
import app.core.EntityAnchor.Anchor;

public class EntityLinkData implements Packet<ElementVisitor>
{
    private final double posX, posY, posZ;
    
    /**
     * Zero and unused when there is no target.
     */
    private final int entityId;
    
    private final Anchor source, target;
    
    /**
     * Decides both whether write emits the id and anchor and whether resolvePosition looks up the
     * entity.
     */
    private final boolean hasTarget;
    
    public EntityLinkData(final Anchor source, final double posX, final double posY, final double posZ)
    {
        this.source = source;
        this.posX = posX;
        this.posY = posY;
        this.posZ = posZ;
        this.entityId = 0;
        this.hasTarget = false;
        this.target = null;
    }
    
    public EntityLinkData(final Anchor source, final Entity2 target, final Anchor targetAnchor)
    {
        this.source = source;
        this.entityId = target.getId();
        this.target = targetAnchor;
        // Position taken now, when the message is built, as the fallback.
        final Vec32 targetPos = targetAnchor.apply(target);
        this.posX = targetPos.x;
        this.posY = targetPos.y;
        this.posZ = targetPos.z;
        this.hasTarget = true;
    }
    
    public EntityLinkData(final FriendlyByteBuf buf)
    {
        this.source = buf.readEnum(Anchor.class);
        this.posX = buf.readDouble();
        this.posY = buf.readDouble();
        this.posZ = buf.readDouble();
        // The flag comes before the optional fields, so a reader knows whether to read them.
        this.hasTarget = buf.readBoolean();
        if (this.hasTarget)
        {
            this.entityId = buf.readVarInt();
            this.target = buf.readEnum(Anchor.class);
        }
        else
        {
            this.entityId = 0;
            this.target = null;
        }
    }
    
    @Override
    public void write(final FriendlyByteBuf buf)
    {
        buf.writeEnum(this.source);
        buf.writeDouble(this.posX);
        buf.writeDouble(this.posY);
        buf.writeDouble(this.posZ);
        buf.writeBoolean(this.hasTarget);
        if (this.hasTarget)
        {
            buf.writeVarInt(this.entityId);
            buf.writeEnum(this.target);
        }
    }
    
    @Override
    public void accept(final ElementVisitor handler)
    {
        handler.handle(this);
    }
    
    public Anchor getSource()
    {
        return this.source;
    }
    
    @Nullable
    public Vec32 resolvePosition(final Level level)
    {
        if (this.hasTarget)
        {
            final Entity2 entity = level.getEntity(this.entityId);
            // The entity's current anchor point is preferred; the saved coordinates cover an
            // entity not known in this level.
            return entity == null ? new Vec32(this.posX, this.posY, this.posZ) : this.target.apply(entity);
        }
        
        return new Vec32(this.posX, this.posY, this.posZ);
    }
}
