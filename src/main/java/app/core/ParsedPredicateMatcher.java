/*
 * Tests whether a block target satisfies any of the predicate strings stored in a list tag of an
 * item stack, and caches the last answer. matches compares the target with the previous one
 * through isSameTarget and reuses lastResult on a hit. On a miss it parses and compiles each
 * string with the shared PARSER and records the new result.
 */
package app.core;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Objects;

import javax.annotation.Nullable;

public class ParsedPredicateMatcher {
    public static final PredicateParser PARSER = PredicateParser.create();
    private final String nbtKey;
    @Nullable
    private DeferredBlockLookup lastTarget;
    private boolean lastResult;
    private boolean needsRecheck;

    public ParsedPredicateMatcher(String nbtKey) {
        this.nbtKey = nbtKey;
    }

    /**
     * Block states are compared by identity. Block entities are compared only when asked; then
     * both absent counts as equal, one absent counts as different, and both present are compared
     * by their saveIdentity output.
     */
    private static boolean isSameTarget(DeferredBlockLookup target, @Nullable DeferredBlockLookup previous, boolean compareBlockEntities) {
        if (previous != null && target.getState() == previous.getState()) {
            if (!compareBlockEntities) {
                return true;
            } else if (target.getBlockEntity() == null && previous.getBlockEntity() == null) {
                return true;
            } else {
                return target.getBlockEntity() == null || previous.getBlockEntity() == null
                    ? false
                    : Objects.equals(target.getBlockEntity().saveIdentity(), previous.getBlockEntity().saveIdentity());
            }
        } else {
            return false;
        }
    }

    public boolean matches(ItemStack stack, RegistryDataMap registries, DeferredBlockLookup target) {
        // The needsRecheck value left by the previous evaluation decides whether block entities
        // take part in the comparison.
        if (isSameTarget(target, this.lastTarget, this.needsRecheck)) {
            return this.lastResult;
        } else {
            this.lastTarget = target;
            this.needsRecheck = false;
            NbtCompound tag = stack.getTag();
            // 9 and 8 are NBT tag ids: the key must hold a list, and its entries are read as
            // strings.
            if (tag != null && tag.hasTagOfType(this.nbtKey, 9)) {
                ListTag predicates = tag.getList(this.nbtKey, 8);

                for(int i = 0; i < predicates.size(); ++i) {
                    String predicateText = predicates.getString(i);

                    try {
                        PredicateParser.ParsedPredicate predicate = PARSER.parse(new StringReader(predicateText));
                        // This is accumulated before the test, so it is already set when a
                        // matching predicate returns early.
                        this.needsRecheck |= predicate.needsRecheck();
                        if (predicate.compile(registries).test(target)) {
                            this.lastResult = true;
                            return true;
                        }
                    } catch (CommandSyntaxException exception) {
                    }
                }
            }

            this.lastResult = false;
            return false;
        }
    }
}
