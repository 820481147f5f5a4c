/*
 * Keeps entities in an index and in sections keyed by SectionPos longs, and reports their
 * lifecycle to a Lifecycle2 listener. startTicking and stopTicking record packed chunk positions
 * in a shared set and switch that chunk's existing sections between TICKING and TRACKED. The
 * section factory reads the same set, so sections created later start with the matching status.
 * addEntity attaches an EntityCallback, through which the entity later reports moves (onClear) and
 * removal (onChange).
 */
package app.core;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class EntityTracker2<T extends Actor> {
    public static final Logger LOGGER = LogManager.getLogger();
    public final Lifecycle2<T> listener;
    public final EntityIndex<T> sectionStorage;
    public final SectionStorage2<T> sectionManager;
    /**
     * Packed ChunkPos values of chunks passed to startTicking and not yet to stopTicking. Adding a
     * chunk twice keeps one entry, and a single stopTicking removes it.
     */
    private final LongSet trackedEntityIds = new LongOpenHashSet();
    private final EntityLookup3<T> entityAccess;

    public EntityTracker2(Class<T> entityClass, Lifecycle2<T> listener) {
        this.sectionStorage = new EntityIndex<>();
        // new sections in ticking chunks start as TICKING, all others as TRACKED
        this.sectionManager = new SectionStorage2<>(entityClass, (k) -> {
            return this.trackedEntityIds.contains(k) ? EntityTrackingStatus.TICKING : EntityTrackingStatus.TRACKED;
        });
        this.listener = listener;
        this.entityAccess = new EntityLookup2<>(this.sectionStorage, this.sectionManager);
    }

    /**
     * The chunk is added before the sections are updated, so any section the factory creates for
     * it afterwards starts TICKING. listener.onPause runs on active entities only where the status
     * returned by setWorld was not ticking, so calling this twice for one chunk notifies once.
     */
    public void startTicking(ChunkPos pos) {
        long l = pos.asLong();
        this.trackedEntityIds.add(l);
        this.sectionManager.getSectionsInChunk(l).forEach((section) -> {
            EntityTrackingStatus previousStatus = section.setWorld(EntityTrackingStatus.TICKING);

            if (!previousStatus.isTicking()) {
                section.getEntities().stream().filter((entity) -> {
                    return entity.isActive();
                }).forEach(this.listener::onPause);
            }

        });
    }

    /**
     * Mirror of startTicking: the chunk leaves the set, each section becomes TRACKED, and
     * listener.onResume runs on active entities only in sections whose returned status was
     * ticking.
     */
    public void stopTicking(ChunkPos pos) {
        long i = pos.asLong();

        this.trackedEntityIds.remove(i);
        this.sectionManager.getSectionsInChunk(i).forEach((section) -> {
            EntityTrackingStatus entitytrackingstatus = section.setWorld(EntityTrackingStatus.TRACKED);

            if (entitytrackingstatus.isTicking()) {
                section.getEntities().stream().filter((entity) -> {
                    return entity.isActive();
                }).forEach(this.listener::onResume);
            }

        });
    }

    public EntityLookup3<T> getEntityAccess() {
        return this.entityAccess;
    }

    /**
     * The order is fixed: the entity is indexed, placed in its section and given its callback,
     * then the listener sees onStart and onReset. onPause follows only when the entity is inactive
     * or its section is ticking, so an active entity in a TRACKED section gets just the first two
     * calls.
     */
    public void addEntity(T entity) {
        this.sectionStorage.add(entity);
        long i = SectionPos.asLong(entity.getBlockPos());
        EntityTracker3<T> entitysection = this.sectionManager.getOrCreateSection(i);

        entitysection.addEntity(entity);
        entity.addListener(new EntityTracker2.EntityCallback(entity, i, entitysection));
        this.listener.onStart(entity);
        this.listener.onReset(entity);
        if (!entity.isActive() || entitysection.getWorld().isTicking()) {
            this.listener.onPause(entity);
        }

    }

    @Marker15
    public int getEntityCount() {
        return this.sectionStorage.size();
    }

    public void removeIfEmpty(long section, EntityTracker3<T> sectionInfo) {
        if (sectionInfo.isEmpty()) {
            this.sectionManager.removeSection(section);
        }

    }

    /**
     * Joins three counts with commas: indexed entities, sections and ticking chunks. For example,
     * 12 entities in 3 sections with 2 ticking chunks gives 12,3,2.
     */
    @Marker15
    public String getDebugString() {
        int i = this.sectionStorage.size();
        int j = this.sectionManager.size();
        int k = this.trackedEntityIds.size();

        return i + "," + j + "," + k;
    }

    class EntityCallback implements ChangeListener {

        private final T entity;
        private long sectionKey;
        private EntityTracker3<T> section;

        public EntityCallback(T entity, long section, EntityTracker3<T> sectionInfo) {
            this.entity = entity;
            this.sectionKey = section;
            this.section = sectionInfo;
        }

        @Override
        public void onClear() {
            long i = SectionPos.asLong(this.entity.getBlockPos());

            if (i != this.sectionKey) {
                // The old section's status is read before the entity leaves it, because
                // removeIfEmpty may drop that section.
                EntityTrackingStatus entitytrackingstatus = this.section.getWorld();

                if (!this.section.removeEntity(this.entity)) {
                    EntityTracker2.LOGGER.warn("Entity {} wasn't found in section {} (moving to {})", this.entity, SectionPos.of(this.sectionKey), i);
                }

                EntityTracker2.this.removeIfEmpty(this.sectionKey, this.section);
                EntityTracker3<T> newSection = EntityTracker2.this.sectionManager.getOrCreateSection(i);

                newSection.addEntity(this.entity);
                this.section = newSection;
                this.sectionKey = i;
                // Only active entities get a listener call, and only when the ticking state
                // differs. Leaving a ticking section for a non-ticking one calls onResume, the
                // reverse calls onPause, and a move between two sections of the same kind calls
                // nothing.
                if (this.entity.isActive()) {
                    boolean wasTicking = entitytrackingstatus.isTicking();
                    boolean nowTicking = newSection.getWorld().isTicking();

                    if (wasTicking && !nowTicking) {
                        EntityTracker2.this.listener.onResume(this.entity);
                    } else if (!wasTicking && nowTicking) {
                        EntityTracker2.this.listener.onPause(this.entity);
                    }
                }
            }

        }

        @Override
        public void onChange(Entity2.RemovalReason reason) {
            if (!this.section.removeEntity(this.entity)) {
                EntityTracker2.LOGGER.warn("Entity {} wasn't found in section {} (destroying due to {})", this.entity, SectionPos.of(this.sectionKey), reason);
            }

            if (this.section.getWorld().isTicking() || !this.entity.isActive()) {
                EntityTracker2.this.listener.onResume(this.entity);
            }

            EntityTracker2.this.listener.onFinish(this.entity);
            EntityTracker2.this.listener.onStop(this.entity);
            EntityTracker2.this.sectionStorage.remove(this.entity);
            // Replacing this callback with ChangeListener.NULL stops later change reports from the
            // entity reaching this tracker, after the index and section have already let it go.
            this.entity.addListener(ChangeListener.NULL);
            EntityTracker2.this.removeIfEmpty(this.sectionKey, this.section);
        }
    }
}
