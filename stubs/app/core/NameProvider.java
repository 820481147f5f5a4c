// Stand-in for the base game's scoreboard name provider (host interface, not rebuilt): gives the name whose score a loot number reads.
package app.core;

import java.util.Set;

import javax.annotation.Nullable;

public interface NameProvider {
   ShapeEntity getType();

   @Nullable
   String resolve(LootContext context);

   Set<LootContextParam<?>> getDependencies();
}
