/*
 * Random-stroll goal whose destination comes from EntityUtil.findSafeGround with arguments 10 and
 * 7; the result may be null.
 */
package app.core;

import javax.annotation.Nullable;

public class PathfindingTask extends RandomStrollGoal {
   public PathfindingTask(AbstractAttackingMob entityIn, double speedIn, int chance) {
      super(entityIn, speedIn, chance);
   }

   @Nullable
   @Override
	protected Vec32 findPosition() {
      return EntityUtil.findSafeGround(this.mob, 10, 7);
   }
}
