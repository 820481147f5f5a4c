/*
 * Supplies command-completion data on the client from local state: online player names, the entity
 * or block under the crosshair, team names, sounds, recipe IDs, level keys and registries.
 * Suggestions that need the server go through getSuggestions. It sends the full input with a fresh
 * request id and returns a pending future. completeRequest later fills that future only if the id
 * still matches. requestId and pendingSuggestions are the state these two methods share, and each
 * new request cancels the previous one.
 */
package app.core;

import com.google.common.collect.Lists;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

public class ClientSuggestionProvider implements SuggestionSource {
    private final ClientPacketListener client;
    private final Minecraft minecraft;
    /**
     * -1 means no request is outstanding. Ids count up from 0, one per getSuggestions call.
     */
    private int requestId = -1;
    /**
     * Future for the most recent outstanding request, or null when none is pending.
     */
    private CompletableFuture<Suggestions> pendingSuggestions;

    public ClientSuggestionProvider(ClientPacketListener client, Minecraft minecraft) {
        this.client = client;
        this.minecraft = minecraft;
    }

    @Override
    public Collection<String> getPlayerNames() {
        List<String> list = Lists.newArrayList();

        for (PlayerInfo playerListEntry : this.client.getOnlinePlayers()) {
            list.add(playerListEntry.getProfile().getName());
        }

        return list;
    }

    @Override
    public Collection<String> getTargetEntityNames() {
        // Only an entity hit yields a name; a block hit or no hit gives an empty list.
        if (this.minecraft.hitResult != null && this.minecraft.hitResult.getType() == HitResult.Type2.ENTITY) {
            return Collections.singleton(((EntityTargetResult) this.minecraft.hitResult).getTarget().getEntityName());
        } else {
            return Collections.emptyList();
        }
    }

    @Override
    public Collection<String> getServerNames() {
        // Returns the team names from the current level's scoreboard.
        return this.client.getLevel().getScoreboard().getTeamNames();
    }

    @Override
    public Collection<ResourceLocation> getSuggestedResourceLocations() {
        return this.minecraft.getSoundManager().getAvailableSounds();
    }

    @Override
    public Stream<ResourceLocation> getResourceLocations() {
        return this.client.getLevel().getRecipeManager().getRecipeIds();
    }

    @Override
    public boolean hasPermission(int level) {
        ClientPlayer clientPlayerEntity = this.minecraft.player;
        // With no player present, only level 0 counts as permitted.
        return clientPlayerEntity != null ? clientPlayerEntity.hasPermissionLevel(level) : level == 0;
    }

    @Override
    public CompletableFuture<Suggestions> getSuggestions(CommandContext<SuggestionSource> context, SuggestionsBuilder builder) {
        // The older future is cancelled without interruption, so anyone waiting on it is released.
        // A late reply for it then fails the id check in completeRequest.
        if (this.pendingSuggestions != null) {
            this.pendingSuggestions.cancel(false);
        }

        this.pendingSuggestions = new CompletableFuture<>();
        // Pre-increment, so the id sent is the new one; after a reset to -1, the next id is 0.
        int i = ++this.requestId;
        // The packet carries the whole command input from the context; the builder is not used.
        this.client.send(new IdNamePacket(i, context.getInput()));
        return this.pendingSuggestions;
    }

    private static String formatDouble(double value) {
        // Locale.ROOT keeps a period as the decimal separator whatever the user's locale, so 1.5
        // becomes "1.50".
        return String.format(Locale.ROOT, "%.2f", value);
    }

    private static String formatInt(int value) {
        return Integer.toString(value);
    }

    @Override
    public Collection<SuggestionSource.Coordinates> getBlockPosSuggestions() {
        HitResult hitResult = this.minecraft.hitResult;
        // When the crosshair is on a block, its position is offered as integer strings; otherwise
        // the interface default is returned.
        if (hitResult != null && hitResult.getType() == HitResult.Type2.BLOCK) {
            BlockPos blockPos = ((BlockClipContext) hitResult).getBlockPos();
            return Collections.singleton(new SuggestionSource.Coordinates(formatInt(blockPos.getX()), formatInt(blockPos.getY()), formatInt(blockPos.getZ())));
        } else {
            return SuggestionSource.super.getBlockPosSuggestions();
        }
    }

    @Override
    public Collection<SuggestionSource.Coordinates> getVec3Suggestions() {
        HitResult hitResult = this.minecraft.hitResult;
        if (hitResult != null && hitResult.getType() == HitResult.Type2.BLOCK) {
            // Uses the exact hit point with two decimals per axis, so x of 3.5 becomes "3.50".
            Vec32 vec3d = hitResult.getPos();
            return Collections.singleton(new SuggestionSource.Coordinates(formatDouble(vec3d.x), formatDouble(vec3d.y), formatDouble(vec3d.z)));
        } else {
            return SuggestionSource.super.getVec3Suggestions();
        }
    }

    @Override
    public Set<ResourceKey<Level>> getSuggestedTags() {
        return this.client.getLevelKeys();
    }

    @Override
    public ServerInstance getRegistryKey() {
        return this.client.getRegistries();
    }

    public void completeRequest(int id, Suggestions response) {
        // Replies with any other id, whether stale or cancelled, are ignored. A match completes
        // the future and resets the state to no pending request.
        if (id == this.requestId) {
            this.pendingSuggestions.complete(response);
            this.pendingSuggestions = null;
            this.requestId = -1;
        }

    }
}
