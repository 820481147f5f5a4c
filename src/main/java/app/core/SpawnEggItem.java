/*
 * Spawns a mob of a configured type from an egg item; an EntityTag id in the stack's tag can
 * override that type. Each constructed egg records itself in a static map from entity type to egg,
 * which the lookup and enumeration helpers read. useOn handles clicks on blocks, either
 * retargeting a spawner or spawning in or beside the block. use handles aiming at a liquid source.
 * spawn creates a child or a fresh mob of a matching type at a given position.
 */
package app.core;

import com.google.common.collect.Iterables;
import com.google.common.collect.Maps;

import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;

public class SpawnEggItem extends Item {

    /**
     * Identity map, so types are compared by reference; a later egg for the same type replaces the
     * earlier one.
     */
    private static final Map<EntityType<? extends MobEntity>, SpawnEggItem> entitiesByType = Maps.newIdentityHashMap();
    private final int primaryColor;
    private final int secondaryColor;
    private final EntityType<?> entityType;


    public SpawnEggItem(EntityType<? extends MobEntity> entityIn, int primaryColor, int secondaryColor, Properties2 prop) {
        super(prop);
        this.entityType = entityIn;
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        entitiesByType.put(entityIn, this);
    }

    @Override
    public InteractionResult useOn(WorldRenderContext WorldRenderContext) {
        Level level = WorldRenderContext.getLevel();


        // Off the server, the click reports success without spawning anything.
        if (!(level instanceof ServerLevel)) {
            return InteractionResult.SUCCESS;
        } else {
            ItemStack itemstack = WorldRenderContext.getItemInHand();
            BlockPos blockpos = WorldRenderContext.getBlockPos();
            Direction direction = WorldRenderContext.getFacing();
            CachedBlockState blockstate = level.getBlockState(blockpos);


            // Clicking a spawner that has its block entity retargets it to the egg's type instead
            // of spawning a mob, and uses one egg.
            if (blockstate.is(Blocks.spawner)) {
                BlockEntityBase tileentity = level.getBlockEntity(blockpos);


                if (tileentity instanceof MobSpawnerEntity) {
                    SpawnerLogic abstractspawner = ((MobSpawnerEntity) tileentity).getSpawnerLogic();
                    EntityType<?> eggType = this.getEntityType(itemstack.getTag());
                    abstractspawner.setEntityId(eggType);
                    tileentity.tick();
                    level.sendBlockUpdated(blockpos, blockstate, blockstate, 3);
                    itemstack.shrink(1);
                    return InteractionResult.CONSUME;
                }
            }


            BlockPos spawnPos;


            // A block with no collision shape is spawned into; a solid block makes the mob appear
            // in the neighbour on the clicked face.
            if (blockstate.getCollisionShape(level, blockpos).isEmpty()) {
                spawnPos = blockpos;
            } else {
                spawnPos = blockpos.relative(direction);
            }


            EntityType<?> entitytype = this.getEntityType(itemstack.getTag());


            // The last argument is true only when the spawn position moved off the clicked block
            // onto its top face.
            if (entitytype.spawn((ServerLevel) level, itemstack, WorldRenderContext.getPlayer(), spawnPos, MobSpawnType.SPAWN_EGG, true, !Objects.equals(blockpos, spawnPos) && direction == Direction.UP) != null) {
                itemstack.shrink(1);
                level.gameEvent(WorldRenderContext.getPlayer(), GameEvent.ENTITY_PLACE, blockpos);
            }


            // Returns CONSUME even when spawning failed, though the stack shrinks only on success.
            return InteractionResult.CONSUME;
        }
    }

