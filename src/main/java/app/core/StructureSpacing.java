/*
 * Immutable spacing, separation and salt triple with a codec that reads all three fields and then
 * validates them. Spacing and separation must each lie in 0 to 4096, salt may be any integer, and
 * decoding fails unless spacing is strictly greater than separation.
 */
package app.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;

public class StructureSpacing
{
    public static final Codec<StructureSpacing> CODEC = RecordCodecBuilder.<StructureSpacing>create((instance) ->
    {
        return instance.group(
                   Codec.intRange(0, 4096).fieldOf("spacing").forGetter((spacingConfig) ->
        {
            return spacingConfig.spacing;
        }),
        Codec.intRange(0, 4096).fieldOf("separation").forGetter((spacingConfig) ->
        {
            return spacingConfig.separation;
        }),
        Codecs.INTEGER.fieldOf("salt").forGetter((spacingConfig) ->
        {
            return spacingConfig.salt;
        })).apply(instance, StructureSpacing::new);
    }).comapFlatMap((spacingConfig) ->
    {
        return spacingConfig.spacing <= spacingConfig.separation ? DataResult.error("Spacing has to be larger than separation") : DataResult.success(spacingConfig);
    }, Function.identity());
    private final int spacing;
    private final int separation;
    private final int salt;

    public StructureSpacing(int spacing, int separation, int salt)
    {
        // The constructor applies neither the range check nor the ordering check; only decoding
        // through CODEC enforces them.
        this.spacing = spacing;
        this.separation = separation;
        this.salt = salt;
    }

    public int getSpacing()
    {
        return this.spacing;
    }

    public int getSeparation()
    {
        return this.separation;
    }

    public int getSalt()
    {
        return this.salt;
    }
}
