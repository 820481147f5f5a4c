package app.core;

import static org.junit.jupiter.api.Assertions.*;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Screens the host opens over the running client draw their buttons and their panel's labels. */
class ScreenDrawMendsTest {
    /** The host's frame draws the screen with the mouse on its button: a button drawn there is hovered. */
    private static boolean buttonDrawnUnderTheMouse(Screen screen) {
        Button button = screen.children().stream().filter(Button.class::isInstance).map(Button.class::cast).findFirst().orElseThrow();
        screen.render(new PoseStack(), button.x + button.getWidth() / 2, button.y + button.getHeight() / 2, 1.0F);
        return button.isHovered();
    }

    @Test
    void theBackButtonIsDrawnUnderAMessage() throws Exception {
        Main.main(new String[]{"1"});
        Minecraft minecraft = Minecraft.getInstance();
        Screen hub = minecraft.screen;
        minecraft.setScreen(new ProgressScreen2(hub, new LiteralText2("Closed"), new LiteralText2("The world is closed.")));
        assertTrue(buttonDrawnUnderTheMouse(minecraft.screen));
    }

    /** A book in the anvil, a new name typed: the frame draws the cost label. */
    @Test
    void theAnvilDrawsItsCostLabel() throws Exception {
        Main.main(new String[]{"1"});
        Minecraft minecraft = Minecraft.getInstance();
        Connection.open(minecraft, new InetSocketAddress("127.0.0.1", 25565));
        BidiFontRenderer font = minecraft.font;
        List<Component> labels = new ArrayList<>();
        SourceMerger glyphs = new SourceMerger(minecraft.getTextureManager(), new ResourceLocation("default"));
        glyphs.setSources(Collections.emptyList());
        minecraft.font = new BidiFontRenderer(id -> glyphs) {
            @Override
            public int drawShadow(PoseStack poseStack, Component text, float x, float y, int color) {
                labels.add(text);
                return super.drawShadow(poseStack, text, x, y, color);
            }
        };
        try {
            AnvilMenu menu = new AnvilMenu(1, minecraft.player.getInventory());
            AnvilScreen screen = new AnvilScreen(menu, minecraft.player.getInventory(), new TranslatableText("container.repair"));
            minecraft.setScreen(screen);
            // As the host when the server fills the first slot.
            menu.setItem(0, 1, new ItemStack(Items.enchantedBook));
            screen.slotChanged(menu, 0, menu.getSlot(0).getStack());
            "Blade".chars().forEach(c -> assertTrue(screen.onCharTyped((char) c, 0)));
            minecraft.nextFrame();
        } finally {
            minecraft.font = font;
            minecraft.disconnect();
        }
        assertTrue(labels.stream().anyMatch(c -> c instanceof TranslatableText t && t.getKey().equals("container.repair.cost")), labels.toString());
    }
}
