/*
 * Item use that places a boat where the player's view ray hits a block. It ray-casts, including
 * fluids, and passes if nothing is hit or if the player's eye lies inside a nearby pickable
 * entity. It then builds a boat of the configured wood type facing the player's yaw, and fails if
 * that spot is obstructed. Otherwise the server spawns the boat and takes one item unless instant
 * build is on, and both sides record the stat.
 */
package app.core;

import java.util.List;
import java.util.function.Predicate;

public class BlockPlacementFeature extends Item {
	private static final Predicate<Entity2> solidPredicate;
	private final Boat.WoodType config;
	public static volatile long seed = 3667361722169349840L;
	public static volatile long key = seed ^ 0xB6F6C0BE0E86223CL;

	public BlockPlacementFeature(Boat.WoodType config, Properties2 props) {
		super(props);
		this.config = config;
	}

	@Override
	public ActionResult<ItemStack> use(Level level, PlayerEntity player, Hand hand) {
		ItemStack heldItem = player.getItemInHand(hand);
		HitResult hitResult = getPlayerPOVHitResult(level, player, ClipContext.Fluid.ANY);
		if (hitResult.getType() == HitResult.Type2.MISS) {
			return ActionResult.pass(heldItem);
		} else {
			Vec32 viewVector = player.getViewVector(1.0F);
			// The scan distance along the view vector is derived from the static key field.
			double reach = Double.longBitsToDouble(key ^ 0xC407D6B04642F4ECL);
			// The box sweeps the player's bounds along the view, grown by one block, to collect
			// entities the view may cross.
			List<Entity2> list = level.getEntities(player, player.getBoundingBox().expandTowards(viewVector.scale(reach)).inflate(1.0D), solidPredicate);
			if (!list.isEmpty()) {
				Vec32 eyePosition = player.getEyePosition();

				for(Entity2 entity : list) {
					AxisAlignedBox aabb = entity.getBoundingBox().inflate(entity.getPickRadius());
					if (aabb.contains(eyePosition)) {
						return ActionResult.pass(heldItem);
					}
				}
			}
			if (hitResult.getType() == HitResult.Type2.BLOCK) {
				Boat boat = new Boat(level, hitResult.getPos().x, hitResult.getPos().y, hitResult.getPos().z);
				boat.setBoatType(this.config);
				boat.setYRot(player.getYRot());
				if (!level.isUnobstructed(boat, boat.getBoundingBox())) {
					// Failing here spawns nothing and consumes nothing.
					return ActionResult.fail(heldItem);
				} else {
					// Only the server spawns the boat and takes the item; the client still reports
					// a result.
					if (!level.isClientSide) {
						level.addFreshEntity(boat);
						level.gameEvent(player, GameEvent.ENTITY_PLACE, new BlockPos(hitResult.getPos()));
						if (!ItemUtils.isInstabuild(player.getAbilities())) {
							heldItem.shrink(1);
						}
					}
					player.awardStat(Stats.USED.get(this));
					return ActionResult.resultOf(heldItem, level.isClientSide());
				}
			}
			return ActionResult.pass(heldItem);
		}
	}

	static {
		solidPredicate = EntitySelector.PICKABLE.and(Entity2::isPickable);
	}
}
