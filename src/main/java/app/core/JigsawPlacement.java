/*
 * Builds jigsaw structures. findStructureStart uses a random source seeded from the world seed and
 * the chunk coordinates to pick and place a start piece. It checks the biome at the piece's center
 * and returns a generation step that grows the structure only when that step is invoked. The
 * growth drains a FIFO queue of PieceHolders through PlacementContext.placeChildren, which
 * connects compatible jigsaw blocks, appends new pieces to a shared list and queues them one level
 * deeper. Free space is tracked as a VoxelShape inside MutableObjects, and every piece that claims
 * space from the same region subtracts from one shared shape. generateChildren runs the same loop
 * from an existing piece.
 */
package app.core;

import com.google.common.collect.Lists;
import com.google.common.collect.Queues;

import java.util.Deque;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Random;
import java.util.function.Consumer;
import java.util.function.Predicate;

import org.apache.commons.lang3.mutable.MutableObject;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class JigsawPlacement {
   public static final Logger LOGGER = LogManager.getLogger();

   public static Optional<ChunkGenerationStep<PoolConfig>> findStructureStart(StructureSelector.GenerationContext<PoolConfig> context, PieceFactory factory, BlockPos pos, boolean expandBounds, boolean useHeightmap) {
      // The seed comes from the world seed and the chunk's x and z, so the same chunk always picks
      // the same start element and rotation.
      RandomSourceFactory random = new RandomSourceFactory(new LegacyRandomSource(0L));
      random.setSeed(context.seed(), context.chunkPos().x, context.chunkPos().z);
      ServerInstance registryAccess = context.dimensionRegistry();
      PoolConfig config = context.config();
      ChunkGenerator generator = context.settings();
      TemplateManager structureManager = context.structureManager();
      SectionRange heightAccessor = context.heightAccessor();
      Predicate validBiome = context.validBiome();
      EntityAccess.ensureInit();
      Registries pools = registryAccess.getRegistry(Registries.TEMPLATE_POOL);
      Rotation rotation = Rotation.random(random);
      // An empty start element means no structure is placed here.
      PoolElement startElement = config.getStartPool().get().pickElement(random);
      if (startElement == EmptyPoolElement.INSTANCE) {
         return Optional.empty();
      } else {
         JigsawPiece startPiece = factory.createPiece(structureManager, startElement, pos, startElement.getWeight(), rotation, startElement.getBoundingBox(structureManager, pos, rotation));
         BoundingBox startBox = startPiece.getBoundingBox();
         // The center uses integer division. For example, minX 10 and maxX 25 give 17.
         int centerX = (startBox.getMaxX() + startBox.getMinX()) / 2;
         int centerZ = (startBox.getMaxZ() + startBox.getMinZ()) / 2;
         int startY;
         if (useHeightmap) {
            // With useHeightmap, pos.getY() is added to the surface height, so it acts as an
            // offset rather than an absolute height.
            startY = pos.getY() + generator.getBaseHeight(centerX, centerZ, Heightmap.Types.WORLD_SURFACE_WG, heightAccessor);
         } else {
            startY = pos.getY();
         }

         // The biome is sampled at the quart coordinates of the piece's center and start height.
         if (!validBiome.test(generator.getNoiseBiome(ChunkMath.toQuart(centerX), ChunkMath.toQuart(startY), ChunkMath.toQuart(centerZ)))) {
            return Optional.empty();
         } else {
            // This lifts the piece so that its bottom plus its ground level delta lands at startY.
            // For example, minY 60, a delta of 1 and startY 70 give a move of 9.
            startPiece.move(0, startY - (startBox.getMinY() + startPiece.getGroundLevelDelta()), 0);
            // The lambda captures the same random source, so the expansion continues the sequence
            // that chose the start piece.
            return Optional.of((builder, stepContext) -> {
               List pieces = Lists.newArrayList();
               pieces.add(startPiece);
               // Expansion, and adding pieces to the builder, happen only when the configured size
               // is above 0.
               if (config.getSize() > 0) {
                  int range = 80;
                  // The area reaches 80 blocks from the center in every direction. The +1 on each
                  // maximum makes the block at center + 80 part of it.
                  AxisAlignedBox area = new AxisAlignedBox(centerX - 80, startY - 80, centerZ - 80, centerX + 80 + 1, startY + 80 + 1, centerZ + 80 + 1);
                  PlacementContext placement = new PlacementContext(pools, config.getSize(), factory, generator, structureManager, pieces, random);
                  // The initial free space is that area minus the start piece's own box, so
                  // children cannot overlap the start piece. The start piece sits at depth 0.
                  placement.pending.addLast(new PieceHolder(startPiece, new MutableObject(VoxelShapes.combineAndOptimize(VoxelShapes.fromBox(area), VoxelShapes.fromBox(AxisAlignedBox.fromBounds(startBox)), BooleanOp.ONLY_FIRST)), 0));

                  // Removing from the front of the queue makes this breadth-first, so shallower
                  // pieces claim space before deeper ones.
                  while(!placement.pending.isEmpty()) {
                     PieceHolder holder = placement.pending.removeFirst();
                     placement.placeChildren(holder.piece, holder.boundsRef, holder.depth, expandBounds, heightAccessor);
                  }

                  pieces.forEach((Consumer<JigsawPiece>) builder::addPiece);
               }

            });
         }
      }
   }

   public static void generateChildren(ServerInstance registryAccess, JigsawPiece startPiece, int maxDepth, PieceFactory factory, ChunkGenerator generator, TemplateManager structureManager, List<? super JigsawPiece> pieces, Random random, SectionRange heightAccessor) {
      Registries pools = registryAccess.getRegistry(Registries.TEMPLATE_POOL);
      PlacementContext placement = new PlacementContext(pools, maxDepth, factory, generator, structureManager, pieces, random);
      // Here the starting free space is UNIT_BOUNDS, and bounds are never expanded.
      placement.pending.addLast(new PieceHolder(startPiece, new MutableObject(VoxelShapes.UNIT_BOUNDS), 0));

      while(!placement.pending.isEmpty()) {
         PieceHolder holder = placement.pending.removeFirst();
         placement.placeChildren(holder.piece, holder.boundsRef, holder.depth, false, heightAccessor);
      }

   }

   public interface PieceFactory {
      JigsawPiece createPiece(TemplateManager structureManager, PoolElement element, BlockPos pos, int groundLevelDelta, Rotation rotation, BoundingBox box);
   }

   /**
    * A queue entry: a piece waiting for its children, the free-space shape its outward connections
    * draw from, and its depth.
    */
   static final class PieceHolder {
      public final JigsawPiece piece;
      /**
       * The reference is shared. A child placed through it subtracts its box, and every other
       * piece holding the same reference sees that loss.
       */
      public final MutableObject<VoxelShape> boundsRef;
      public final int depth;

      public PieceHolder(JigsawPiece piece, MutableObject<VoxelShape> boundsRef, int depth) {
         this.piece = piece;
         this.boundsRef = boundsRef;
         this.depth = depth;
      }
   }

   /**
    * Holds the shared state of one expansion: the pool registry, the depth limit, the piece
    * factory, the output list and the pending queue.
    */
   static final class PlacementContext {
      private final Registries<WeightedElementPool> pools;
      private final int maxDepth;
      private final PieceFactory factory;
      private final ChunkGenerator level;
      private final TemplateManager structureManager;
      private final List<? super JigsawPiece> pieces;
      private final Random random;
      /**
       * The caller drains this queue, and placeChildren appends to it.
       */
      public final Deque<PieceHolder> pending = Queues.newArrayDeque();

      public PlacementContext(Registries<WeightedElementPool> pools, int maxDepth, PieceFactory factory, ChunkGenerator level, TemplateManager structureManager, List<? super JigsawPiece> pieces, Random random) {
         super();
         this.pools = pools;
         this.maxDepth = maxDepth;
         this.factory = factory;
         this.level = level;
         this.structureManager = structureManager;
         this.pieces = pieces;
         this.random = random;
      }

      public void placeChildren(JigsawPiece piece, MutableObject<VoxelShape> bounds, int depth, boolean expandBounds, SectionRange heightAccessor) {
         PoolElement element = piece.getPoolElement();
         BlockPos position = piece.getPosition();
         Rotation rotation = piece.getRotation();
         WeightedElementPool.Projection projection = element.getProjection();
         boolean rigid = projection == WeightedElementPool.Projection.RIGID;
         // Jigsaws that point back into the parent's own box draw from this shape instead of the
         // parent's bounds. It is created on first use from the parent's box and shared by all of
         // that parent's inward jigsaws.
         MutableObject innerBounds = new MutableObject();
         BoundingBox box = piece.getBoundingBox();
         int minY = box.getMinY();
         jigsaws:
         for(StructureTemplate.BlockInfo jigsaw : element.getPieces(this.structureManager, position, rotation, this.random)) {
            Direction facing = OrientedRailBlock.getPrimaryDirection(jigsaw.state);
            BlockPos jigsawPos = jigsaw.pos;
            BlockPos targetPos = jigsawPos.relative(facing);
            // This is the jigsaw's height above the parent's bottom, used to align the child
            // vertically.
            int relativeY = jigsawPos.getY() - minY;
            // -1 marks the heightmap as not yet sampled. The lookup happens at most once per
            // jigsaw, and only when a non-rigid case needs it.
            int surfaceY = -1;
            ResourceLocation poolId = new ResourceLocation(jigsaw.nbt.getString("pool"));
            Optional pool = this.pools.getOptional(poolId);
            // A pool with no elements is accepted only when it is the empty pool itself. Otherwise
            // the jigsaw is skipped with a warning, and the fallback is checked the same way.
            if (!pool.isPresent() || ((WeightedElementPool)pool.get()).getElementCount() == 0 && !Objects.equals(poolId, TemplatePools.EMPTY_POOL_KEY.getLocation())) {
               JigsawPlacement.LOGGER.warn("Empty or non-existent pool: {}", poolId);
            } else {
               ResourceLocation fallbackId = ((WeightedElementPool)pool.get()).getFallback();
               Optional fallback = this.pools.getOptional(fallbackId);
               if (!fallback.isPresent() || ((WeightedElementPool)fallback.get()).getElementCount() == 0 && !Objects.equals(fallbackId, TemplatePools.EMPTY_POOL_KEY.getLocation())) {
                  JigsawPlacement.LOGGER.warn("Empty or non-existent fallback pool: {}", fallbackId);
               } else {
                  // The target is the block in front of the jigsaw. When it lies inside the
                  // parent's box, the parent's inner space is used.
                  boolean inside = box.containsPoint(targetPos);
                  MutableObject targetBounds;
                  if (inside) {
                     targetBounds = innerBounds;
                     if (innerBounds.getValue() == null) {
                        innerBounds.setValue(VoxelShapes.fromBox(AxisAlignedBox.fromBounds(box)));
                     }
                  } else {
                     targetBounds = bounds;
                  }

                  List<PoolElement> candidates = Lists.newArrayList();
                  // At maxDepth only fallback elements are tried. Below it, the shuffled pool
                  // elements come first and the shuffled fallback elements follow.
                  if (depth != this.maxDepth) {
                     candidates.addAll(((WeightedElementPool)pool.get()).shuffledElements(this.random));
                  }

                  candidates.addAll(((WeightedElementPool)fallback.get()).shuffledElements(this.random));

                  for(PoolElement candidate : candidates) {
                     // an empty element ends the search for this jigsaw
                     if (candidate == EmptyPoolElement.INSTANCE) {
                        break;
                     }

                     for(Rotation candidateRotation : Rotation.randomOrder(this.random)) {
                        // The candidate is examined at the origin. Its jigsaw positions are
                        // offsets that are later translated to the target.
                        List<StructureTemplate.BlockInfo> candidateJigsaws = candidate.getPieces(this.structureManager, BlockPos.ZERO, candidateRotation, this.random);
                        BoundingBox candidateBox = candidate.getBoundingBox(this.structureManager, BlockPos.ZERO, candidateRotation);
                        int expansion = 0;
                        // For candidates at most 16 blocks tall, this reserves upward room for the
                        // largest child that one of the candidate's inward-pointing jigsaws could
                        // receive. The reserve is the maximum size of that jigsaw's pool or
                        // fallback, whichever is larger.
                        if (expandBounds && candidateBox.getYSize() <= 16) {
                           expansion = candidateJigsaws.stream().mapToInt((other) -> {
                              if (!candidateBox.containsPoint(other.pos.relative(OrientedRailBlock.getPrimaryDirection(other.state)))) {
                                 return 0;
                              } else {
                                 ResourceLocation otherPoolId = new ResourceLocation(other.nbt.getString("pool"));
                                 Optional<WeightedElementPool> otherPool = this.pools.getOptional(otherPoolId);
                                 Optional<WeightedElementPool> otherFallback = otherPool.flatMap((found) -> {
                                    return this.pools.getOptional(found.getFallback());
                                 });
                                 int poolSize = otherPool.map((found) -> {
                                    return found.getMaxSize(this.structureManager);
                                 }).orElse(0);
                                 int fallbackSize = otherFallback.map((found) -> {
                                    return found.getMaxSize(this.structureManager);
                                 }).orElse(0);
                                 return Math.max(poolSize, fallbackSize);
                              }
                           }).max().orElse(0);
                        }

                        for(StructureTemplate.BlockInfo candidateJigsaw : candidateJigsaws) {
                           if (OrientedRailBlock.isJointCompatible(jigsaw, candidateJigsaw)) {
                              BlockPos candidateJigsawPos = candidateJigsaw.pos;
                              // This origin puts the candidate's jigsaw on the target block. For
                              // example, a target at (5, 64, 3) and a candidate jigsaw at (2, 0,
                              // 0) give an origin of (3, 64, 3).
                              BlockPos candidatePos = targetPos.subtract(candidateJigsawPos);
                              BoundingBox placedBox = candidate.getBoundingBox(this.structureManager, candidatePos, candidateRotation);
                              int placedMinY = placedBox.getMinY();
                              WeightedElementPool.Projection candidateProjection = candidate.getProjection();
                              boolean candidateRigid = candidateProjection == WeightedElementPool.Projection.RIGID;
                              int candidateJigsawY = candidateJigsawPos.getY();
                              // The vertical offset between the two jigsaws, plus the vertical
                              // step of the parent jigsaw's facing. For example, relativeY 2 with
                              // the candidate jigsaw at y 0 gives 2 for a horizontal facing and 3
                              // for an upward one.
                              int yDelta = relativeY - candidateJigsawY + OrientedRailBlock.getPrimaryDirection(jigsaw.state).getStepY();
                              int targetMinY;
                              // When both pieces are rigid, the child's jigsaw lands exactly on
                              // the target block's height. In any other case, the child is placed
                              // so that its jigsaw sits at the surface height under the parent
                              // jigsaw.
                              if (rigid && candidateRigid) {
                                 targetMinY = minY + yDelta;
                              } else {
                                 if (surfaceY == -1) {
                                    surfaceY = this.level.getBaseHeight(jigsawPos.getX(), jigsawPos.getZ(), Heightmap.Types.WORLD_SURFACE_WG, heightAccessor);
                                 }

                                 targetMinY = surfaceY - candidateJigsawY;
                              }

                              int shift = targetMinY - placedMinY;
                              BoundingBox shiftedBox = placedBox.moved(0, shift, 0);
                              BlockPos shiftedPos = candidatePos.offset(0, shift, 0);
                              // This grows the box upward to at least expansion + 1 blocks. For
                              // example, an expansion of 10 on a 5-block box makes it reach minY +
                              // 11.
                              if (expansion > 0) {
                                 int height = Math.max(expansion + 1, shiftedBox.getMaxY() - shiftedBox.getMinY());
                                 shiftedBox.includePoint(new BlockPos(shiftedBox.getMinX(), shiftedBox.getMinY() + height, shiftedBox.getMinZ()));
                              }

                              // The box fits only if no part of it lies outside the free space.
                              // Shrinking it by 0.25 lets boxes that merely touch faces still fit.
                              if (!VoxelShapes.joinIsNotEmpty((VoxelShape)targetBounds.getValue(), VoxelShapes.fromBox(AxisAlignedBox.fromBounds(shiftedBox).deflate(0.25)), BooleanOp.ONLY_SECOND)) {
                                 // The accepted box is removed from the shared free space, so
                                 // later siblings cannot overlap it.
                                 targetBounds.setValue(VoxelShapes.combine((VoxelShape)targetBounds.getValue(), VoxelShapes.fromBox(AxisAlignedBox.fromBounds(shiftedBox)), BooleanOp.ONLY_FIRST));
                                 int groundLevelDelta = piece.getGroundLevelDelta();
                                 int childGroundLevelDelta;
                                 // A rigid child inherits the parent's ground level delta adjusted
                                 // by yDelta. A non-rigid child takes the element's getWeight
                                 // value.
                                 if (candidateRigid) {
                                    childGroundLevelDelta = groundLevelDelta - yDelta;
                                 } else {
                                    childGroundLevelDelta = candidate.getWeight();
                                 }

                                 JigsawPiece child = this.factory.createPiece(this.structureManager, candidate, shiftedPos, childGroundLevelDelta, candidateRotation, shiftedBox);
                                 int junctionY;
                                 // The junction height follows the parent jigsaw when the parent
                                 // is rigid, and the child jigsaw when only the child is rigid.
                                 // Otherwise it is the surface height plus half of yDelta, using
                                 // integer division: surface 70 with yDelta 3 gives 71.
                                 if (rigid) {
                                    junctionY = minY + relativeY;
                                 } else if (candidateRigid) {
                                    junctionY = targetMinY + candidateJigsawY;
                                 } else {
                                    if (surfaceY == -1) {
                                       surfaceY = this.level.getBaseHeight(jigsawPos.getX(), jigsawPos.getZ(), Heightmap.Types.WORLD_SURFACE_WG, heightAccessor);
                                    }

                                    junctionY = surfaceY + yDelta / 2;
                                 }

                                 // Each side records the junction with opposite yDelta signs and
                                 // the other side's projection.
                                 piece.addJunction(new JigsawJunction(targetPos.getX(), junctionY - relativeY + groundLevelDelta, targetPos.getZ(), yDelta, candidateProjection));
                                 child.addJunction(new JigsawJunction(jigsawPos.getX(), junctionY - candidateJigsawY + childGroundLevelDelta, jigsawPos.getZ(), -yDelta, projection));
                                 this.pieces.add(child);
                                 // Children are still added at maxDepth but are not queued, so
                                 // they get no children of their own.
                                 if (depth + 1 <= this.maxDepth) {
                                    this.pending.addLast(new PieceHolder(child, targetBounds, depth + 1));
                                 }
                                 // The first candidate, rotation and jigsaw pairing that fits
                                 // wins. A jigsaw for which nothing fits is left unconnected.
                                 continue jigsaws;
                              }
                           }
                        }
                     }
                  }
               }
            }
         }

      }
   }
}
