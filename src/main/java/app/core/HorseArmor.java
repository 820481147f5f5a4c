/*
 * Item holding a numeric armour id and a texture path derived from its name.
 */
package app.core;

public class HorseArmor extends Item {
    private static final String TEXTURE_DIR = "textures/entity/horse/";
    private final int armorId;
    private final String texturePath;

    public HorseArmor(int armorId, String name, Item.Properties2 properties) {
        super(properties);
        this.armorId = armorId;
        // For example, name "iron" gives textures/entity/horse/armor/horse_armor_iron.png.
        this.texturePath = "textures/entity/horse/armor/horse_armor_" + name + ".png";
    }

    /**
     * Builds a new ResourceLocation on each call.
     */
    public ResourceLocation getTexture() {
        return new ResourceLocation(this.texturePath);
    }

    public int getArmorId() {
        return this.armorId;
    }
}
