/*
 * Holds a fixed bundle of rewards (experience points, loot table ids, recipe ids and a function
 * reference) and gives them to a player through grant. fromJson and toJson convert between the
 * bundle and a JSON object with the keys "experience", "loot", "recipes" and "function", where an
 * absent key means no reward of that kind. The nested Builder collects the same four parts and
 * produces an instance through build. The shared EMPTY instance is set in the static initializer,
 * and toJson recognizes it to emit JSON null.
 */
package app.core;

import com.google.common.collect.Lists;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.annotation.Nullable;

public class AdvancementRewards {
    /**
     * toJson checks identity against this instance, so an instance built elsewhere with the same
     * empty contents serializes as {} rather than null.
     */
    public static final AdvancementRewards EMPTY;
    private final int experience;
    private final ResourceLocation[] loot;
    private final ResourceLocation[] recipes;
    private final CommandFunction.FunctionRef function;

    public AdvancementRewards(int experience, ResourceLocation[] loot, ResourceLocation[] recipes, CommandFunction.FunctionRef function) {
        this.experience = experience;
        // The arrays are stored by reference, so getRecipes returns the same array this instance
        // holds.
        this.loot = loot;
        this.recipes = recipes;
        this.function = function;
    }

    public ResourceLocation[] getRecipes() {
        return this.recipes;
    }

    /**
     * Steps run in a fixed order: experience, then each loot table, then recipes, then the
     * function. The loot context is built once and shared by all tables, with the player as
     * THIS_ENTITY and its position as ORIGIN.
     */
    public void grant(ServerPlayer player) {
        player.giveExperiencePoints(this.experience);
        LootContext lootcontext = (new LootContext.Builder(player.getLevel())).withParameter(LootContextParams.THIS_ENTITY, player).withParameter(LootContextParams.ORIGIN, player.position()).withRandom(player.getRandomSource()).create(LootContextParamSets.ADVANCEMENT_REWARD);
        // Becomes true once any item reaches the inventory. The menu is then synchronized once
        // after all tables, and not at all when every item was dropped.
        boolean flag = false;
        ResourceLocation[] lootIds = this.loot;
        int count = lootIds.length;

        int index;
        for(index = 0; index < count; ++index) {
            ResourceLocation resourcelocation = lootIds[index];
            // Each id is looked up in the server's loot tables and rolled with the shared context,
            // so every listed table rolls on its own.
            Iterator items = player.server.getLootTables().get(resourcelocation).getRandomItems(lootcontext).iterator();

            while(items.hasNext()) {
                ItemStack itemstack = (ItemStack)items.next();
                if (player.addItem(itemstack)) {
                    // Pitch is ((r1 - r2) * 0.7 + 1) * 2 from two random draws; with r1 = 0.6 and
                    // r2 = 0.1 it gives (0.35 + 1) * 2 = 2.7.
                    player.level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.2F, ((player.getRandomSource().nextFloat() - player.getRandomSource().nextFloat()) * 0.7F + 1.0F) * 2.0F);
                    flag = true;
                } else {
                    // Items that did not fit are dropped. When an entity results, its pickup delay
                    // is reset and the player is set as its owner.
                    ItemEntity itementity = player.dropItem(itemstack, false);
                    if (itementity != null) {
                        itementity.resetPickupDelay();
                        itementity.setOwner(player.getUuid());
                    }
                }
            }
        }

        if (flag) {
            player.inventoryMenu.broadcastChanges();
        }

        if (this.recipes.length > 0) {
            player.awardRecipesByKey(this.recipes);
        }

