/*
 * Implements MenuHolder for one player, keeping the owning player, a replaceable recipe list and
 * an integer id; the interface methods return these, fixed values or nothing. getContainerId and
 * setWindowId reach the id through decodeTick and encodeTick, which apply the static key shared by
 * all instances, so reading encodedTick directly gives masked bits.
 */
package app.core;

import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

public class BasicEntityController implements MenuHolder {
    private final PlayerEntity owner;
    private RecipeList path;
    // held XOR-masked with a key chosen once per run
    private int encodedTick;

    private static final long xorKey = ThreadLocalRandom.current().nextLong();

    public BasicEntityController(PlayerEntity player)
    {
        // Encoding zero means getContainerId returns 0 until setWindowId is called.
        this.encodedTick = (int)(0 ^ xorKey);
        this.path = new RecipeList();
        this.owner = player;
    }

    @Override
    public PlayerEntity getOwner()
    {
        return this.owner;
    }

    @Override
    public void setOwner(@Nullable PlayerEntity owner) {
    }

    @Override
    public RecipeList getItems() {
        return this.path;
    }

    @Override
    public void setItems(RecipeList list) {
        this.path = list;
    }

    @Override
    public void setCustomName(MerchantOffer merchantoffer) {
        merchantoffer.incrementUses();
    }

    @Override
    public void setCarried(ItemStack stack) {
    }

    @Override
    public boolean isSynced() {
        return this.owner.level.isClientSide;
    }

    @Override
    public int getContainerId() {
        return decodeTick(this);
    }

    @Override
    public void setWindowId(int tick) {
        encodeTick(this, tick);
    }

    @Override
    public boolean isClientSide() {
        return true;
    }

    public static int decodeTick(BasicEntityController controller) {
        // The cast keeps the low 32 bits, where the key's low half cancels out, so encodeTick with
        // 7 followed by decodeTick gives 7 again.
        return (int)(controller.encodedTick ^ xorKey);
    }

    public static void encodeTick(BasicEntityController controller, int tick) {
        controller.encodedTick = (int)(tick ^ xorKey);
    }

    @Override
    public IdentifierHolder getMenu() {
        return SoundEvents.TRADE_SOUND;
    }
}
