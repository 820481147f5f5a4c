// Stand-in for the base game's model texture map (host class, not rebuilt): which texture each slot of a generated model uses; every factory points its slots at the block's or item's own texture.
package app.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

/**
 * Maps model texture slots to textures. get gives null for a slot that was never put, whereas the
 * game's mapping tries the slot's parent slots in turn and throws if none is mapped.
 */
public class TextureMapping {
    private final Map<TextureSlot, ResourceLocation> slots = new LinkedHashMap<>();

    public TextureMapping put(TextureSlot slot, ResourceLocation texture) {
        this.slots.put(slot, texture);
        return this;
    }

    public ResourceLocation get(TextureSlot slot) {
        return this.slots.get(slot);
    }

    public Stream<TextureSlot> getEntries() {
        return this.slots.keySet().stream();
    }

    public static ResourceLocation blockTexture(Block2 block) {
        return ModelLocations.blockModelLocation(block);
    }

    public static ResourceLocation itemTexture(Item item, String suffix) {
        ResourceLocation location = ModelLocations.itemModelLocation(item);
        return new ResourceLocation(location.getNamespace(), location.getPath() + suffix);
    }

    private static TextureMapping of(Block2 block, TextureSlot... slots) {
        TextureMapping mapping = new TextureMapping();
        for (TextureSlot slot : slots) {
            mapping.put(slot, blockTexture(block));
        }
        return mapping;
    }

    public static TextureMapping ofLocation(ResourceLocation location) {
        return new TextureMapping().put(TextureSlot.ALL, location);
    }

    public static TextureMapping itemLayer(Item item) {
        return textureLayer(ModelLocations.itemModelLocation(item));
    }

    public static TextureMapping textureLayer(ResourceLocation location) {
        return new TextureMapping().put(TextureSlot.LAYER0, location);
    }

    public static TextureMapping cube(Block2 block) {
        return of(block, TextureSlot.PARTICLE, TextureSlot.TOP, TextureSlot.BOTTOM, TextureSlot.SIDE, TextureSlot.FRONT);
    }

    public static TextureMapping cubeAll(Block2 block) {
        return of(block, TextureSlot.ALL);
    }

    public static TextureMapping cubeBottom(Block2 block) {
        return of(block, TextureSlot.SIDE, TextureSlot.BOTTOM);
    }

    /**
     * Both slots get the plain block texture, unlike the game's column mapping, which uses the
     * block's _side and _top textures; cubeTop differs from the game in the same way.
     */
    public static TextureMapping cubeColumn(Block2 block) {
        return of(block, TextureSlot.SIDE, TextureSlot.END);
    }

    public static TextureMapping axis(Block2 block) {
        return of(block, TextureSlot.SIDE, TextureSlot.END);
    }

    public static TextureMapping cubeTop(Block2 block) {
        return of(block, TextureSlot.SIDE, TextureSlot.TOP);
    }

    public static TextureMapping stair(Block2 block) {
        return of(block, TextureSlot.SIDE, TextureSlot.TOP, TextureSlot.BOTTOM);
    }

    public static TextureMapping orientable(Block2 block) {
        return of(block, TextureSlot.SIDE, TextureSlot.FRONT, TextureSlot.TOP);
    }

    public static TextureMapping cross(Block2 block) {
        return of(block, TextureSlot.CROSS);
    }

    public static TextureMapping flowerPot(Block2 block) {
        return of(block, TextureSlot.PLANT);
    }

    public static TextureMapping particle(Block2 block) {
        return of(block, TextureSlot.PARTICLE);
    }

    public static TextureMapping layer(Block2 block) {
        return of(block, TextureSlot.TEXTURE);
    }

    public static TextureMapping pattern(Block2 block) {
        return of(block, TextureSlot.PATTERN);
    }

    public static TextureMapping sideFrame(Block2 block) {
        return of(block, TextureSlot.TEXTURE);
    }

    public static TextureMapping torch(Block2 block) {
        return of(block, TextureSlot.TORCH);
    }

    public static TextureMapping wall(Block2 block) {
        return of(block, TextureSlot.WALL);
    }
}
