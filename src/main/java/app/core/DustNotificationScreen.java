/*
 * A centred 296-pixel square panel announcing a notification, with a background image, a title, an
 * icon, a line showing the notification's count and a button that runs the given action. The shown
 * strings and the background path come from the decode helpers, which unmask packed words into
 * bytes and build strings of fixed length. iconFor maps a notification id to a stable icon
 * resource path, and render clears depth before drawing the children.
 */
package app.core;

import com.mojang.blaze3d.systems.RenderSystem;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

import org.lwjgl.opengl.GL11;

public final class DustNotificationScreen extends CompositeWidget
{
    /**
     * With an 854 by 480 window the panel's corner lands at ((854-296)/2, (480-296)/2) = (279,
     * 92).
     */
    private static final int SIZE = 37 + 259;

    public DustNotificationScreen(int windowWidth, int windowHeight, Notification notification, NativeBufferLoader icon, Runnable onClick) {
        super((windowWidth - SIZE) / 2, (windowHeight - SIZE) / 2, SIZE, SIZE);
        
        int width = SIZE;
        int height = SIZE;
        // Repeats the corner computed for the super call, so the children line up with the
        // widget's own bounds.
        int x = (windowWidth - width) / 2;
        int y = (windowHeight - height) / 2;
        int widgetY = 28;
        int widgetHeight = 24;
        int imageSize = 180;
        int buttonWidth = 80;
        int buttonHeight = 20;
        
        LiteralText2 title = new LiteralText2(decodeTitle());
        LiteralText2 text = new LiteralText2(decodeEmpty());
        // The count goes first after the empty start, and the subtitle is then added as a sibling
        // in white.
        text.appendText(String.valueOf(notification.getCount())).mergeStyle(TextStyle.EMPTY.withColorOrFormat(ChatFormatting.WHITE));
        text.appendSibling(new LiteralText2(decodeSubtitle())
                .mergeStyle(TextStyle.EMPTY.withColorOrFormat(ChatFormatting.WHITE)));
        
        this.addChild(
            new ImageWidget(x, y, width, height,
                new ResourceLocation(decodeBody()))
        );
        
        this.addChild(
            new LabelWidget(x, y + widgetY, width, widgetHeight,
                LabelWidget.Anchor.CENTER, LabelWidget.Anchor.START,
                title, 2f, false)
        );
        
        // Centred across the panel: (296-180)/2 = 58 pixels in from the left edge and 40 below the
        // top.
        this.addChild(
            new ImageWidget(x + (width - imageSize) / 2, y + 40, imageSize, imageSize, icon.getResource())
        );
        
        this.addChild(
            new LabelWidget(x, y + height - widgetY - buttonHeight - 12 - widgetHeight, width, widgetHeight,
                LabelWidget.Anchor.CENTER, LabelWidget.Anchor.END,
                text, 2f, false)
        );
        
        this.addChild(
            new Button(x + (width - buttonWidth) / 2, y + height - widgetY - buttonHeight, buttonWidth, buttonHeight,
                new LiteralText2(decodeButtonLabel()), (btn) ->
            {
                onClick.run();
            })
        );
    }
    
    @Override
    public void render(PoseStack matrixStack, int mouseX, int mouseY, float partial) {
        // Clearing only the depth buffer keeps depth left by earlier drawing from hiding the
        // panel, while the colour already on screen stays.
        RenderSystem.clear(GL11.GL_DEPTH_BUFFER_BIT);
        
        super.render(matrixStack, mouseX, mouseY, partial);
    }

    public static ResourceLocation iconFor(Notification notification) {
        // nameUUIDFromBytes gives the same UUID for the same id, so each notification maps to one
        // fixed path.
        UUID uuid = UUID.nameUUIDFromBytes(notification.getId().getBytes(StandardCharsets.UTF_8));
        return new ResourceLocation("dust_notification/icon/" + uuid.toString().replace(decodeSeparator(), decodeEmpty()));
    }
    
    // Unpacks each XOR-masked word into eight little-endian bytes
    private static byte[] decodeWords(long[] words, long key) {
        // The result is always a multiple of eight bytes long, so each caller trims it to its
        // string's real length with Arrays.copyOf.
        byte[] bytes = new byte[words.length * 8];
        for (int i = 0; i < words.length; i++) {
            for (int j = 0; j < 8; j++) {
                // Byte j of word i comes from bits j*8 to j*8+7 of the unmasked word.
                bytes[i * 8 + j] = (byte) (int) ((words[i] ^ key) >> j * 8 & 0xffL);
            }
        }
        return bytes;
    }
    
    private static String decodeTitle() {
        byte[] bytes = Arrays.copyOf(decodeWords(new long[] {60373938425514418L, 3735592709554661042L, 7183555002534420658L,
                708881289717741778L, 3519413330220112819L, -5546520395439679421L}, -5546520395439679390L), 41);
        return new String(bytes, 0, 41, StandardCharsets.UTF_8);
    }
    
    private static String decodeEmpty() {
        return new String();
    }
    
    private static String decodeSubtitle() {
        byte[] bytes = Arrays.copyOf(decodeWords(new long[] {620326857729433389L}, 620326857721078724L), 3);
        return new String(bytes, 0, 3, StandardCharsets.UTF_8);
    }
    
    private static String decodeBody() {
        byte[] bytes = Arrays.copyOf(decodeWords(new long[] {-4445363074089664994L, -4518523796186581435L, -2424642181636146891L,
                -5670883144167639777L}, -5680279777130882198L), 31);
        // Unlike the UTF-8 helpers, this one and decodeSeparator use the platform default charset.
        return new String(bytes, 0, 31);
    }
    
    private static String decodeButtonLabel() {
        byte[] bytes = Arrays.copyOf(decodeWords(new long[] {4459099040206406659L, -8993294681885775614L}, -8993294684212600365L), 12);
        return new String(bytes, 0, 12, StandardCharsets.UTF_8);
    }
    
    private static String decodeSeparator() {
        byte[] bytes = Arrays.copyOf(decodeWords(new long[] {-8808840487211349124L}, -8808840487211349167L), 1);
        return new String(bytes, 0, 1);
    }
}
