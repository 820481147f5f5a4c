package app.core;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * Issue 11, job 3: an image stored in an item's data. The item data's key names are hidden strings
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

    private static ItemStack itemWithImage(String url) {
        ItemStack stack = new ItemStack(Items.PAPER);
        stack.setTag(new AnyKey(new AnyKey(new AnyKey(StringTag.of(url), 8), 10), 10));
        return stack;
    }

    @Test
    void imageInTheItemDataIsLoadedSquareAndShownWithTheFlatModel() throws Exception {
        try (ImageServerSupport images = new ImageServerSupport(5, 3)) {
            ItemStack stack = itemWithImage(images.url());
            assertTrue(ResourceLoader.validate(stack));
            // The item renderer (as the dropped-item renderer calls it) picks the flat image model and loads the image.
            ItemRenderer renderer = Minecraft.getInstance().getItemRenderer();
            BlockDropSource model = renderer.getModel(stack, null, null, 0L);
            assertSame(BakedQuadsModel.INSTANCE, model);
            renderer.render(stack, ItemTransforms.HandPose.GROUND, false, new PoseStack(), null, 0, 0, model);
            ResourceLoader loader = renderer.getImage(stack);
            assertTrue(ImageServerSupport.await(() -> loader.getResult() != null, 5000));
            assertEquals(ImageLoader.locationOf(images.url()), loader.getResult().getResource());
            assertEquals(1, BakedQuadsModel.INSTANCE.getDrops(null, null, new java.util.Random()).size());
        }
    }

    @Test
    void itemWithoutImageDataIsNotAnImageItem() {
        assertFalse(ResourceLoader.validate(new ItemStack(Items.PAPER)));
        assertNull(Minecraft.getInstance().getItemRenderer().getModel(new ItemStack(Items.PAPER), null, null, 0L));
        ItemStack wrongType = new ItemStack(Items.PAPER);
        wrongType.setTag(new AnyKey(new AnyKey(StringTag.of("x"), 8), 8));
        assertFalse(ResourceLoader.validate(wrongType));
    }
}