    @Override
    public ActionResult<ItemStack> use(Level worldIn, PlayerEntity playerIn, Hand handIn) {
        ItemStack itemstack = playerIn.getItemInHand(handIn);
        HitResult raytraceresult = getPlayerPOVHitResult(worldIn, playerIn, ClipContext.Fluid.SOURCE_ONLY);
        // Only block hits against fluid sources go further; any other aim passes.
        if (raytraceresult.getType() != HitResult.Type2.BLOCK) {
            return ActionResult.pass(itemstack);
        } else if (!(worldIn instanceof ServerLevel)) {
            return ActionResult.success(itemstack);
        } else {
            BlockClipContext blockraytraceresult = (BlockClipContext) raytraceresult;
            BlockPos blockpos = blockraytraceresult.getCollisionContext();
            // Non-liquid blocks pass, leaving the click to useOn.
            if (!(worldIn.getBlockState(blockpos).getBlock() instanceof LiquidBlock)) {
                return ActionResult.pass(itemstack);
            } else if (worldIn.mayInteract(playerIn, blockpos) && playerIn.mayUseItemAt(blockpos, blockraytraceresult.getShape(), itemstack)) {
                EntityType<?> entitytype = this.getEntityType(itemstack.getTag());
                if (entitytype.spawn((ServerLevel) worldIn, itemstack, playerIn, blockpos, MobSpawnType.SPAWN_EGG, false, false) == null) {
                    return ActionResult.pass(itemstack);
                } else {
                    // Creative players keep the egg.
                    if (!ItemUtils.isCreative(playerIn.getAbilities())) {
                        itemstack.shrink(1);
                    }

                    playerIn.awardStat(Stats.ITEM_USED.get(this));
                    worldIn.gameEvent(GameEvent.ENTITY_PLACE, playerIn);
                    return ActionResult.consume(itemstack);
                }
            } else {
                return ActionResult.fail(itemstack);
            }
        }
    }


    public boolean matches(@Nullable NbtCompound nbt, EntityType<?> type) {
        return Objects.equals(this.getEntityType(nbt), type);
    }


    public int getColor(int tintIndex) {
        // Tint index 0 gives the primary colour; any other index gives the secondary colour.
        return tintIndex == 0 ? this.primaryColor : this.secondaryColor;
    }


    @Nullable
    public static SpawnEggItem byEntityType(@Nullable EntityType<?> type) {
        // Returns null for a type that has no registered egg.
        return entitiesByType.get(type);
    }


    public static Iterable<SpawnEggItem> allEggs() {
        return Iterables.unmodifiableIterable(entitiesByType.values());
    }


    public EntityType<?> getEntityType(@Nullable NbtCompound nbt) {
        // Tag type 10 is an NBT compound and 8 is an NBT string; an unknown id falls back to the
        // egg's own type.
        if (nbt != null && nbt.hasTagOfType("EntityTag", 10)) {
            NbtCompound compoundnbt = nbt.getCompound("EntityTag");
            if (compoundnbt.hasTagOfType("id", 8)) {
                return EntityType.byName(compoundnbt.getString("id")).orElse(this.entityType);
            }
        }

        return this.entityType;
    }


    public Optional<MobEntity> spawn(PlayerEntity playerIn, MobEntity mobIn, EntityType<? extends MobEntity> entityTypeIn, ServerLevel worldIn, Vec32 pos, ItemStack stack) {
        // The stack must resolve to the requested type, so an egg overridden by EntityTag does not
        // match a different mob.
        if (!this.matches(stack.getTag(), entityTypeIn)) {
            return Optional.empty();
        } else {
            MobEntity mobentity;
            // An animal breeds offspring with itself as both parents; other mobs get a fresh
            // instance of the type.
            if (mobIn instanceof Animal) {
                mobentity = ((Animal) mobIn).getBreedOffspring(worldIn, (Animal) mobIn);
            } else {
                mobentity = entityTypeIn.create(worldIn);
            }


            if (mobentity == null) {
                return Optional.empty();
            } else {
                mobentity.setUsingItemFreely(true);
                // Continues only if the flag reads back true after being set; otherwise empty is
                // returned and the mob is not added.
                if (!mobentity.isUsingItemFreely()) {
                    return Optional.empty();
                } else {
                    // Places the mob with zero yaw and pitch before adding it, then copies any
                    // custom name from the stack.
                    mobentity.moveTo(pos.getX(), pos.getY(), pos.getZ(), 0.0F, 0.0F);
                    worldIn.addFreshEntity(mobentity);
                    if (stack.hasCustomHoverName()) {
                        mobentity.setCustomName(stack.getHoverName());
                    }


                    if (!ItemUtils.isCreative(playerIn.getAbilities())) {
                        stack.shrink(1);
                    }


                    return Optional.of(mobentity);
                }
            }
        }
    }
}
