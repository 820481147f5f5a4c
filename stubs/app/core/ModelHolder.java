// Stand-in for the base game's block model read from its JSON (host class, not rebuilt): parent, elements, textures, GUI light, transforms and overrides.
package app.core;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.datafixers.util.Either;
import com.mojang.serialization.JsonOps;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;

public class ModelHolder implements BakedModelLoader {
   private static final Gson GSON = new GsonBuilder().registerTypeAdapter(BlockModelPart.class, new BlockModelPart.Deserializer()).create();
   @Nullable
   public ResourceLocation parentLocation;
   @Nullable
   public ResourceLocation location;
   public final List<BlockElement> elements;
   public final Map<String, Either<Material, String>> textures;
   @Nullable
   public Boolean ambientOcclusion;
   @Nullable
   private final ModelHolder.GuiLight guiLight;
   private final ItemTransforms transforms;
   private final List<ItemModel> overrides;

   public ModelHolder(@Nullable ResourceLocation parentLocation, List<BlockElement> elements, Map<String, Either<Material, String>> textures, boolean hasAmbientOcclusion, @Nullable ModelHolder.GuiLight guiLight, ItemTransforms transforms, List<ItemModel> overrides) {
      this.parentLocation = parentLocation;
      this.elements = elements;
      this.textures = textures;
      this.ambientOcclusion = hasAmbientOcclusion;
      this.guiLight = guiLight;
      this.transforms = transforms;
      this.overrides = overrides;
   }

   /**
    * Reads a model's JSON text: its parent, its texture map ("#name" values refer to other
    * entries) and its elements (boxes from/to in model units, their faces, rotation about an
    * origin and shading).
    */
   public static ModelHolder fromName(String modelJson) {
      // Reads no "display", "overrides" or "gui_light" entries, so each model built here has no
      // item transforms, no overrides and a null GUI light (read as SIDE), where the base game's
      // model reader takes all three from the JSON.
      JsonObject json = JsonParser.parseString(modelJson).getAsJsonObject();
      ResourceLocation parent = json.has("parent") ? new ResourceLocation(json.get("parent").getAsString()) : null;
      Map<String, Either<Material, String>> textures = new HashMap<>();
      if (json.has("textures")) {
         for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject("textures").entrySet()) {
            String value = entry.getValue().getAsString();
            textures.put(entry.getKey(), value.startsWith("#") ? Either.right(value.substring(1)) : Either.left(new Material(MapColor.LOCATION_BLOCKS, new ResourceLocation(value))));
         }
      }
      List<BlockElement> elements = new ArrayList<>();
      for (JsonElement element : GsonHelper.getAsJsonArray(json, "elements", new JsonArray())) {
         JsonObject box = element.getAsJsonObject();
         Map<Direction, BlockModelPart> faces = new EnumMap<>(Direction.class);
         for (Map.Entry<String, JsonElement> face : GsonHelper.getAsJsonObject(box, "faces").entrySet()) {
            faces.put(Direction.byName(face.getKey()), GSON.fromJson(face.getValue(), BlockModelPart.class));
         }
         JsonObject turn = GsonHelper.getAsJsonObject(box, "rotation", null);
         AttachmentInfo rotation = null;
         if (turn != null) {
            FloatVector3 origin = vector(turn, "origin");
            origin.scale(1.0F / 16.0F);
            rotation = new AttachmentInfo(origin, Direction.Axis.byName(GsonHelper.getAsString(turn, "axis")), GsonHelper.getAsFloat(turn, "angle"), GsonHelper.getAsBoolean(turn, "rescale", false));
         }
         elements.add(new BlockElement(vector(box, "from"), vector(box, "to"), faces, rotation, GsonHelper.getAsBoolean(box, "shade", true)));
      }
      boolean ao = !json.has("ambientocclusion") || json.get("ambientocclusion").getAsBoolean();
      return new ModelHolder(parent, elements, textures, ao, null, ItemTransforms.NO_TRANSFORMS, new ArrayList<>());
   }

   private static FloatVector3 vector(JsonObject json, String key) {
      return FloatVector3.CODEC.parse(JsonOps.INSTANCE, GsonHelper.getElement(json, key)).result().orElseThrow();
   }

   /**
    * Gives only this model's own elements, even when the list is empty, where the base game falls
    * back to the parent's elements in that case.
    */
   public List<BlockElement> getElements() {
      return this.elements;
   }

   public boolean hasAmbientOcclusion() {
      return this.ambientOcclusion == null || this.ambientOcclusion;
   }

   public ModelHolder.GuiLight getGuiLight() {
      return this.guiLight != null ? this.guiLight : ModelHolder.GuiLight.SIDE;
   }

   public ItemTransforms getTransforms() {
      return this.transforms;
   }

   public List<ItemModel> getOverrides() {
      return this.overrides;
   }

   /** The sound key a baked model's builder takes from its model: the stand-in's models name none. */
   public ResourceKey getSound() {
      return null;
   }

   /** Whether the name resolves (through "#" references) to a texture. */
   public boolean hasTexture(String name) {
      return this.getTexture(name) != null;
   }

   /** The texture the name resolves to through "#" references, or null. */
   @Nullable
   public Material getTexture(String name) {
      // Looks only in this model's own map and gives null for a name that is not bound, where the
      // base game's lookup also searches the parent chain and falls back to the missing-texture
      // material.
      String key = name.startsWith("#") ? name.substring(1) : name;
      for (int depth = 0; depth < 16; ++depth) {
         Either<Material, String> value = this.textures.get(key);
         if (value == null) {
            return null;
         }
         if (value.left().isPresent()) {
            return value.left().get();
         }
         key = value.right().get();
      }
      return null;
   }

   /** How a model is lit in the GUI. */
   public enum GuiLight {
      FRONT,
      SIDE;

      public boolean lightLikeBlock() {
         return this == SIDE;
      }
   }

   /** The models this one needs first: its parent. */
   @Override
   public java.util.Collection<ResourceLocation> getModelLocations() {
      List<ResourceLocation> locations = new ArrayList<>();
      if (this.parentLocation != null) {
         locations.add(this.parentLocation);
      }
      return locations;
   }

   /** The materials its textures name. */
   @Override
   public java.util.Collection<Material> getModelsToBake(java.util.function.Function<ResourceLocation, BakedModelLoader> loaderGetter, java.util.Set<com.mojang.datafixers.util.Pair<String, String>> missing) {
      List<Material> materials = new ArrayList<>();
      for (Either<Material, String> texture : this.textures.values()) {
         texture.left().ifPresent(materials::add);
      }
      return materials;
   }

   /** Bakes this model: the stand-in bakes nothing. */
   @Override
   @Nullable
   public BlockDropSource bakeModel(RenderChunkData bakery, java.util.function.Function<Material, BakedQuad> spriteGetter, Flaggable state, ResourceLocation location) {
      return null;
   }
}
