package app.core;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.Test;

/** A gift pushed by the server, and picking who receives a product. */
class PurchaseAndPickTest {
    @Test
    void aGiftOfACapeFromTheStartShowsItsPreviewFromTheCosmeticsService() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(64, 32, BufferedImage.TYPE_INT_ARGB), "png", png);
        Minecraft minecraft = Minecraft.getInstance();
        RenderBuffers before = minecraft.getRenderBuffers();
        try (CosmeticsServer server = new CosmeticsServer()) {
            server.putCosmetic("cape", "c1", Map.of(
                    "cosmetic.json", "{\"id\":\"c1\",\"name\":\"Red\",\"renderType\":\"TEXTURE\"}".getBytes(StandardCharsets.UTF_8),
                    "cape_c1_texture.png", png.toByteArray()));
            server.putCosmetic("backpack", "b1", Map.of(
                    "cosmetic.json", "{\"id\":\"b1\",\"name\":\"Bag\",\"model\":\"{}\",\"menuScale\":1,\"showCape\":true}".getBytes(StandardCharsets.UTF_8),
                    "backpack_b1_texture.png", png.toByteArray()));
            System.setProperty(CosmeticsService.URL_SETTING, server.base());
            // The second channel carries gifts: one of a cosmetic the service does not know, one whose picture has an
            // empty address (refused by the image cache), then a cape and a backpack (without a product icon the preview
            // is the cosmetic itself).
            Path payloads = Files.createTempFile("payloads", ".txt");
            Files.writeString(payloads, "#3\n"
                    + "#2 {\"id\":4,\"boughtByName\":\"Alex\",\"productName\":\"Old cape\",\"cosmeticType\":\"CAPE\",\"cosmeticId\":\"c9\"}\n"
                    + "#2 {\"id\":2,\"boughtByName\":\"Alex\",\"productName\":\"Hat\",\"iconUrl\":\"\"}\n"
                    + "#2 {\"id\":3,\"boughtByName\":\"Alex\",\"productName\":\"Red cape\",\"cosmeticType\":\"CAPE\",\"cosmeticId\":\"c1\"}\n"
                    + "#2 {\"id\":5,\"boughtByName\":\"Alex\",\"productName\":\"Bag\",\"cosmeticType\":\"BACKPACK\",\"cosmeticId\":\"b1\"}\n");
            System.setProperty("app.server.payloads", payloads.toString());
            List<String> drawn = new ArrayList<>();
            minecraft.setRenderBuffers(new RenderBuffers(new GoalController.ActiveGoalController(new BufferBuilder(256), Map.of()) {
                @Override
                public VertexConsumer getBuffer(RenderType3 type) {
                    drawn.add(type.toString());
                    return super.getBuffer(type);
                }
            }));
            Main.main(new String[]{"1"});
            // The host's frame draws each popup over the hub, its gift on the player preview inside it and nothing
            // that the other popup's preview put on; the popup's own button (centred, 248 px below its top) closes it.
            List<List<String>> frames = new ArrayList<>();
            for (int i = 0; i < 2; i++) {
                assertTrue(ImageServerSupport.await(() -> BaseScreen.currentPopup() != null, 5000));
                drawn.clear();
                minecraft.nextFrame();
                frames.add(new ArrayList<>(drawn));
                Screen hub = minecraft.screen;
                assertTrue(hub.mouseClicked(hub.width / 2.0D, (hub.height - 296) / 2 + 258.0D, 0));
            }
            String cape = "cape[minecraft:cape/c1/0]";
            String bag = "entity[minecraft:backpack/b1/texture]";
            assertTrue(frames.stream().anyMatch(frame -> frame.contains(cape) && !frame.contains(bag)), frames.toString());
            assertTrue(frames.stream().anyMatch(frame -> frame.contains(bag) && !frame.contains(cape)), frames.toString());
            // Nothing else comes.
            assertNull(BaseScreen.currentPopup());
            assertFalse(ImageServerSupport.await(() -> BaseScreen.currentPopup() != null, 500), "a cosmetic the service does not know, or a picture without an address, shows nothing");
        } finally {
            minecraft.setRenderBuffers(before);
            System.clearProperty(CosmeticsService.URL_SETTING);
            System.clearProperty("app.server.payloads");
        }
    }

    @Test
    void buyIsOffWhileTheNameIsEmptyAndCancelGivesNull() throws Exception {
        // From the start: the client runs and shows its hub; the pick screen opens over it (as the
        // shop, not in the tree, would).
        Main.main(new String[]{"1"});
        Minecraft minecraft = Minecraft.getInstance();
        assertInstanceOf(SplashScreen.class, minecraft.screen);
        AtomicReference<String> picked = new AtomicReference<>("unset");
        PlayerPickScreen screen = new PlayerPickScreen("", new StoreProduct("Hat", 30), picked::set);
        minecraft.setScreen(screen);
        Button buy = null;
        Button cancel = null;
        EditBox field = null;
        for (Widget child : screen.children()) {
            if (child instanceof EditBox) field = (EditBox) child;
            else if (child instanceof Button && ((Button) child).getMessage().getString().startsWith("Купить")) buy = (Button) child;
            else if (child instanceof Button) cancel = (Button) child;
        }
        assertNotNull(buy);
        assertFalse(buy.active, "an empty name cannot buy");
        "Steve".chars().forEach(c -> assertTrue(screen.onCharTyped((char) c, 0)));
        assertTrue(buy.active);
        buy.onPress();
        assertEquals("Steve", picked.get());
        cancel.onPress();
        assertNull(picked.get());
    }
}
