/*
 * Two static checks on a chunk: a TrackedEntity chunk reports its updated or powered flag, while
 * any other chunk counts as safe and as not marked.
 */
package app.core;

public class EntityTargetUtil {
   public static boolean isSafeTarget(WorldChunk chunk) {
      if (chunk instanceof TrackedEntity trackedEntity) {
         return trackedEntity.isUpdated();
      } else {
         return true;
      }

   }

   public static boolean isMarkedTarget(WorldChunk chunk) {
      if (chunk instanceof TrackedEntity trackedEntity) {
         return trackedEntity.isPowered();
      } else {
         return false;
      }

   }
}
