/*
 * A player list that keeps the owner's player data, captured in handlePacket, as its saved data,
 * and turns away a second login under the owner's name.
 */
package app.core;

import com.mojang.authlib.GameProfile;

import java.net.SocketAddress;

public class DedicatedPlayerList extends PlayerList {
    private NbtCompound savedData;

    public DedicatedPlayerList(Server server, ServerInstance.RegistryHolder settings, PlayerDataStorage storage) {
        super(server, settings, storage, 8);
        this.setViewDistance(10);
    }

    @Override
    protected void handlePacket(ServerPlayer serverPlayer) {
        // The owner's data is saved before super runs; other players leave savedData unchanged.
        if (serverPlayer.getName().getString().equals(this.getServer().getOwnerName())) {
            this.savedData = serverPlayer.saveWithoutId(new NbtCompound());
        }

        super.handlePacket(serverPlayer);
    }

    @Override
    public Component login(SocketAddress socketAddress, GameProfile profile) {
        // The owner's name is matched ignoring case, and the login is refused only while a player
        // of that name is online.
        return !profile.getName().equalsIgnoreCase(this.getServer().getOwnerName()) || this.getPlayerByName(profile.getName()) == null ? super.login(socketAddress, profile) : new TranslatableText("multiplayer.disconnect.name_taken");
    }

    @Override
    public NbtCompound getSavedData() {
        // Null until the owner has passed through handlePacket.
        return this.savedData;
    }
}
