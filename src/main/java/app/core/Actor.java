/*
 * Describes a world object with an int id and a UUID, a block position and bounding box, change
 * listeners, child and descendant streams, removal and active and visible states.
 */
package app.core;

import java.util.UUID;
import java.util.stream.Stream;

public interface Actor {
   int getId();

   UUID getUuid();

   BlockPos getBlockPos();

   AxisAlignedBox getBounds();

   void addListener(ChangeListener x);

   Stream<? extends Actor> getChildren();

   Stream<? extends Actor> getDescendants();

   void setRemoved(Entity2.RemovalReason reason);

   boolean isActive();

   boolean isVisible();
}
