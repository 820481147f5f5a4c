/*
 * Pairs a texture mapping with a model template to write block model files. Each preset constant
 * is a factory that takes a block, builds a mapping from it and binds one template. generate then
 * hands the block, the mapping and an output callback to the template, which returns the model's
 * location and reports the JSON through the callback. Factories can be chained with apply to
 * adjust every mapping they create, and fromLocation builds a single cube-all builder from a
 * texture location.
 */
package app.core;

import com.google.gson.JsonElement;

import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

public class BlockStateBuilder {
	/**
	 * Each preset calls factory once at class load. The texturing function runs later, once per
	 * create call, so presets hold no block-specific state.
	 */
	public static final BlockStateBuilder.BlockStateFactory CUBE_ALL = factory(TextureMapping::cubeAll, ModelTemplates.CUBE_ALL);
	public static final BlockStateBuilder.BlockStateFactory CUBE_BOTTOM_TOP = factory(TextureMapping::cubeAll, ModelTemplates.CUBE_BOTTOM_TOP);
	public static final BlockStateBuilder.BlockStateFactory CUBE_COLUMN = factory(TextureMapping::cubeColumn, ModelTemplates.CUBE_COLUMN);
	public static final BlockStateBuilder.BlockStateFactory CUBE_COLUMN_HORIZONTAL = factory(TextureMapping::cubeColumn, ModelTemplates.CUBE_COLUMN_HORIZONTAL);
	public static final BlockStateBuilder.BlockStateFactory CUBE_TOP = factory(TextureMapping::cubeTop, ModelTemplates.CUBE_TOP);
	public static final BlockStateBuilder.BlockStateFactory CROSS = factory(TextureMapping::cross, ModelTemplates.CROSS);
	public static final BlockStateBuilder.BlockStateFactory FLOWER_POT_CROSS = factory(TextureMapping::flowerPot, ModelTemplates.FLOWER_POT_CROSS);
	public static final BlockStateBuilder.BlockStateFactory CUBE_BOTTOM = factory(TextureMapping::cubeBottom, ModelTemplates.CUBE_BOTTOM);
	public static final BlockStateBuilder.BlockStateFactory PARTICLE_ONLY = factory(TextureMapping::particle, ModelTemplates.PARTICLE_ONLY);
	public static final BlockStateBuilder.BlockStateFactory LAYER = factory(TextureMapping::layer, ModelTemplates.LAYER);
	public static final BlockStateBuilder.BlockStateFactory PATTERN = factory(TextureMapping::pattern, ModelTemplates.PATTERN);
	public static final BlockStateBuilder.BlockStateFactory SIDE_FRAME = factory(TextureMapping::sideFrame, ModelTemplates.SIDE_FRAME);
	public static final BlockStateBuilder.BlockStateFactory ORIENTABLE = factory(TextureMapping::orientable, ModelTemplates.ORIENTABLE);
	public static final BlockStateBuilder.BlockStateFactory CUBE_SOLID = factory(TextureMapping::cubeAll, ModelTemplates.CUBE_SOLID);
	public static final BlockStateBuilder.BlockStateFactory TORCH = factory(TextureMapping::torch, ModelTemplates.TORCH);
	public static final BlockStateBuilder.BlockStateFactory TORCH_WALL = factory(TextureMapping::torch, ModelTemplates.TORCH_WALL);
	public static final BlockStateBuilder.BlockStateFactory WALL = factory(TextureMapping::wall, ModelTemplates.WALL);
	public static final BlockStateBuilder.BlockStateFactory CUBE_UNIFORM = factory(TextureMapping::cube, ModelTemplates.CUBE_COLUMN);
	public static final BlockStateBuilder.BlockStateFactory CUBE_UNIFORM_HORIZONTAL = factory(TextureMapping::cube, ModelTemplates.CUBE_COLUMN_HORIZONTAL);
	public static final BlockStateBuilder.BlockStateFactory STAIR = factory(TextureMapping::stair, ModelTemplates.CUBE_TOP);
	public static final BlockStateBuilder.BlockStateFactory AXIS = factory(TextureMapping::axis, ModelTemplates.CUBE_COLUMN);
	/**
	 * Owned by this builder. apply hands this same object to consumers, so their changes show up
	 * in every later generate call.
	 */
	private final TextureMapping textureMapping;
	private final ModelTemplate template;
   
	private BlockStateBuilder(TextureMapping textureMapping, ModelTemplate template) {
	  this.textureMapping = textureMapping;
	  this.template = template;
	}
   
	public ModelTemplate getTemplate() {
	  return this.template;
	}
   
	public TextureMapping getTextureMapping() {
	  return this.textureMapping;
	}
   
	/**
	 * Runs the consumer on the builder's own mapping and returns this so calls can chain, for
	 * example fromLocation(loc).apply(op).generate(block, out).
	 */
	public BlockStateBuilder apply(Consumer<TextureMapping> consumer) {
	  consumer.accept(this.textureMapping);
	  return this;
	}
   
	/**
	 * Both generate methods pass the output callback straight to the template. The returned
	 * location comes from the template, and the JSON is supplied lazily through the callback
	 * rather than returned.
	 */
	public ResourceLocation generate(Block2 block, BiConsumer<ResourceLocation, Supplier<JsonElement>> biConsumer) {
	  return this.template.create(block, this.textureMapping, biConsumer);
	}
   
	public ResourceLocation generateWithSuffix(Block2 block, String suffix, BiConsumer<ResourceLocation, Supplier<JsonElement>> biConsumer) {
	  return this.template.createWithSuffix(block, suffix, this.textureMapping, biConsumer);
	}
   
	/**
	 * Returns a lambda that builds a fresh mapping from the block on every call, so two blocks
	 * created from the same preset never share a mapping.
	 */
	private static BlockStateBuilder.BlockStateFactory factory(Function<Block2, TextureMapping> texturing, ModelTemplate model) {
	  return (block) -> new BlockStateBuilder(texturing.apply(block), model);
	}
   
	/**
	 * Always uses the CUBE_ALL template, whatever the location, so only cube-all models can be
	 * produced this way.
	 */
	public static BlockStateBuilder fromLocation(ResourceLocation blockLocation) {
	  return new BlockStateBuilder(TextureMapping.ofLocation(blockLocation), ModelTemplates.CUBE_ALL);
	}
   
	/**
	 * create is the single abstract method. The default methods build a builder with it and then
	 * delegate to that builder.
	 */
	@FunctionalInterface
	public interface BlockStateFactory {
	  BlockStateBuilder create(Block2 block);
   
	  /**
	   * Creates a new builder on each call, so any apply steps in the factory run again for this
	   * block before generating.
	   */
	  default ResourceLocation generate(Block2 block, BiConsumer<ResourceLocation, Supplier<JsonElement>> biConsumer) {
		 return this.create(block).generate(block, biConsumer);
	  }
   
	  default ResourceLocation generateWithSuffix(Block2 block, String suffix, BiConsumer<ResourceLocation, Supplier<JsonElement>> biConsumer) {
		 return this.create(block).generateWithSuffix(block, suffix, biConsumer);
	  }
   
	  /**
	   * Wraps this factory in a new one that runs the operation on each created mapping. For
	   * example, CUBE_ALL.apply(a).apply(b) runs a first and then b on every block's mapping.
	   */
	  default BlockStateBuilder.BlockStateFactory apply(Consumer<TextureMapping> textureMapOperation) {
		 return (block) -> {
			return this.create(block).apply(textureMapOperation);
		 };
	  }
	}
}
