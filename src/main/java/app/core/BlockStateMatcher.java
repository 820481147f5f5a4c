/*
 * Matches a block against an optional set of metadata values. A null set accepts any meta for that
 * block; otherwise the meta must be listed. A matcher's set can grow through addMeta, and
 * matchesAny checks a whole array of matchers and stops at the first hit.
 */
package app.core;

public class BlockStateMatcher {

    private final Condition2 block;
    /**
     * Null means any meta matches. The field is not final because addMeta replaces the array.
     */
    private int[] metas;

    public BlockStateMatcher(Condition2 block) {
        this(block, (int[]) null);
    }

    public BlockStateMatcher(Condition2 block, int meta) {
        this(block, new int[]{meta});
    }

    public BlockStateMatcher(Condition2 block, int[] metas) {
        this.block = block;
        this.metas = metas;
    }

    public boolean matches(Condition2 block1, int meta) {
        // The block is compared by reference, not with equals.
        if (this.block != block1) {
            return false;
        } else {
            return this.metas == null || Feature2.contains(meta, this.metas);
        }
    }

    private boolean hasMeta(int meta) {
        return this.metas != null && Feature2.contains(meta, this.metas);
    }

    /**
     * Returns false only for a duplicate. On a null set, the first call changes the matcher from
     * accepting every meta to accepting just this one.
     */
    public boolean addMeta(int meta) {
        if (this.metas == null) {
            this.metas = new int[]{meta};
            return true;
        } else if (this.hasMeta(meta)) {
            return false;
        } else {
            this.metas = Feature2.append(this.metas, meta);
            return true;
        }
    }

    public Condition2 getBlock() {
        return this.block;
    }

    public int[] getMetas() {
        return this.metas;
    }

    /**
     * A null array gives false, and so does an empty one, because the loop never runs.
     */
    public static boolean matchesAny(Condition2 condition, int meta, BlockStateMatcher[] matchers) {
        if (matchers == null) {
            return false;
        } else {
            for (int i = 0; i < matchers.length; ++i) {
                if (matchers[i].matches(condition, meta)) {
                    return true;
                }
            }

            return false;
        }
    }

    @Override
    public String toString() {
        // Prints just the block when there is no meta set, otherwise the block, a colon, then the
        // rendered array, for example block:[0, 2].
        return this.metas == null ? "" + this.block : this.block + ":" + Feature2.arrayToString(this.metas);
    }
}
