/*
 * Holds one generated structure: its feature template, its pieces, its chunk and a reference
 * count. The bounding box is computed lazily from the pieces, adjusted by the template and cached.
 * place post-processes the pieces that overlap the given box and then runs the template's
 * post-placement. createTag serializes the structure, writing only the INVALID id when there are
 * no pieces.
 */
package app.core;

import java.util.List;
import java.util.Random;

import javax.annotation.Nullable;

public final class StructureStart<C extends EntryProvider> {
   public static final String INVALID_ID = "INVALID";
   /**
    * Shared sentinel with a null template and no pieces, so isValid is false and createTag writes
    * only the id.
    */
   public static final StructureStart<?> INVALID = new StructureStart<>(null, new ChunkPos(0, 0), 0, new PiecesContainer(List.of()));
   private final EntityAccess<C> template;
   private final PiecesContainer pieces;
   private final ChunkPos chunkPos;
   private int references;
   @Nullable
   private volatile BoundingBox boundingBox;

   public StructureStart(EntityAccess<C> template, ChunkPos chunkPos, int references, PiecesContainer pieces) {
      this.template = template;
      this.chunkPos = chunkPos;
      this.references = references;
      this.pieces = pieces;
   }

   public BoundingBox getBoundingBox() {
      // The volatile field is read once into a local. Two threads may both compute and store the
      // box, but each returns the box it holds.
      BoundingBox box = this.boundingBox;
      if (box == null) {
         box = this.template.modify(this.pieces.calculateBoundingBox());
         this.boundingBox = box;
      }

      return box;
   }

   public void place(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator, Random random, BoundingBox box, ChunkPos chunkPos) {
      List<StructurePiece> list = this.pieces.pieces();
      // With no pieces, nothing is placed and post-placement is skipped.
      if (!list.isEmpty()) {
         BoundingBox firstBox = list.get(0).boundingBox;
         BlockPos center = firstBox.getCenter();
         // The origin takes the center X and Z of the first piece's box at its lowest Y. A center
         // of (5,67,5) with minY 64 gives (5,64,5).
         BlockPos origin = new BlockPos(center.getX(), firstBox.getMinY(), center.getZ());

         for (StructurePiece piece : list) {
            // Only pieces overlapping the given box are processed, so each call handles just its
            // own area.
            if (piece.getBoundingBox().intersects(box)) {
               piece.postProcess(level, structureManager, generator, random, box, chunkPos, origin);
            }
         }

         this.template.getPostPlacement().afterPlace(level, structureManager, generator, random, box, chunkPos, this.pieces);
      }
   }

   public NbtCompound createTag(WorldContext context, ChunkPos chunkPos) {
      NbtCompound tag = new NbtCompound();
      if (this.isValid()) {
         // Uses the chunkPos argument, not the stored field, for the written coordinates.
         tag.setString("id", Registries.STRUCTURE_FEATURE.getKey(this.getFeature()).toString());
         tag.setInt("ChunkX", chunkPos.x);
         tag.setInt("ChunkZ", chunkPos.z);
         tag.setInt("references", this.references);
         tag.put("Children", this.pieces.toNbt(context));
         return tag;
      } else {
         tag.setString("id", "INVALID");
         return tag;
      }
   }

   public boolean isValid() {
      return !this.pieces.isEmpty();
   }

   public ChunkPos getChunkPos() {
      return this.chunkPos;
   }

   public boolean canBeReferenced() {
      // With a maximum of 1, this holds only while references is 0. addReference itself does not
      // check the maximum.
      return this.references < this.getMaxReferences();
   }

   public void addReference() {
      this.references++;
   }

   public int getReferences() {
      return this.references;
   }

   protected int getMaxReferences() {
      return 1;
   }

   public EntityAccess<?> getFeature() {
      return this.template;
   }

   public List<StructurePiece> getPieces() {
      return this.pieces.pieces();
   }
}
