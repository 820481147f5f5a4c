/*
 * Holds a lectern's book and its open page, and exposes both to a menu through two anonymous
 * adapters. One is a one-slot Container over the book field, and the other is a one-value
 * IntStorage over the page. page and pageCount are stored XORed with a random key, so every access
 * must go through the four static read and write helpers. Placing a book sets the page to 0 and
 * pageCount to the book's page count. Loading restores both and clamps the saved page into range,
 * and comparator output grows with how far through the book the open page lies.
 */
package app.core;

import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

public class LecternBlockEntity extends BlockEntityBase implements Resettable, ResourceProvider2 {
    /**
     * Drawn once per class load, so the raw stored page values differ between runs. saveAdditional
     * writes the decoded page, never the raw field.
     */
    private static final long xorKey = ThreadLocalRandom.current().nextLong();
    public static final int PREV_BUTTON = 0;
    public static final int NEXT_BUTTON = 1;
    public static final int SLOT_BOOK = 0;
    public static final int SLOT_PAGE = 1;
    private final Container inventory;
    private final IntStorage dataAccess;
    public ItemStack book;
    /**
     * Starting at 0 ^ xorKey makes readPage return 0 before any book is set.
     */
    public int page = (int) (0 ^ xorKey);
    private int pageCount = (int) (0 ^ xorKey);
    public static volatile long seedKey = -6794003783592710023L;
    /**
     * Derived from seedKey at class init; getRedstoneOutput XORs it again with a second constant
     * to get the float scale.
     */
    public static volatile long scaleKey = seedKey ^ 0x9b1b0c8491b74ca6L;

    public LecternBlockEntity(BlockPos blockPos, CachedBlockState blockState) {
        super(BlockEntityType.LECTERN, blockPos, blockState);
        this.inventory = new Container() {
            // Encoded double bits, decoded at use with a fixed XOR key.
            public static volatile long reachOffset;
            public static volatile long maxDistanceSq = -7855889830816077697L;

            static {
                reachOffset = -1348188369265710977L;
            }

            @Override
            public int getSize() {
                // There is one slot: index 0 maps to the book, and every other index reads as
                // empty.
                return 1;
            }

            @Override
            public boolean isEmpty() {
                return LecternBlockEntity.this.book.isEmpty();
            }

            @Override
            public ItemStack getItem(int slot) {
                return slot == 0 ? LecternBlockEntity.this.book : ItemStack.EMPTY;
            }

            @Override
            public ItemStack removeItem(int slot, int count) {
                if (slot == 0) {
                    // split takes up to count items from the book stack. If the book is left
                    // empty, the page state is reset and the block's has-book flag is cleared.
                    ItemStack itemStack = LecternBlockEntity.this.book.split(count);
                    if (LecternBlockEntity.this.book.isEmpty()) {
                        LecternBlockEntity.this.updateLecternState();
                    }

                    return itemStack;
                } else {
                    return ItemStack.EMPTY;
                }
            }

            @Override
            public ItemStack removeItemNoUpdate(int slot) {
                if (slot == 0) {
                    ItemStack itemStack = LecternBlockEntity.this.book;
                    LecternBlockEntity.this.book = ItemStack.EMPTY;
                    // This path also runs updateLecternState, so the page and block state are
                    // reset just as in removeItem.
                    LecternBlockEntity.this.updateLecternState();
                    return itemStack;
                } else {
                    return ItemStack.EMPTY;
                }
            }

            @Override
            public void setItem(int slot, ItemStack stack) {
            }

            @Override
            public int getMaxStackSize() {
                return 1;
            }

            @Override
            public void setChanged() {
                // Container changes are forwarded to the block entity's tick().
                LecternBlockEntity.this.tick();
            }

            @Override
            public boolean stillValid(PlayerEntity player) {
                // The menu closes once a different block entity occupies this position. Otherwise
                // it stays valid only within the decoded squared distance of an offset point and
                // while a writable or written book is present.
                if (LecternBlockEntity.this.level.getBlockEntity(LecternBlockEntity.this.pos) != LecternBlockEntity.this) {
                    return false;
                } else {
                    // All three coordinates get the same decoded offset, and the squared distance
                    // is compared against the decoded limit.
                    return !(player.distanceSqr((double) LecternBlockEntity.this.pos.getX() + Double.longBitsToDouble(reachOffset ^ 0xd2aa45d2379aa87fL), (double) LecternBlockEntity.this.pos.getY() + Double.longBitsToDouble(reachOffset ^ 0xd2aa45d2379aa87fL), (double) LecternBlockEntity.this.pos.getZ() + Double.longBitsToDouble(reachOffset ^ 0xd2aa45d2379aa87fL)) > Double.longBitsToDouble(maxDistanceSq ^ 0xd2aa45d2379aa87fL)) && LecternBlockEntity.this.hasWritableBook();
                }
            }

            @Override
            public boolean canPlaceItem(int slot, ItemStack stack) {
                return false;
            }

            @Override
            public void reset() {
            }
        };
        this.dataAccess = new IntStorage() {
            @Override
            public int get(int index) {
                // Index 0 returns the decoded page and every other index returns 0. Writes go
                // through setPage, so clamping and notification still apply.
                return index == 0 ? LecternBlockEntity.readPage(LecternBlockEntity.this) : 0;
            }

            @Override
            public void set(int index, int value) {
                if (index == 0) {
                    LecternBlockEntity.this.setPage(value);
                }

            }

            @Override
            public int size() {
                return 1;
            }
        };
        // The book is set after the adapters are built; they read the field at call time, not at
        // construction.
        this.book = ItemStack.EMPTY;
    }

