package app.core;

import java.util.UUID;

/**
 * Provides the default Steve/Alex skin textures and model names.
 */
public class SkinTextures {
    private static final ResourceLocation STEVE_TEXTURE = new ResourceLocation("textures/entity/steve.png");
    private static final ResourceLocation ALEX_TEXTURE = new ResourceLocation("textures/entity/alex.png");
    private static final String DEFAULT_MODEL = "default";
    private static final String SLIM_MODEL = "slim";

    public static ResourceLocation getDefaultTexture() {
        return STEVE_TEXTURE;
    }

    /**
     * getTexture and getModelName both go through isSlim, so the texture and model name always
     * agree for a given UUID.
     */
    public static ResourceLocation getTexture(UUID uuid) {
        return isSlim(uuid) ? ALEX_TEXTURE : STEVE_TEXTURE;
    }

    public static String getModelName(UUID uuid) {
        return isSlim(uuid) ? SLIM_MODEL : DEFAULT_MODEL;
    }

    /**
     * Determine if a player should use the slim (Alex) model.
     * Uses UUID hash parity as the deterministic rule.
     */
    private static boolean isSlim(UUID uuid) {
        return (uuid.hashCode() & 1) == 1;
    }
}
