package app.core;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.atomic.AtomicReference;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.Test;

/** Issue 9, jobs 2 and 5: a gift pushed by the server, and picking who receives a product. */
class PurchaseAndPickTest {
    @Test
    void giftWithAProductIconShowsTheGiftPopup() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB), "png", png);
        try (ApiServer server = new ApiServer()) {
            server.answer("/icon.png", q -> png.toByteArray());
            Minecraft minecraft = Minecraft.getInstance();
            BaseScreen.reset();
            Bootstrap.start();
            // The second channel carries gifts and purchases.
            String second = minecraft.channelRegistry.getChannels().get(1);
            Connection.open(minecraft, new java.net.InetSocketAddress("127.0.0.1", 25565)).send(second, "{\"id\":1,\"boughtByName\":\"Alex\",\"productName\":\"Red cape\","
                    + "\"productIconUrl\":\"" + server.base() + "/icon.png\"}");
            long deadline = System.currentTimeMillis() + 5000;
            while (BaseScreen.currentPopup() == null && System.currentTimeMillis() < deadline) {
                minecraft.runTasks();
                Thread.sleep(20);
            }
            BaseScreen.Popup popup = BaseScreen.currentPopup();
            assertNotNull(popup);
            assertTrue(popup.create(800, 600, BaseScreen::closePopup) instanceof GiftNotificationScreen);
            BaseScreen.closePopup();
            assertNull(BaseScreen.currentPopup());
        }
    }

    @Test
    void aGiftWithoutAnyPictureFailsItsPreviewAndShowsNothing() throws Exception {
        CosmeticProduct product = new com.google.gson.Gson().fromJson("{\"id\":2,\"boughtByName\":\"Alex\",\"productName\":\"Hat\"}", CosmeticProduct.class);
        BaseScreen.reset();
        BaseScreen.showPurchase(product); // its preview fails: logged, no popup
        assertFalse(ImageServerSupport.await(() -> BaseScreen.currentPopup() != null, 500));
    }

    @Test
    void buyIsOffWhileTheNameIsEmptyAndCancelGivesNull() {
        Minecraft minecraft = Minecraft.getInstance();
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
        field.setValue("Steve");
        assertTrue(buy.active);
        buy.onPress();
        assertEquals("Steve", picked.get());
        cancel.onPress();
        assertNull(picked.get());
    }
}