    public ItemStack getBook() {
        return this.book;
    }

    public boolean hasWritableBook() {
        return this.book.is(Items.writableBook) || this.book.is(Items.writtenBook);
    }

    public void setBook(ItemStack book) {
        this.setBookAndUpdate(book, null);
    }

    public void updateLecternState() {
        // Zeroes both the page and the count, then tells the block it no longer holds a book.
        writePage(this, 0);
        writePageCount(this, 0);
        LecternBlock.setHasBook(this.getLevel(), this.getPos(), this.getBlockState(), false);
    }

    public void setBookAndUpdate(ItemStack book, @Nullable PlayerEntity player) {
        // The book is prepared first because the page count is read from the resulting stack.
        this.book = this.prepareBook(book, player);
        writePage(this, 0);
        writePageCount(this, WrittenBookItem.getPageCount(this.book));
        tick();
    }

    public void setPage(int i) {
        // The requested page is clamped to 0..pageCount-1; for example, 9 with 5 pages becomes 4.
        // Nothing is written or notified when the clamped page equals the current one.
        int j = MathHelper.clamp(i, 0, readPageCount(this) - 1);
        if (j != readPage(this)) {
            writePage(this, j);
            tick();
            LecternBlock.resetBookState(this.getLevel(), this.getPos(), this.getBlockState());
        }

    }

    public int getPage() {
        return readPage(this);
    }

    public int getRedstoneOutput() {
        // With more than one page, the fraction is page/(pageCount-1); for example, page 2 of 5
        // gives 2/4 = 0.5. With one page or fewer, the fraction is 1.0. The fraction is scaled by
        // the decoded float and floored, and 1 is added when a writable or written book is
        // present.
        return MathHelper.floor((readPageCount(this) > 1 ? (float) this.getPage() / (readPageCount(this) - 1.0F) : 1.0F) * Float.intBitsToFloat((int) (scaleKey ^ 0x3aadd50ac49cbcdfL))) + (this.hasWritableBook() ? 1 : 0);
    }

    private ItemStack prepareBook(ItemStack book, @Nullable PlayerEntity player) {
        // Only written books are resolved, and only on a server level, using a command source for
        // the player or for the lectern itself.
        if (this.level instanceof ServerLevel && book.is(Items.writtenBook)) {
            WrittenBookItem.resolveBookComponents(book, this.createLecternMenu(player), player);
        }

        return book;
    }

    private CommandSource createLecternMenu(@Nullable PlayerEntity player) {
        String name;
        Component component;
        if (player == null) {
            name = "Lectern";
            component = new LiteralText2("Lectern");
        } else {
            name = player.getName().getString();
            component = player.getDisplayName();
        }

        // The source sits at the position from fromPositionOffset with zero rotation and
        // permission level 2. The player and its name are included when known.
        Vec32 vec3 = Vec32.fromPositionOffset(this.pos);
        return new CommandSource(PlayerTracker.NULL, vec3, Vec2.ZERO, (ServerLevel) this.level, 2, name, component, this.level.getServer(), player);
    }

    @Override
    public boolean skipsSync() {
        return true;
    }

    @Override
    public void load(NbtCompound nbt) {
        super.load(nbt);
        // Tag type 10 is a compound. pageCount is restored before the page because clamping the
        // page needs the count.
        if (nbt.hasTagOfType("Book", 10)) {
            this.book = this.prepareBook(ItemStack.of(nbt.getCompound("Book")), null);
        } else {
            this.book = ItemStack.EMPTY;
        }

        writePageCount(this, WrittenBookItem.getPageCount(this.book));
        writePage(this, MathHelper.clamp(nbt.getInt("Page"), 0, readPageCount(this) - 1));
    }

    @Override
    protected void saveAdditional(NbtCompound nbt) {
        super.saveAdditional(nbt);
        // The page is saved only alongside a non-empty book.
        if (!this.getBook().isEmpty()) {
            nbt.put("Book", this.getBook().save(new NbtCompound()));
            nbt.setInt("Page", readPage(this));
        }

    }

    @Override
    public void reset() {
        // Clearing goes through setBook, so the page is reset and pageCount is recomputed for an
        // empty stack.
        this.setBook(ItemStack.EMPTY);
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, PlayerInventory playerInventory, PlayerEntity player) {
        // Each menu shares this entity's inventory and data adapters, so page changes in the menu
        // reach this entity directly.
        return new SelectionMenu(containerId, this.inventory, this.dataAccess);
    }

    @Override
    public Component getDisplayName() {
        return new TranslatableText("container.lectern");
    }

    /**
     * Reads the {@code page} field guarded by {@link #xorKey}.
     */
    public static int readPage(LecternBlockEntity blockEntity) {
        // XORing twice with the same key returns the original value: (v ^ k) ^ k = v. The int cast
        // keeps the low 32 bits.
        return (int) (blockEntity.page ^ xorKey);
    }

    /**
     * Writes the {@code page} field guarded by {@link #xorKey}.
     */
    public static void writePage(LecternBlockEntity blockEntity, int value) {
        blockEntity.page = (int) (value ^ xorKey);
    }

    /**
     * Reads the {@code pageCount} field guarded by {@link #xorKey}.
     */
    public static int readPageCount(LecternBlockEntity blockEntity) {
        return (int) (blockEntity.pageCount ^ xorKey);
    }

    /**
     * Writes the {@code pageCount} field guarded by {@link #xorKey}.
     */
    public static void writePageCount(LecternBlockEntity blockEntity, int value) {
        blockEntity.pageCount = (int) (value ^ xorKey);
    }
}
