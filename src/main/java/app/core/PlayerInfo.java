/*
 * Holds one tab-list player's profile, display name, numeric fields and skin textures. The
 * constructor fills the profile, skinSource, level and display name from an update packet, and
 * setters change the rest. Texture getters call loadTextures first, which asks the skin manager at
 * most once per instance. The callback fills the texture map and, for skins, the model type. Until
 * the callback runs, texture lookups miss and getSkinTexture and getDisplayName use fallbacks from
 * SkinTextures built from the profile id.
 */
package app.core;

import com.google.common.base.MoreObjects;
import com.google.common.collect.Maps;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.MinecraftProfileTexture;

import java.util.Map;

import javax.annotation.Nullable;

public class PlayerInfo
{
    private final GameProfile profile;
    /**
     * Filled only by the loadTextures callback, one entry per texture type reported; an EnumMap
     * keeps one location per type.
     */
    private final Map<MinecraftProfileTexture.Type, ResourceLocation> skinTextures = Maps.newEnumMap(MinecraftProfileTexture.Type.class);
    private GameType skinSource;
    private int level;
    private boolean texturesLoaded;
    @Nullable
    private String modelType;
    @Nullable
    private Component displayInfo;
    private int latency;
    private int gameMode;
    private long lastUpdate;
    private long firstSeen;
    private long lastHeard;

    public PlayerInfo(PlayerInfoPacket.PlayerUpdate data)
    {
        this.profile = data.getProfile();
        this.skinSource = data.getGameMode();
        // level is set from the packet's latency value, while the latency field itself starts at
        // 0.
        this.level = data.getLatency();
        this.displayInfo = data.getDisplayName();
    }

    public GameProfile getProfile()
    {
        return this.profile;
    }

    @Nullable
    public GameType getSkinSource()
    {
        return this.skinSource;
    }

    protected void setSkinSource(GameType skinSource)
    {
        this.skinSource = skinSource;
    }

    public int getLevel()
    {
        return this.level;
    }

    protected void setLevel(int level)
    {
        this.level = level;
    }

    public boolean hasCape()
    {
        // Calls loadTextures through getCapeTexture, so checking for a cape starts the texture
        // request.
        return this.getCapeTexture() != null;
    }

    public boolean hasSkin()
    {
        return this.getSkinTexture() != null;
    }

    public String getDisplayName()
    {
        // Falls back to a value computed from the profile id until a skin callback sets modelType.
        return this.modelType == null ? SkinTextures.getModelName(this.profile.getId()) : this.modelType;
    }

    public ResourceLocation getSkinTexture()
    {
        this.loadTextures();
        // Guava's firstNonNull returns the loaded skin when present, else the fallback from the
        // id; it throws only if both are null.
        return MoreObjects.firstNonNull(this.skinTextures.get(MinecraftProfileTexture.Type.SKIN), SkinTextures.getTexture(this.profile.getId()));
    }

    @Nullable
    public ResourceLocation getCapeTexture()
    {
        this.loadTextures();
        return this.skinTextures.get(MinecraftProfileTexture.Type.CAPE);
    }

    @Nullable
    public ResourceLocation getElytraTexture()
    {
        this.loadTextures();
        return this.skinTextures.get(MinecraftProfileTexture.Type.ELYTRA);
    }

    @Nullable
    public ScoreboardTeam getPlayerTeam()
    {
        // Reads the scoreboard through the local player, so it needs a player to exist.
        return Minecraft.getInstance().player.getScoreboard().getPlayerTeam(this.getProfile().getName());
    }

    protected void loadTextures()
    {
        // The lock and flag make the request happen once, even when several threads call in.
        synchronized (this)
        {
            if (!this.texturesLoaded)
            {
                // The flag is set before the request, so a call made while the callback is still
                // pending does not ask again.
                this.texturesLoaded = true;
                Minecraft.getInstance().getSkinManager().loadProfileTextures(this.profile, (type, location, texture) -> {
                    this.skinTextures.put(type, location);
                    if(type == MinecraftProfileTexture.Type.SKIN){
                        this.modelType = texture.getMetadata("model");
                        if (this.modelType == null){
                            // A skin with no model metadata is recorded as "default".
                            this.modelType = "default";
                        }
                    }
                }, true);
            }
        }
    }

    public void setDisplayInfo(@Nullable Component displayInfo)
    {
        this.displayInfo = displayInfo;
    }

    @Nullable
    public Component getDisplayInfo()
    {
        return this.displayInfo;
    }

    public int getLatency()
    {
        return this.latency;
    }

    public void setLatency(int latency)
    {
        this.latency = latency;
    }

    public int getGameMode()
    {
        return this.gameMode;
    }

    public void setGameMode(int gameMode)
    {
        this.gameMode = gameMode;
    }

    public long getLastUpdate()
    {
        return this.lastUpdate;
    }

    public void setLastUpdate(long lastUpdate)
    {
        this.lastUpdate = lastUpdate;
    }

    public long getFirstSeen()
    {
        return this.firstSeen;
    }

    public void setFirstSeen(long firstSeen)
    {
        this.firstSeen = firstSeen;
    }

    public long getLastHeard()
    {
        return this.lastHeard;
    }

    public void setLastHeard(long lastHeard)
    {
        this.lastHeard = lastHeard;
    }
}
