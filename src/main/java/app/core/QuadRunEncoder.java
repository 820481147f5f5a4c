/*
 * Groups quads into runs by their BakedQuad. encode walks quads in priority order, or in index
 * order when no priorities are given, and hands each new quad to encodeRun. encodeRun records
 * stretches of that quad as start and length pairs scaled by 4. Fallback-sprite quads are deferred
 * and encoded last. Scratch state lives in the fields, so calls on one encoder must not overlap.
 */
package app.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QuadRunEncoder {
    private int length;
    private RenderType3 palette;
    private BakedQuad[] blocks;
    private boolean dense;
    private boolean[] seenBlocks = new boolean[256];
    private final List<IndexedPalette> runs = new ArrayList<IndexedPalette>();
    private final GrowableIntArray startBuffer = new GrowableIntArray(16);
    private final GrowableIntArray lengthBuffer = new GrowableIntArray(16);
    
    public Entries encode(int length, RenderType3 palette, BakedQuad[] blocks, int[] quadPriorities) {
        if (blocks == null) {
            return null;
        } else {
            this.length = length;
            this.palette = palette;
            this.blocks = blocks;
            // In flat mode each run covers one stretch and the same quad may produce several runs;
            // in dense mode one run collects every stretch, and seenBlocks stops the quad from
            // being encoded again.
            this.dense = !this.palette.isFlat();
            int i = Feature2.current().size();
            if (this.seenBlocks.length <= i) {
                this.seenBlocks = new boolean[i + 1];
            }
            
            Arrays.fill(this.seenBlocks, false);
            this.runs.clear();
            int j = 0;
            int k = -1;
            // The quad count is length / 4.
            int l = this.length / 4;
            
            for(int i1 = 0; i1 < l; ++i1) {
                int j1 = quadPriorities != null ? quadPriorities[i1] : i1;
                BakedQuad bakedquad = this.blocks[j1];
                if (bakedquad != null) {
                    int k1 = bakedquad.getIndex();
                    if (!this.seenBlocks[k1]) {
                        if (bakedquad == Feature2.fallbackSprite) {
                            if (k < 0) {
                                k = i1;
                            }
                        } else {
                            // The loop resumes at encodeRun's returned index. In dense mode, quads
                            // A A B A give A starts {0, 12} and lengths {8, 4}, and the loop
                            // resumes at 2 on B.
                            i1 = this.encodeRun(bakedquad, i1, quadPriorities) - 1;
                            ++j;
                            if (this.dense) {
                                this.seenBlocks[k1] = true;
                            }
                        }
                    }
                }
            }
            
            // The fallback is encoded once, from its first position; in flat mode only its first
            // stretch is kept.
            if (k >= 0) {
                this.encodeRun(Feature2.fallbackSprite, k, quadPriorities);
                ++j;
            }
            
            IndexedPalette[] aindexedpalette = this.runs.toArray(new IndexedPalette[this.runs.size()]);
            return new Entries(aindexedpalette);
        }
    }
    
    private int encodeRun(BakedQuad soughtBlock, int quadStart, int[] quadPriorities) {
        this.startBuffer.clear();
        this.lengthBuffer.clear();
        int i = -1;
        int j = -1;
        int k = this.length / 4;
        
        for(int l = quadStart; l < k; ++l) {
            int i1 = quadPriorities != null ? quadPriorities[l] : l;
            BakedQuad bakedquad = this.blocks[i1];
            if (bakedquad == soughtBlock) {
                if (i < 0) {
                    i = l;
                }
            } else if (i >= 0) {
                this.removeRange(i, l);
                if (!this.dense) {
                    this.runs.add(new IndexedPalette(soughtBlock, this.startBuffer.toArray(), this.lengthBuffer.toArray()));
                    return l;
                }
                
                i = -1;
                if (j < 0) {
                    j = l;
                }
            }
        }
        
        if (i >= 0) {
            this.removeRange(i, k);
        }
        
        if (j < 0) {
            j = k;
        }
        
        this.runs.add(new IndexedPalette(soughtBlock, this.startBuffer.toArray(), this.lengthBuffer.toArray()));
        return j;
    }
    
    /**
     * Records the range from length up to, but not including, length1, with start and size each
     * multiplied by 4; for example, (3, 5) gives 12 and 8. Empty or reversed ranges are ignored.
     */
    private void removeRange(int length, int length1) {
        int i = length1 - length;
        if (i > 0) {
            int j = length * 4;
            int k = i * 4;
            this.startBuffer.put(j);
            this.lengthBuffer.put(k);
        }
        
    }
}
