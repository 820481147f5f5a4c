/*
 * Config wrapping one BlockStateProvider. CODEC serialises it as a map with a single
 * state_provider field, mapped straight to and from the constructor argument.
 */
package app.core;

import com.mojang.serialization.Codec;

public class StateProviderConfig implements EntryProvider
{
    public static final Codec<StateProviderConfig> CODEC = BlockStateProvider.CODEC.fieldOf("state_provider")
            .xmap(StateProviderConfig::new, (config) -> config.stateProvider).codec();
    public final BlockStateProvider stateProvider;

    public StateProviderConfig(BlockStateProvider stateProvider)
    {
        this.stateProvider = stateProvider;
    }
}