        Server minecraftserver = player.server;
        // The reference is resolved against the server's function library. When it resolves, the
        // function runs from the player's command source, silenced and at permission level 2; when
        // it does not, no command runs.
        this.function.get(minecraftserver.getFunctions()).ifPresent((commandFunction) -> {
            minecraftserver.getFunctions().execute(commandFunction, player.createCommandSourceStack().silent().withPermissionLevel(2));
        });
    }

    @Override
    public String toString() {
        return "AdvancementRewards{experience=" + this.experience + ", loot=" + Arrays.toString(this.loot) + ", recipes=" + Arrays.toString(this.recipes) + ", function=" + this.function + '}';
    }

    public JsonElement toJson() {
        // The check is by identity, not content, so only the EMPTY singleton becomes JSON null.
        if (this == EMPTY) {
            return JsonNull.INSTANCE;
        } else {
            JsonObject jsonobject = new JsonObject();
            // Zero experience and empty arrays are omitted. fromJson reads those missing keys back
            // as the same defaults.
            if (this.experience != 0) {
                jsonobject.addProperty("experience", this.experience);
            }

            JsonArray jsonarray;
            ResourceLocation[] ids;
            int count;
            int index;
            ResourceLocation resourcelocation;
            if (this.loot.length > 0) {
                jsonarray = new JsonArray();
                ids = this.loot;
                count = ids.length;

                for(index = 0; index < count; ++index) {
                    resourcelocation = ids[index];
                    jsonarray.add(resourcelocation.toString());
                }

                jsonobject.add("loot", jsonarray);
            }

            if (this.recipes.length > 0) {
                jsonarray = new JsonArray();
                ids = this.recipes;
                count = ids.length;

                for(index = 0; index < count; ++index) {
                    resourcelocation = ids[index];
                    jsonarray.add(resourcelocation.toString());
                }

                jsonobject.add("recipes", jsonarray);
            }

            if (this.function.getId() != null) {
                jsonobject.addProperty("function", this.function.getId().toString());
            }

            return jsonobject;
        }
    }

    public static AdvancementRewards fromJson(JsonObject json) throws JsonParseException {
        // Every key is optional: experience defaults to 0 and both arrays to empty, so {} yields
        // zero experience, no loot and no recipes.
        int i = GsonHelper.getAsInt(json, "experience", 0);
        JsonArray jsonarray = GsonHelper.getAsJsonArray(json, "loot", new JsonArray());
        ResourceLocation[] lootIds = new ResourceLocation[jsonarray.size()];

        int k;
        for(int j = 0; j < lootIds.length; ++j) {
            k = j;
            // The label names the element by its index, such as "loot[2]" for the third entry, and
            // is passed to the string conversion together with the element.
            lootIds[j] = new ResourceLocation(GsonHelper.convertToString(jsonarray.get(j), "loot[" + k + "]"));
        }

        JsonArray jsonarray1 = GsonHelper.getAsJsonArray(json, "recipes", new JsonArray());
        ResourceLocation[] recipeIds = new ResourceLocation[jsonarray1.size()];

        for(k = 0; k < recipeIds.length; ++k) {
            int l = k;
            recipeIds[k] = new ResourceLocation(GsonHelper.convertToString(jsonarray1.get(k), "recipes[" + l + "]"));
        }

        CommandFunction.FunctionRef functionRef;
        if (json.has("function")) {
            functionRef = new CommandFunction.FunctionRef(new ResourceLocation(GsonHelper.getAsString(json, "function")));
        } else {
            functionRef = CommandFunction.FunctionRef.EMPTY;
        }

        return new AdvancementRewards(i, lootIds, recipeIds, functionRef);
    }

    static {
        EMPTY = new AdvancementRewards(0, new ResourceLocation[0], new ResourceLocation[0], CommandFunction.FunctionRef.EMPTY);
    }

    public static class Builder {
        private int experience;
        private final List<ResourceLocation> loot = Lists.newArrayList();
        private final List<ResourceLocation> recipes = Lists.newArrayList();
        @Nullable
        private ResourceLocation function;

        public Builder() {
        }

        public static Builder withExperience(int i) {
            return (new Builder()).addExperience(i);
        }

        public Builder addExperience(int i) {
            // Adds rather than replaces, so addExperience(5) followed by addExperience(3) yields
            // 8.
            this.experience += i;
            return this;
        }

        public static Builder withLoot(ResourceLocation lootTableId) {
            return (new Builder()).addLoot(lootTableId);
        }

        public Builder addLoot(ResourceLocation lootTableId) {
            // Duplicates are kept; adding the same id twice makes grant roll that table twice.
            this.loot.add(lootTableId);
            return this;
        }

        public static Builder withRecipe(ResourceLocation recipeId) {
            return (new Builder()).addRecipe(recipeId);
        }

        public Builder addRecipe(ResourceLocation recipeId) {
            this.recipes.add(recipeId);
            return this;
        }

        public static Builder withFunction(ResourceLocation functionIdIn) {
            return (new Builder()).setFunction(functionIdIn);
        }

        public Builder setFunction(ResourceLocation functionIdIn) {
            this.function = functionIdIn;
            return this;
        }

        public AdvancementRewards build() {
            // toArray makes new arrays, so changing the builder after build leaves the returned
            // rewards unchanged. A function that was never set becomes FunctionRef.EMPTY.
            return new AdvancementRewards(this.experience, this.loot.toArray(new ResourceLocation[0]), this.recipes.toArray(new ResourceLocation[0]), this.function == null ? CommandFunction.FunctionRef.EMPTY : new CommandFunction.FunctionRef(this.function));
        }
    }
}
