/*
 * Sword-like item behavior: it sets which blocks mining counts as handled, which blocks give
 * drops, and how fast they break, and adds a use action that fully grows crops. Break speed checks
 * run in a fixed order, so a block matching more than one group gets the first matching speed.
 * Mining damages the item by 1 on the server unless the block is hoe-mineable, and growing a crop
 * damages it by 1 when a player used it.
 */
package app.core;

public class ToolItemBehavior extends Item {
  public static volatile long secondaryMultiplier = -5256050543637195760L;
  public static volatile long primaryMultiplier = -5256050543640341488L;

  public ToolItemBehavior(Item.Properties2 properties) {
    super(properties);
  }

  @Override
  public boolean mineBlock(ItemStack stack, Level level, CachedBlockState state, BlockPos pos, LivingEntity entity) {
    // Damage is applied only on the server; the client would otherwise show wear that the server
    // never saved.
    if (!level.isClientSide && !state.is(BlockTags3.HOE_MINEABLE)) {
      stack.hurtAndBreak(1, entity, user -> user.broadcastEquipmentChange(EquipmentSlot.MAINHAND));
    }
    // Returns true for the listed blocks and tags whatever damage was applied above; anything else
    // is left to the base item.
    return state.is(BlockTags3.SWORD_EFFICIENT)
           || state.is(Blocks.cobweb)
           || state.is(Blocks.grass)
           || state.is(Blocks.fern)
           || state.is(Blocks.deadBush)
           || state.is(Blocks.hangingRoots)
           || state.is(Blocks.vine)
           || state.is(Blocks.tripwire)
           || state.is(BlockTags3.SWORD_INSTANT_MINE)
           || super.mineBlock(stack, level, state, pos, entity);
  }

  @Override
  public boolean isCorrectToolForDrops(CachedBlockState state) {
    return state.is(Blocks.cobweb) || state.is(Blocks.swordHarvestBlock) || state.is(Blocks.tripwire);
  }

  @Override
  public float getDestroySpeed(ItemStack stack, CachedBlockState state) {
    // Cobweb and the sword-efficient tag come first and take the primary speed, even for blocks
    // also tagged as instant-mine.
    if (!state.is(Blocks.cobweb) && !state.is(BlockTags3.SWORD_EFFICIENT)) {
      if (state.is(BlockTags3.SWORD_INSTANT_MINE)) {
        return Float.intBitsToFloat((int)(secondaryMultiplier ^ 0xB70EC1E099A19410L));
      }
      // Vines and swordFastBlock break at a fixed speed of 2.0; any block not matched so far uses
      // the base item speed.
      return !state.is(Blocks.vine) && !state.is(Blocks.swordFastBlock) ? super.getDestroySpeed(stack, state) : 2.0F;
    } else {
      return Float.intBitsToFloat((int)(primaryMultiplier ^ 0xB70EC1E099A19410L));
    }
  }

  @Override
  public InteractionResult useOn(WorldRenderContext context) {
    Level level = context.getLevel();
    BlockPos pos = context.getBlockPos();
    CachedBlockState state = level.getBlockState(pos);
    // Only crops below their maximum age qualify; a fully grown crop or any other block falls
    // through to the base behavior.
    if (state.getBlock() instanceof CropBlock4 crop && !crop.isMaxAge(state)) {
      PlayerEntity player = context.getPlayer();
      ItemStack stack = context.getItemInHand();
      if (player instanceof ServerPlayer) {
        // The advancement trigger fires only for a server-side player.
        Criteria.ITEM_USED_ON_BLOCK.trigger((ServerPlayer)player, pos, stack);
      }

      // The sound is played even when no player is present, because player may be null here.
      level.playSound(player, pos, SoundEvents.HOE_TILL, SoundSource.BLOCKS, 1.0F, 1.0F);
      level.setBlock(pos, crop.withMaxAge(state));
      // Without a player there is no one to wear the item down, so the stack stays undamaged.
      if (player != null) {
        stack.hurtAndBreak(1, player, user -> user.broadcastBreakEvent(context.getHand()));
      }

      // The success result depends on whether the level is on the client side.
      return InteractionResult.fromSuccess(level.isClientSide);
    }

    return super.useOn(context);
  }
}
