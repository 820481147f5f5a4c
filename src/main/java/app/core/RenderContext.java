/*
 * Reusable scratch state for drawing one block model at a time. Values derived from the current
 * block state are cached lazily, small arrays and positions are allocated on first use and then
 * reused, and one IndexedPairList per render type plus a light map live as long as the object.
 * setContext must be called when moving to another block or position, because only it clears the
 * derived caches. The arrays from the to*Array methods and the list from toList are shared, so
 * each result must be used before the same method is called again.
 */
package app.core;

import it.unimi.dsi.fastutil.longs.Long2ByteLinkedOpenHashMap;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

public class RenderContext {
   private CachedBlockState blockState;
   private BlockPos world;
   /**
    * A value of -1 means not read yet; getLightLevel fills it, and setContext resets it, as it
    * does for skyLight.
    */
   private int lightLevel = -1;
   private int skyLight = -1;
   /**
    * Three-state cache for whether the quads are UvRemappedQuad: -1 unknown, 0 no, 1 yes.
    * Whichever isUvRemapped check runs first after setContext sets it.
    */
   private int kindFlag = -1;
   private int fluidFlag = -1;
   /**
    * Two slots per Direction value; the array is reused and never reset here.
    */
   private final float[] cornerValues = new float[Direction.VALUES.length * 2];
   private final BitSet dirtyFlags = new BitSet(3);
   private final BlockModelRenderer.LightBuffer lightBuffer = new BlockModelRenderer.LightBuffer();
   private BranchingPosition scratchVec = null;
   private BlockPos.MutablePos scratchPos = null;
   private boolean[] visitedFaces = null;
   private boolean[] occludedFaces = null;
   private boolean[] openFaces = null;
   private Direction[] neighbors = null;
   private final List<BakedQuadData> pendingItems = new ArrayList();
   private final List<BakedQuadData> resultList = new ArrayList();
   private final BakedQuadData[] singleArray = new BakedQuadData[1];
   private final BakedQuadData[] pairArray = new BakedQuadData[2];
   private final BakedQuadData[] tripleArray = new BakedQuadData[3];
   private final BakedQuadData[] quadArray = new BakedQuadData[4];
   private ManagerRegistry handle = null;
   /**
    * Indexed by RenderType3.getIndex, holding one lazily created list per render type that is kept
    * across setContext calls.
    */
   private final IndexedPairList[] cache;
   private boolean dirty = false;
   private final Long2ByteLinkedOpenHashMap  lightCache;

   private static final int FLAG_UNKNOWN = -1;
   private static final int FLAG_NO = 0;
   private static final int FLAG_YES = 1;

   public RenderContext(CachedBlockState blockState, BlockPos world) {
      this.cache = new IndexedPairList[RenderType3.VALUES.length];
      this.lightCache = new Long2ByteLinkedOpenHashMap();
      this.blockState = blockState;
      this.world = world;
   }

   public void setContext(CachedBlockState blockState, BlockPos world) {
      // Compares by identity, so a different but equal object still clears the caches while the
      // same pair keeps them. cornerValues, the quad lists, handle, dirty and lightCache are left
      // unchanged.
      if (this.blockState != blockState || this.world != world) {
         this.blockState = blockState;
         this.world = world;
         this.lightLevel = -1;
         this.skyLight = -1;
         this.kindFlag = -1;
         this.fluidFlag = -1;
         this.dirtyFlags.clear();
      }
   }

   public int getLightLevel() {
      // Read once per context; a negative value from the block state is not cached and is read
      // again on every call.
      if (this.lightLevel < 0) {
         this.lightLevel = this.blockState.getLightValue();
      }

      return this.lightLevel;
   }

   public int getSkyLight() {
      if (this.skyLight < 0) {
         this.skyLight = this.blockState.getMetadata();
      }

      return this.skyLight;
   }

   public float[] getCornerValues() {
      return this.cornerValues;
   }

   public BitSet getDirtyFlags() {
      return this.dirtyFlags;
   }

   public BlockModelRenderer.LightBuffer getLightBuffer() {
      return this.lightBuffer;
   }

   public boolean isUvRemappedList(List list) {
      // Only the first element decides, and that answer then holds for later lists until
      // setContext. An empty list leaves the flag unknown and returns false, so a later call can
      // still decide.
      if (this.kindFlag == -1 && list.size() > 0) {
         if (list.get(0) instanceof UvRemappedQuad) {
            this.kindFlag = 1;
         } else {
            this.kindFlag = 0;
         }
      }

      return this.kindFlag == 1;
   }

   public boolean isUvRemappedQuad(BakedQuadData quad) {
      // Shares kindFlag with isUvRemappedList, so the first check made after setContext fixes the
      // answer for both.
      if (this.kindFlag < 0) {
         if (quad instanceof UvRemappedQuad) {
            this.kindFlag = 1;
         } else {
            this.kindFlag = 0;
         }
      }

      return this.kindFlag == 1;
   }

