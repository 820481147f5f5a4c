/*
 * Shows a centered gift dialog with a background image, a title naming the buyer, the product
 * name, a close button and a clipped preview area. It also loads the drawing routine for that
 * preview. loadGiftIcon picks a source (the product icon URL, a cached cosmetic model chosen by
 * type, or the plain icon URL) and does the loading on the calling thread. It then hands a
 * RenderCallback to the consumer on the client thread, and the constructor draws that callback
 * inside the preview box.
 */
package app.core;

import com.mojang.blaze3d.systems.RenderSystem;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;
import java.util.function.Consumer;

import org.lwjgl.opengl.GL11;

public final class GiftNotificationScreen extends CompositeWidget {
   private static final int SCREEN_SIZE = 296;
   private final Button2 avatarWidget;

   /**
    * A non-null product icon URL wins; otherwise a non-null cosmetic type and id pair selects a
    * model; otherwise the plain icon URL is used. A type not among the four switch cases leaves
    * the callback uncalled.
    */
   public static void loadGiftIcon(PlayerRenderer playerRenderer, CosmeticProduct product, Consumer<StackPreviewWidget.RenderCallback> callback) throws IOException {
      Minecraft minecraft = Minecraft.getInstance();
      String productIconUrl = product.getProductIconUrl();
      if (productIconUrl != null) {
         ResourceLocation location = getIconLocation(product, true);
         // The image is fetched here, on the calling thread, and may throw IOException. Only
         // texture creation and the callback run later through minecraft.execute.
         NativeImage image = ImageCache.INSTANCE.load(productIconUrl);
         minecraft.execute(
            () -> {
               NativeBufferLoader loader = NativeBufferLoader.fromImage(location, image);
               callback.accept((poseStack, mouseX, mouseY, partialTicks, x, y, width, height) -> ImageWidget.drawTexture(poseStack, x, y, width, height, loader.getResource()));
            }
         );
      } else {
         CosmeticType cosmeticType = product.getCosmeticType();
         String cosmeticId = product.getCosmeticId();
         if (cosmeticType != null && cosmeticId != null) {
            switch(cosmeticType) {
               case BACKPACK:
                  // The holder is obtained now, but its value is read inside the queued task on
                  // the client thread.
                  CapeRenderer<BackpackSkin, BackpackModel> backpackHolder = CosmeticCache.INSTANCE.getBackpack(cosmeticId);
                  minecraft.execute(
                     () -> {
                        BackpackModel backpack = backpackHolder.getValue();
                        callback.accept((poseStack, mouseX, mouseY, partialTicks, x, y, width, height) -> ChestScreen.renderPreview(playerRenderer, backpack, x, y, width, height));
                     }
                  );
                  break;
               case CAPE:
                  CapeRenderer<Cape, CapeProfile> capeHolder = CosmeticCache.INSTANCE.getCape(cosmeticId);
                  minecraft.execute(
                     () -> {
                        CapeProfile cape = capeHolder.getValue();
                        callback.accept(
                           (poseStack, mouseX, mouseY, partialTicks, x, y, width, height) -> ListScreen.renderPreview(playerRenderer, cape, x, y, width, height)
                        );
                     }
                  );
                  break;
               case HAT:
                  CapeRenderer<Hat, HatModel> hatHolder = CosmeticCache.INSTANCE.getHat(cosmeticId);
                  minecraft.execute(
                     () -> {
                        HatModel hat = hatHolder.getValue();
                        callback.accept((poseStack, mouseX, mouseY, partialTicks, x, y, width, height) -> ItemScreen.renderPreview(playerRenderer, hat, x, y, width, height));
                     }
                  );
                  break;
               // Emotions draw the icon texture of the cached entry instead of a model preview.
               case EMOTION:
                  CapeRenderer<EmotionSprite, ProfileEntry> emotionHolder = CosmeticCache.INSTANCE.getEmotion(cosmeticId);
                  minecraft.execute(
                     () -> {
                        ProfileEntry emotion = emotionHolder.getValue();
                        callback.accept(
                           (poseStack, mouseX, mouseY, partialTicks, x, y, width, height) -> ImageWidget.drawTexture(
                                 poseStack, x, y, width, height, emotion.getIcon().getResource()
                              )
                        );
                     }
                  );
            }
         } else {
            // Passing false selects getIconUrl, so this name matches the image loaded on the next
            // line rather than the product icon.
            ResourceLocation location = getIconLocation(product, false);
            NativeImage image = ImageCache.INSTANCE.load(product.getIconUrl());
            minecraft.execute(
               () -> {
                  NativeBufferLoader loader = NativeBufferLoader.fromImage(location, image);
                  callback.accept(
                     (poseStack, mouseX, mouseY, partialTicks, x, y, width, height) -> ImageWidget.drawTexture(poseStack, x, y, width, height, loader.getResource())
                  );
               }
            );
         }
      }
   }

