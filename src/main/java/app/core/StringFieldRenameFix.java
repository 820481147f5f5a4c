/*
 * Builds a data fix that rewrites every key in the remainder map of ENTITY data through the
 * supplied converter, leaving values as they are. The field name is passed to
 * fixTypeEverywhereTyped, and a key that is not a string is read as "" before conversion, so
 * converter.apply("") becomes its new key.
 */
package app.core;

import com.mojang.datafixers.DSL;
import com.mojang.datafixers.DataFix;
import com.mojang.datafixers.TypeRewriteRule;
import com.mojang.datafixers.schemas.Schema;

import java.util.function.Function;

public class StringFieldRenameFix extends DataFix
{
    private final String fieldName;
    private final Function<String, String> converter;

    public StringFieldRenameFix(Schema outputSchema, boolean changesType, String fieldName, Function<String, String> converter)
    {
        super(outputSchema, changesType);
        this.fieldName = fieldName;
        this.converter = converter;
    }

    protected TypeRewriteRule makeRule()
    {
        return this.fixTypeEverywhereTyped(this.fieldName, this.getInputSchema().getType(TypeReferences.ENTITY), (typed) ->
        {
            return typed.update(DSL.remainderFinder(), (dynamic) -> {
                return dynamic.updateMapValues((pair) -> {
                    // The key is read once here; with a lowercasing converter a key Foo becomes
                    // foo.
                    String s = pair.getFirst().asString("");
                    // The new key is built from the converted string and replaces the old key in
                    // the pair, leaving the paired value as it was.
                    return pair.mapFirst((key) -> {
                        return dynamic.createString(this.converter.apply(s));
                    });
                });
            });
        });
    }
}