   public boolean isUvRemapped() {
      return this.kindFlag == 1;
   }

   public CachedBlockState getBlockState() {
      return this.blockState;
   }

   public BranchingPosition getScratchVec() {
      // Allocated once, after which the same instance is returned; its coordinates are not reset
      // between draws.
      if (this.scratchVec == null) {
         this.scratchVec = new BranchingPosition(0, 0, 0);
      }

      return this.scratchVec;
   }

   public BlockPos.MutablePos getScratchPos() {
      if (this.scratchPos == null) {
         this.scratchPos = new BlockPos.MutablePos(0, 0, 0);
      }

      return this.scratchPos;
   }

   public boolean[] getVisitedFaces() {
      // These four-slot arrays are created on first use and never cleared, so callers must write
      // every slot they later read.
      if (this.visitedFaces == null) {
         this.visitedFaces = new boolean[4];
      }

      return this.visitedFaces;
   }

   public boolean[] getOccludedFaces() {
      if (this.occludedFaces == null) {
         this.occludedFaces = new boolean[4];
      }

      return this.occludedFaces;
   }

   public boolean[] getOpenFaces() {
      if (this.openFaces == null) {
         this.openFaces = new boolean[4];
      }

      return this.openFaces;
   }

   public Direction[] getNeighbors() {
      if (this.neighbors == null) {
         this.neighbors = new Direction[4];
      }

      return this.neighbors;
   }

   /**
    * Overwrites the shared neighbors array, so any reference returned earlier sees the new
    * directions.
    */
   public Direction[] setNeighbors(Direction first, Direction second, Direction third, Direction fourth) {
      Direction[] adirection = this.getNeighbors();
      adirection[0] = first;
      adirection[1] = second;
      adirection[2] = third;
      adirection[3] = fourth;
      return adirection;
   }

   public boolean isSpecialBlock() {
      if (this.fluidFlag == -1) {
         // Decided once per context: true only when Feature2.isSmoothLighting() holds and the
         // block is a SnowLayerBlock. A later change to that setting is not seen until setContext
         // resets the flag.
         if (Feature2.isSmoothLighting() && this.blockState.getBlock() instanceof SnowLayerBlock) {
            this.fluidFlag = 1;
         } else {
            this.fluidFlag = 0;
         }
      }

      return this.fluidFlag == 1;
   }

   public List<BakedQuadData> getPendingItems() {
      return this.pendingItems;
   }

   /**
    * Each to*Array method fills and returns its own fixed array, so calling toPairArray(a, b) and
    * then toPairArray(c, d) leaves both results holding c and d.
    */
   public BakedQuadData[] toSingleArray(BakedQuadData quad) {
      this.singleArray[0] = quad;
      return this.singleArray;
   }

   public BakedQuadData[] toPairArray(BakedQuadData first, BakedQuadData second) {
      this.pairArray[0] = first;
      this.pairArray[1] = second;
      return this.pairArray;
   }

   public BakedQuadData[] toTripleArray(BakedQuadData first, BakedQuadData second, BakedQuadData third) {
      this.tripleArray[0] = first;
      this.tripleArray[1] = second;
      this.tripleArray[2] = third;
      return this.tripleArray;
   }

   public BakedQuadData[] toQuadArray(BakedQuadData first, BakedQuadData second, BakedQuadData third, BakedQuadData fourth) {
      this.quadArray[0] = first;
      this.quadArray[1] = second;
      this.quadArray[2] = third;
      this.quadArray[3] = fourth;
      return this.quadArray;
   }

   public List<BakedQuadData> toList(BakedQuadData[] quads) {
      // Clears and refills the single shared resultList. Null gives an empty list, and
      // toList(toPairArray(a, b)) gives [a, b].
      this.resultList.clear();
      if (quads != null) {
         for(int i = 0; i < quads.length; ++i) {
            BakedQuadData bakedquaddata = quads[i];
            this.resultList.add(bakedquaddata);
         }
      }

      return this.resultList;
   }

   public ManagerRegistry getHandle() {
      return this.handle;
   }

   public void setHandle(ManagerRegistry handle) {
      this.handle = handle;
   }

   public IndexedPairList getCache(RenderType3 type) {
      // The index must be below RenderType3.VALUES.length, which is the array's size.
      IndexedPairList indexedpairlist = this.cache[type.getIndex()];
      if (indexedpairlist == null) {
         indexedpairlist = new IndexedPairList();
         this.cache[type.getIndex()] = indexedpairlist;
      }

      return indexedpairlist;
   }

   public boolean isDirty() {
      return this.dirty;
   }

   public void setDirty(boolean dirty) {
      this.dirty = dirty;
   }

   public Long2ByteLinkedOpenHashMap getLightCache() {
      return this.lightCache;
   }
}
