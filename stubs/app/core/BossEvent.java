// Stand-in for the base game's command-made boss bar (host class, not rebuilt): a server boss event with a resource id, saved as its name, progress and flags; players are re-added when they join.
package app.core;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class BossEvent extends NotifyingEmitter {
    private final ResourceLocation id;
    private final Set<UUID> players = new HashSet<>();

    public BossEvent(ResourceLocation id, Component name) {
        super(name, Emitter.Quality.WHITE, Emitter.Shape.PROGRESS);
        this.id = id;
        this.setSize(0.0F);
    }

    public ResourceLocation getBossId() {
        return this.id;
    }

    @Override
    public void addListener(ServerPlayer player) {
        super.addListener(player);
        this.players.add(player.getUuid());
    }

    @Override
    public void removeListener(ServerPlayer player) {
        super.removeListener(player);
        this.players.remove(player.getUuid());
    }

    /** A joining player who was on this bar is shown it again. */
    public void removeExistingPlayer(ServerPlayer player) {
        if (this.players.contains(player.getUuid())) {
            super.addListener(player);
        }
    }

    /** A leaving player stops seeing the bar but stays remembered for the next join. */
    public void removeFromBar(ServerPlayer player) {
        super.removeListener(player);
    }

    public NbtCompound save() {
        NbtCompound tag = new NbtCompound();
        tag.setString("Name", this.getName().getString());
        tag.setBoolean("Visible", this.isEnabled());
        tag.setFloat("Progress", this.getProgress());
        return tag;
    }

    public static BossEvent load(NbtCompound tag, ResourceLocation id) {
        BossEvent event = new BossEvent(id, new LiteralText2(tag.getString("Name")));
        event.setEnabled(tag.getBoolean("Visible"));
        event.setSize(tag.getFloat("Progress"));
        return event;
    }
}
