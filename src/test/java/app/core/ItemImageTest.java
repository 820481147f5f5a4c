package app.core;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * An image stored in an item's data. The item data's key names are hidden strings
 * that stay undecoded, so the test's compounds answer every key with the next level of the data.
 */
class ItemImageTest {
    /** A compound that answers any key with the given tag, of the given tag type. */
    private static final class AnyKey extends NbtCompound {
        private final Tag next;
        private final int type;

        AnyKey(Tag next, int type) {
            this.next = next;
            this.type = type;
        }

        @Override
        public Tag get(String key) {
            return this.next;
        }

        @Override
        public boolean hasTagOfType(String key, int type) {
            return type == this.type;
        }
    }

    @Test
    void onlyAnItemWithAnImageAddressInItsDataIsAnImageItem() {
        ItemStack stack = new ItemStack(Items.PAPER);
        stack.setTag(new AnyKey(new AnyKey(new AnyKey(StringTag.of("http://127.0.0.1/img.png"), 8), 10), 10));
        assertTrue(ResourceLoader.validate(stack));
        assertFalse(ResourceLoader.validate(new ItemStack(Items.PAPER)));
        ItemStack wrongType = new ItemStack(Items.PAPER);
        wrongType.setTag(new AnyKey(new AnyKey(StringTag.of("x"), 8), 8));
        assertFalse(ResourceLoader.validate(wrongType));
    }
}
