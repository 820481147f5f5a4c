/*
 * Joins an optional block-light engine and an optional sky-light engine behind one light
 * interface. The constructor flags decide which engines exist. Each call goes to the engines that
 * are present, and a null engine is skipped. Calls that take a LightType go to one engine only; a
 * missing engine gives a no-op hook, "n/a", or nothing. The vertical bounds come from the chunk
 * source's section range, padded by one section below and two above.
 */
package app.core;

import javax.annotation.Nullable;

public class CompositeItemHandler implements LightProvider {
   public static final int MIN_LEVEL = 1;
   public static final int MAX_LEVEL = 15;
   protected final SectionRange tileEntity;
   @Nullable
   private final LightEngine<?, ?> blockHandler;
   @Nullable
   private final LightEngine<?, ?> entityHandler;

   public CompositeItemHandler(ChunkSource chunkProvider, boolean hasBlockLight, boolean hasSkyLight) {
      this.tileEntity = chunkProvider.getSectionRange();
      // Either engine may be null for the life of the object, which is why every method checks for
      // null before use.
      this.blockHandler = hasBlockLight ? new BlockLightEngine(chunkProvider) : null;
      this.entityHandler = hasSkyLight ? new SkyLightEngine(chunkProvider) : null;
   }

   @Override
   public void tick(BlockPos pos) {
      if (this.blockHandler != null) {
         this.blockHandler.tick(pos);
      }

      if (this.entityHandler != null) {
         this.entityHandler.tick(pos);
      }

   }

   @Override
   public void onLightUpdate(BlockPos pos, int priority) {
      // Only the block engine receives point updates; the sky engine never sees onLightUpdate.
      if (this.blockHandler != null) {
         this.blockHandler.onLightUpdate(pos, priority);
      }

   }

   @Override
   public boolean hasWork() {
      // Either engine having pending work is enough; the sky engine is checked first.
      if (this.entityHandler != null && this.entityHandler.hasWork()) {
         return true;
      } else {
         return this.blockHandler != null && this.blockHandler.hasWork();
      }
   }

   @Override
   public int runUpdates(int processLimit, boolean blockLight, boolean skyLight) {
      if (this.blockHandler != null && this.entityHandler != null) {
         // Splits the limit between both handlers, passing leftovers on
         int i = processLimit / 2;
         int j = this.blockHandler.runUpdates(i, blockLight, skyLight);
         // Worked example: a limit of 10 gives the block engine 5; if it returns 2 unused, the sky
         // engine gets 10 - 5 + 2 = 7.
         int k = processLimit - i + j;
         int stack_ = this.entityHandler.runUpdates(k, blockLight, skyLight);
         // If the block engine used its whole share (j == 0) and the sky engine has budget left,
         // that remainder goes back to the block engine. The return value is always the budget
         // still unused.
         return j == 0 && stack_ > 0 ? this.blockHandler.runUpdates(stack_, blockLight, skyLight) : stack_;
      } else if (this.blockHandler != null) {
         return this.blockHandler.runUpdates(processLimit, blockLight, skyLight);
      } else {
         // With no engines, nothing is spent and the whole limit comes back.
         return this.entityHandler != null ? this.entityHandler.runUpdates(processLimit, blockLight, skyLight) : processLimit;
      }
   }

   @Override
   public void attach(SectionPos sectionPos, boolean defaultLight) {
      if (this.blockHandler != null) {
         this.blockHandler.attach(sectionPos, defaultLight);
      }

      if (this.entityHandler != null) {
         this.entityHandler.attach(sectionPos, defaultLight);
      }

   }

   @Override
   public void detach(ChunkPos pos, boolean hasBlockLight) {
      if (this.blockHandler != null) {
         this.blockHandler.detach(pos, hasBlockLight);
      }

      if (this.entityHandler != null) {
         this.entityHandler.detach(pos, hasBlockLight);
      }

   }

   public CarverHook getHandler(LightType lightLayer) {
      if (lightLayer == LightType.BLOCK) {
         // Callers get a no-op hook instead of null, so they can use the result without checking
         // which engines exist.
         return this.blockHandler == null ? CarverHook.NoOpCarverHook.INSTANCE : this.blockHandler;
      } else {
         return this.entityHandler == null ? CarverHook.NoOpCarverHook.INSTANCE : this.entityHandler;
      }
   }

   public String describe(LightType lightLayer, SectionPos sectionPos) {
      if (lightLayer == LightType.BLOCK) {
         if (this.blockHandler != null) {
            return this.blockHandler.describeLevel(sectionPos.asLong());
         }
      } else if (this.entityHandler != null) {
         return this.entityHandler.describeLevel(sectionPos.asLong());
      }

      // Also reached when the engine for the requested layer is absent.
      return "n/a";
   }

   public void update(LightType lightType, SectionPos sectionPos, @Nullable NibbleArray dataLayer, boolean updateSkyLight) {
      if (lightType == LightType.BLOCK) {
         if (this.blockHandler != null) {
            // The data layer may be null and is passed through unchanged to the engine's
            // putSection.
            this.blockHandler.putSection(sectionPos.asLong(), dataLayer, updateSkyLight);
         }
      } else if (this.entityHandler != null) {
         this.entityHandler.putSection(sectionPos.asLong(), dataLayer, updateSkyLight);
      }

   }

   public void remove(ChunkPos chunkPos, boolean updateSkyLight) {
      if (this.blockHandler != null) {
         // Passes the chunk and flag to setChunkTrusted on each engine that is present.
         this.blockHandler.setChunkTrusted(chunkPos, updateSkyLight);
      }

      if (this.entityHandler != null) {
         this.entityHandler.setChunkTrusted(chunkPos, updateSkyLight);
      }

   }

   public int getRequiredAmount(BlockPos blockPos, int stack) {
      // The sky level is reduced by the given amount and the block level is not, and the larger
      // wins. An absent engine counts as 0. Example: sky 15 reduced by 4 gives 11; block 7; result
      // 11.
      int i = this.entityHandler == null ? 0 : this.entityHandler.getLightLevel(blockPos) - stack;
      int j = this.blockHandler == null ? 0 : this.blockHandler.getLightLevel(blockPos);
      return Math.max(j, i);
   }

   public int getUpperBound() {
      // With sections 0 to 15, the upper bound is 17 and the lower bound is -1, so getRange
      // returns 18.
      return this.tileEntity.getMaxSection() + 2;
   }

   public int getLowerBound() {
      return this.tileEntity.getMinSection() - 1;
   }

   public int getRange() {
      return this.getUpperBound() - this.getLowerBound();
   }
}
