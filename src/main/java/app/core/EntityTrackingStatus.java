/*
 * Maps a chunk's full status to how its entities are handled: TICKING is also accessible, TRACKED
 * is accessible only, HIDDEN is neither.
 */
package app.core;

public enum EntityTrackingStatus {
   HIDDEN(false, false),
   TRACKED(true, false),
   TICKING(true, true);

   private final boolean accessible;
   private final boolean ticking;

   private EntityTrackingStatus(boolean accessible, boolean ticking) {
      this.accessible = accessible;
      this.ticking = ticking;
   }

   public boolean isTicking() {
      return this.ticking;
   }

   public boolean isAccessible() {
      return this.accessible;
   }

   public static EntityTrackingStatus forChunkState(ChunkHolder.FullChunkStatus status) {
      // ENTITY_TICKING is tested first so it wins; otherwise BORDER gives TRACKED and anything
      // else HIDDEN.
      if (status.includes(ChunkHolder.FullChunkStatus.ENTITY_TICKING)) {
         return TICKING;
      } else {
         return status.includes(ChunkHolder.FullChunkStatus.BORDER) ? TRACKED : HIDDEN;
      }
   }
}