   public GiftNotificationScreen(int screenWidth, int screenHeight, CosmeticProduct product, StackPreviewWidget.RenderCallback renderCallback, Runnable onClose) {
      // Centers the fixed square. For an 800×600 screen this gives x = (800 − 296) / 2 = 252 and y
      // = (600 − 296) / 2 = 152.
      super((screenWidth - SCREEN_SIZE) / 2, (screenHeight - SCREEN_SIZE) / 2, SCREEN_SIZE, SCREEN_SIZE);
      int boxWidth = SCREEN_SIZE;
      int boxHeight = SCREEN_SIZE;
      int left = (screenWidth - boxWidth) / 2;
      int top = (screenHeight - boxHeight) / 2;
      int padding = 28;
      int labelHeight = 24;
      int previewSize = 150;
      int buttonWidth = 80;
      int buttonHeight = 20;
      LiteralText2 title = new LiteralText2("Подарок от " + product.getBoughtByName());
      LiteralText2 productName = new LiteralText2(product.getProductName());
      this.addChild(new ImageWidget(left, top, boxWidth, boxHeight, new ResourceLocation(decodeStringA())));
      this.addChild(new LabelWidget(left, top + padding, boxWidth, labelHeight, LabelWidget.Anchor.CENTER, LabelWidget.Anchor.START, title, 2.0F, false));
      // The name label's box sits above the button with a 12-pixel gap, at top + 296 − 28 − 20 −
      // 12 − 24 = top + 212. Its text is anchored to the end of that box.
      this.addChild(
         new LabelWidget(
            left, top + boxHeight - padding - buttonHeight - 12 - labelHeight, boxWidth, labelHeight, LabelWidget.Anchor.CENTER, LabelWidget.Anchor.END, productName, 2.0F, false
         )
      );
      // The button is centered at left + (296 − 80) / 2 = left + 108, 28 pixels above the box's
      // bottom edge. Clicking it only runs onClose.
      this.addChild(new Button(left + (boxWidth - buttonWidth) / 2, top + boxHeight - padding - buttonHeight, buttonWidth, buttonHeight, new LiteralText2(decodeStringB()), button -> onClose.run()));
      // This widget is not added as a child, so render draws it separately after all children. The
      // preview square sits at left + (296 − 150) / 2 = left + 73, top + 55.
      this.avatarWidget = new Button2(left + (boxWidth - previewSize) / 2, top + 55, previewSize, previewSize, LiteralText2.EMPTY) {
         @Override
         public void render(PoseStack poseStack, int mouseX, int mouseY, float partialTicks) {
            // The scissor clips whatever renderCallback draws to the widget's bounds. It must be
            // disabled afterwards so later drawing is not clipped.
            ScissorUtil.enableScissor(this.x, this.y, this.width, this.height);
            renderCallback.accept(poseStack, mouseX, mouseY, partialTicks, this.x, this.y, this.width, this.height);
            ScissorUtil.disableScissor();
         }
      };
   }

   @Override
   public void render(PoseStack poseStack, int mouseX, int mouseY, float partialTicks) {
      // Clearing depth keeps earlier 3D content from hiding the dialog.
      RenderSystem.clear(GL11.GL_DEPTH_BUFFER_BIT);
      super.render(poseStack, mouseX, mouseY, partialTicks);
      // Drawn last, so the preview appears above the background and the labels.
      this.avatarWidget.render(poseStack, mouseX, mouseY, partialTicks);
   }

   public static ResourceLocation getIconLocation(CosmeticProduct product, boolean useProductIcon) {
      // A name-based UUID from the URL's UTF-8 bytes yields the same location every time the same
      // URL is used.
      UUID uuid = UUID.nameUUIDFromBytes((useProductIcon ? product.getProductIconUrl() : product.getIconUrl()).getBytes(StandardCharsets.UTF_8));
      // Each occurrence of the one-character string from decodeStringC is replaced with
      // emptyString()'s result before the text becomes a path segment.
      return new ResourceLocation("gift_notification/icon/" + uuid.toString().replace(decodeStringC(), emptyString()));
   }

   // Unpacks each long, XORed with the key, into eight little-endian bytes.
   private static byte[] xorLongsToBytes(long[] values, long key) {
      byte[] bytes = new byte[values.length * 8];

      for(int i = 0; i < values.length; ++i) {
         for(int j = 0; j < 8; ++j) {
            // For j = 0 this takes the lowest byte of values[i] ^ key, and for j = 7 the highest.
            bytes[i * 8 + j] = (byte)((int)(((values[i] ^ key) >> j * 8 & 255L)));
         }
      }

      return bytes;
   }

   private static String decodeStringA() {
      // Arrays.copyOf trims the 32 unpacked bytes to the first 31. The string is built with the
      // platform default charset, unlike decodeStringB.
      byte[] bytes = Arrays.copyOf(xorLongsToBytes(new long[]{2057480819680990273L, 2272555009224399898L, 43548329566196586L, 8038854840876523328L}, 8063925561983742261L), 31);
      return new String(bytes, 0, 31);
   }

   private static String decodeStringB() {
      // Keeps 12 of the 16 unpacked bytes and decodes them as UTF-8 for the button label.
      byte[] bytes = Arrays.copyOf(xorLongsToBytes(new long[]{8932750172583088186L, -4240420364022186693L}, -4240420361091451414L), 12);
      return new String(bytes, 0, 12, StandardCharsets.UTF_8);
   }

   private static String decodeStringC() {
      // Keeps one of the eight unpacked bytes and decodes it with the platform default charset.
      byte[] bytes = Arrays.copyOf(xorLongsToBytes(new long[]{-3186135431283573126L}, -3186135431283573161L), 1);
      return new String(bytes, 0, 1);
   }

   private static String emptyString() {
      return new String();
   }
}
