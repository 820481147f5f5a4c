/*
 * A knot entity that sits on a fence post and holds leashed mobs. Its block position drives
 * placement: updateBoundingBox offsets the raw position from that block and builds a box from the
 * entity type's width and height, and canSurvive keeps the knot only while that block is a fence.
 * On the server, onUse moves each nearby mob led by the player onto this knot, or removes the knot
 * when there is none. getOrCreateAt reuses a knot already at a block position before spawning a
 * new one. Several numeric constants come from the static key fields combined with fixed XOR
 * masks.
 */
package app.core;

import java.util.List;

import javax.annotation.Nullable;

public class BasicEntity extends AbstractHangingEntity {
    public static final double KNOT_OFFSET = 0.375;
    public static volatile long keyU;
    public static volatile long keyW;
    public static volatile long keyR;
    public static volatile long keyF;
    public static volatile long keyT;
    public static volatile long keyV;
    public static volatile long keyS;

    static {
        // Stored key values; none is used directly, each is XORed with a fixed mask where it is
        // read.
        keyS = -8931716867596440155L;
        keyV = 5492661742021164500L;
        keyT = 6440963341206743034L;
        keyF = -9180189675582515652L;
        keyR = 3256598720514937615L;
        keyW = 5974521095633031951L;
        keyU = 5967765696191976207L;
    }

    public BasicEntity(EntityType<? extends BasicEntity> entityType, Level level) {
        super(entityType, level);
    }

    /**
     * Always uses the leash knot type and first puts the entity on the block's integer corner;
     * updateBoundingBox then applies the derived offsets.
     */
    public BasicEntity(Level level, BlockPos blockPos) {
        super(EntityType.LEASH_KNOT, level, blockPos);
        this.setPos(blockPos.getX(), blockPos.getY(), blockPos.getZ());
    }

    @Override
    protected void updateBoundingBox() {
        // The x and z offsets both come from keyU and the y offset from keyW, so the knot's raw
        // position is the block position plus these derived amounts.
        this.setPosRaw(this.pos.getX() + Double.longBitsToDouble(keyU ^ 0x6d31c3483848d30fL), this.pos.getY() + Double.longBitsToDouble(keyW ^ 0x6d31c3483848d30fL), this.pos.getZ() + Double.longBitsToDouble(keyU ^ 0x6d31c3483848d30fL));
        // The half width is the type width divided by a value derived from keyR. The box extends
        // that far either side on x and z, and upward from y by the type height.
        double halfWidth = (double)(this.getType().getWidth() / Double.longBitsToDouble(keyR ^ 0x6d31c3483848d30fL));
        double boxHeight = (double)this.getType().getHeight();
        this.setBoundingBox(new AxisAlignedBox(this.getX() - halfWidth, this.getY(), this.getZ() - halfWidth, this.getX() + halfWidth, this.getY() + boxHeight, this.getZ() + halfWidth));
    }

    /**
     * Left empty, so a knot keeps no facing and calls to change it have no effect.
     */
    @Override
    public void setFacing(Direction direction) {
    }

    @Override
    public int getWidthPixels() {
        // The size is fixed at 9 by 9 pixels whatever the entity type reports.
        return 9;
    }

    @Override
    public int getHeightPixels() {
        return 9;
    }

    @Override
    protected float getBlastResistance(Pose pose, BoxSize boxSize) {
        // Only the low 32 bits of the XOR result are kept, and they are read as float bits.
        return Float.intBitsToFloat((int)(keyF ^ 0x80996a20c5b2163cL));
    }

    @Override
    public boolean causesFallDamage(double d) {
        // Returns true only for a distance strictly below the threshold derived from keyT.
        return d < Double.longBitsToDouble(keyT ^ 0x19f2e6087bf0e7faL);
    }

    @Override
    public void onBroken(@Nullable Entity2 entity) {
        this.playSound(SoundEvents.BREAK, 1.0F, 1.0F);
    }

    @Override
    public void addAdditionalSaveData(NbtCompound compoundTag) {
    }

    @Override
    public void readAdditionalSaveData(NbtCompound compoundTag) {
    }

    @Override
    public InteractionResult onUse(PlayerEntity player, Hand hand) {
        // The client only reports success; the leash transfer and any removal happen on the
        // server, so they run once.
        if (this.level.isClientSide) {
            return InteractionResult.SUCCESS;
        } else {
            boolean i = false;
            // d is half the side of a cube centred on the knot, which bounds the search for
            // leashed mobs.
            double d = Double.longBitsToDouble(keyV ^ 0xc25dac0c48cbdd4L);
            List<MobEntity> list = this.level.getEntitiesOfClass(MobEntity.class, new AxisAlignedBox(this.getX() - d, this.getY() - d, this.getZ() - d, this.getX() + d, this.getY() + d, this.getZ() + d));

            for(MobEntity mob : list) {
                // Only mobs currently led by this player are moved; mobs led by anyone else are
                // left alone.
                if (mob.getLeashHolder() == player) {
                    mob.setLeashHolder(this, true);
                    i = true;
                }
            }

            // If no mob was handed over, using the knot removes it.
            if (!i) {
                this.discard();
                // With instabuild abilities, mobs in the search box that are still tied to this
                // knot are also released.
                if (ItemUtils.isInstabuild(player.getAbilities())) {
                    for(MobEntity mob1 : list) {
                        if (mob1.isLeashed() && mob1.getLeashHolder() == this) {
                            mob1.dropLeash(true, false);
                        }
                    }
                }
            }

            return InteractionResult.CONSUME;
        }
    }

    @Override
    public boolean canSurvive() {
        // The check uses the knot's block position, so the knot survives only while that block
        // carries the fence tag.
        return this.level.getBlockState(this.pos).is(BlockTags3.FENCES);
    }

    public static BasicEntity getOrCreateAt(Level level, BlockPos blockPos) {
        int i = blockPos.getX();
        int j = blockPos.getY();
        int k = blockPos.getZ();

        // The search covers one block around the position, but only an exact block-position match
        // is returned. The first match found wins, so a second knot is not spawned on an occupied
        // post.
        for(BasicEntity basicEntity : level.getEntitiesOfClass(BasicEntity.class, new AxisAlignedBox((double)i - (double)1.0F, (double)j - (double)1.0F, (double)k - (double)1.0F, (double)i + (double)1.0F, (double)j + (double)1.0F, (double)k + (double)1.0F))) {
            if (basicEntity.getPos().equals(blockPos)) {
                return basicEntity;
            }
        }

        // No knot was found at the position, so a new one is created and added to the level.
        BasicEntity basicEntity1 = new BasicEntity(level, blockPos);
        level.addFreshEntity(basicEntity1);
        return basicEntity1;
    }

    @Override
    public void dropBreakItems() {
        // Breaking only plays a sound; no item is dropped here.
        this.playSound(SoundEvents.PLACE, 1.0F, 1.0F);
    }

    @Override
    public Packet<?> createSpawnPacket() {
        // The spawn packet carries the type, a data value of 0 and the block position, which is
        // what the client needs to rebuild the knot.
        return new SpawnEntityPacket(this, this.getType(), 0, this.getPos());
    }

    @Override
    public Vec32 getVehicleOffset(float f) {
        // The attach point is the position interpolated for partial tick f, raised on y by an
        // amount derived from keyS.
        return this.getPosition(f).add((double)0.0F, Double.longBitsToDouble(keyS ^ 0xbbc5b34d5115343fL), (double)0.0F);
    }

    @Override
    public ItemStack getPickedItem() {
        // Picking the knot gives a lead item.
        return new ItemStack(Items.lead);
    }
}
