/*
 * Keeps actors of one type in a TypedCollection and answers queries over them by bounding-box
 * intersection, optionally narrowed by a TypeFilter. addEntity and removeEntity change the
 * collection, and the query, stream and view methods read it. An EntityTrackingStatus is stored
 * alongside and can be swapped, but no query here consults it. The static extractData reads a
 * field from an EntityTracker2 and does not touch any tracker instance.
 */
package app.core;

import java.util.Collection;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Stream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class EntityTracker3<T extends Actor> {
   protected static final Logger LOGGER = LogManager.getLogger();
   private final TypedCollection<T> entities;
   /**
    * Not final, because setWorld replaces it after construction.
    */
   private EntityTrackingStatus world;

   public EntityTracker3(Class<T> paramClass, EntityTrackingStatus paramEntityTrackingStatus) {
      this.world = paramEntityTrackingStatus;
      this.entities = new TypedCollection<T>(paramClass);
   }

   public void addEntity(T paramActor) {
      this.entities.add(paramActor);
   }

   /**
    * Passes through whatever TypedCollection.remove reports.
    */
   public boolean removeEntity(T paramActor) {
      return this.entities.remove(paramActor);
   }

   /**
    * A linear scan over every tracked entity with no spatial index, so the cost grows with the
    * collection size. The consumer is called in the collection's iteration order.
    */
   public void forEachMatching(AxisAlignedBox paramBoundingBox, Consumer<T> paramConsumer) {
      for (Actor localActor : this.entities) {
         if (localActor.getBounds().intersects(paramBoundingBox)) {
            // An unchecked cast; it holds because only T instances are ever added.
            paramConsumer.accept((T) localActor);
         }
      }
   }

   public <U extends T> void forEachMatchingMapped(TypeFilter<T, U> paramTypeFilter, AxisAlignedBox paramBoundingBox, Consumer<? super U> paramConsumer) {
      // Narrows the candidates by the filter's class first, so the per-entity filter and bounds
      // test only see entities of that type.
      Collection localCollection = this.entities.ofType(paramTypeFilter.getType());
      if (localCollection.isEmpty()) {
         return;
      }
      for (Actor localActor1 : (Collection<Actor>) localCollection) {
         // The filter marks a rejected entity by returning null; the next line skips those. The
         // bounds test uses the original actor, while the consumer receives the filtered result.
         Actor localActor2 = (Actor) ((TypeFilter) paramTypeFilter).filter((Object) localActor1);
         if (localActor2 != null && localActor1.getBounds().intersects(paramBoundingBox)) {
            ((Consumer) paramConsumer).accept(localActor2);
         }
      }
   }

   public boolean isEmpty() {
      return this.entities.isEmpty();
   }

   public Stream<T> stream() {
      return this.entities.stream();
   }

   public EntityTrackingStatus getWorld() {
      return this.world;
   }

   /**
    * Returns the previous status so a caller can restore it later.
    */
   public EntityTrackingStatus setWorld(EntityTrackingStatus paramEntityTrackingStatus) {
      EntityTrackingStatus localEntityTrackingStatus = this.world;
      this.world = paramEntityTrackingStatus;
      return localEntityTrackingStatus;
   }

   @Marker15
   public int size() {
      return this.entities.size();
   }

   public List<T> getEntities() {
      return this.entities.view();
   }

   /**
    * Static and independent of this tracker: it only reads sectionManager from the given
    * EntityTracker2.
    */
   public static SectionStorage2 extractData(EntityTracker2 entityTracker2) {
      return entityTracker2.sectionManager;
   }
}
