/*
 * A data fix that looks up the same type reference in the input and output schemas and builds a
 * writeAndRead rule named by typeName, which writes data with the old type and reads it back with
 * the new one.
 */
package app.core;

import com.mojang.datafixers.DSL;
import com.mojang.datafixers.DataFix;
import com.mojang.datafixers.TypeRewriteRule;
import com.mojang.datafixers.schemas.Schema;
import com.mojang.datafixers.types.Type;

public class SchemaRenameFix extends DataFix {

    private final String typeName;

    private final DSL.TypeReference typeReference;

public SchemaRenameFix(Schema schema, String name, DSL.TypeReference type) {
        super(schema, true);
        this.typeName = name;
        this.typeReference = type;
    }

    protected TypeRewriteRule makeRule() {
        final Type<?> inputType = this.getInputSchema().getType(this.typeReference);
        final Type<?> outputType = this.getOutputSchema().getType(this.typeReference);
        return this.writeAndRead(this.typeName, inputType, outputType);
    }

}
