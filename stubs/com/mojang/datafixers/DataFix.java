// Plain stand-in for DataFixerUpper's com.mojang.datafixers.DataFix (library not served by Maven Central): one data fix between two schemas; its rules are named and rewrite nothing.
package com.mojang.datafixers;

import com.mojang.datafixers.schemas.Schema;
import com.mojang.datafixers.types.Type;
import com.mojang.serialization.Dynamic;
import com.mojang.serialization.DynamicOps;

import java.util.function.Function;

/**
 * Helpers return a rule holding only its name and never call any function passed in, unlike
 * DataFixerUpper.
 */
public abstract class DataFix {
    private final Schema outputSchema;

    public DataFix(Schema outputSchema, boolean changesType) {
        this.outputSchema = outputSchema;
    }

    protected abstract TypeRewriteRule makeRule();

    /**
     * The parent even when changesType is false; DataFixerUpper then gives the output schema.
     */
    protected Schema getInputSchema() {
        return outputSchema.getParent();
    }

    protected Schema getOutputSchema() {
        return outputSchema;
    }

    protected <A> TypeRewriteRule fixTypeEverywhere(String name, Type<A> type, Function<DynamicOps<?>, Function<A, A>> f) {
        return new TypeRewriteRule(name);
    }

    protected <A, B> TypeRewriteRule fixTypeEverywhere(String name, Type<A> inputType, Type<B> outputType, Function<DynamicOps<?>, Function<A, B>> f) {
        return new TypeRewriteRule(name);
    }

    protected TypeRewriteRule fixTypeEverywhereTyped(String name, Type<?> type, Function<Typed<?>, Typed<?>> f) {
        return new TypeRewriteRule(name);
    }

    protected TypeRewriteRule fixTypeEverywhereTyped(String name, Type<?> inputType, Type<?> outputType, Function<Typed<?>, Typed<?>> f) {
        return new TypeRewriteRule(name);
    }

    protected TypeRewriteRule writeFixAndRead(String name, Type<?> inputType, Type<?> outputType, Function<Dynamic<?>, Dynamic<?>> f) {
        return new TypeRewriteRule(name);
    }

    protected TypeRewriteRule writeAndRead(String name, Type<?> inputType, Type<?> outputType) {
        return new TypeRewriteRule(name);
    }
}
