/*
 * Base class for data fixes that rewrite values of the schema's TAGGED_TYPE choice type, where
 * each value is a tag paired with data whose type depends on the tag. makeRule finds the choice
 * type in the input and output schemas. For each value it looks up the input type for the tag,
 * wraps the data as Typed, and lets the subclass's rewriteChoice return a new tag and value. It
 * checks that value against the output schema's type for the new tag before unwrapping it.
 */
package app.core;

import com.mojang.datafixers.DataFix;
import com.mojang.datafixers.TypeRewriteRule;
import com.mojang.datafixers.Typed;
import com.mojang.datafixers.schemas.Schema;
import com.mojang.datafixers.types.Type;
import com.mojang.datafixers.types.templates.TaggedChoice;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.DynamicOps;

public abstract class TaggedChoiceFix extends DataFix {

    protected final String fixName;

    public TaggedChoiceFix(String name, Schema schema, boolean changesType) {
        super(schema, changesType);
        this.fixName = name;
    }

    @Override
    public TypeRewriteRule makeRule() {
        TaggedChoice.TaggedChoiceType<String> inputChoiceType = (TaggedChoice.TaggedChoiceType<String>) getInputSchema().findChoiceType(TypeReferences.TAGGED_TYPE);
        TaggedChoice.TaggedChoiceType<String> outputChoiceType = (TaggedChoice.TaggedChoiceType<String>) getOutputSchema().findChoiceType(TypeReferences.TAGGED_TYPE);
        return fixTypeEverywhere(this.fixName, inputChoiceType, outputChoiceType, (ops) -> (tagged) -> {
            String tag = tagged.getFirst();
            Type<?> inputType = inputChoiceType.types().get(tag); // used as input to fixer
            Pair<String, Typed<?>> fixed = rewriteChoice(tag, toTyped(tagged.getSecond(), ops, inputType));

            Type<?> expectedOutputType = outputChoiceType.types().get(fixed.getFirst());
            // A subclass that returns a value whose type differs from the output schema's type for
            // the returned tag makes the fix fail with IllegalStateException instead of writing
            // mismatched data.
            if (!expectedOutputType.equals(fixed.getSecond().getType(), true, true)) {
                throw new IllegalStateException(String.format("Dynamic type check failed: %s not equal to %s", expectedOutputType, fixed.getSecond().getType()));
            }
            // Only the raw value goes back into the pair; the Typed wrapper is used just for the
            // check.
            return Pair.of(fixed.getFirst(), fixed.getSecond().getValue());
        });
    }

    private <A> Typed<A> toTyped(Object object, DynamicOps<?> ops, Type<A> type) {
        // This unchecked cast attaches the given type to the raw data without converting it.
        return new Typed<>(type, ops, (A) object);
    }

    // rewrites one choice based on its tag, returning the new tag and its typed value
    protected abstract Pair<String, Typed<?>> rewriteChoice(String previousChoice, Typed<?> input);
}
