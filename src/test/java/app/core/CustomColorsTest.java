package app.core;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.Test;

/** The colours the custom-colour code computes, from properties the test gives. */
class CustomColorsTest {
   @Test
   void overridesFromPropertiesAndPlainColoursOtherwise() {
      Properties p = new Properties();
      p.setProperty("collar.red", "#ff0000");
      p.setProperty("text.sign", "0x00ff00");
      p.setProperty("sheep.white", "not-a-colour");
      CustomColors.load(p);

      assertArrayEquals(new float[]{1.0F, 0.0F, 0.0F}, CustomColors.getCollarColors(DyeColor.RED, new float[]{0.5F, 0.5F, 0.5F}));
      float[] plain = {0.2F, 0.3F, 0.4F};
      assertArrayEquals(plain, CustomColors.getCollarColors(DyeColor.BLUE, plain));
      // A harmless mistake: the bad sheep colour is skipped, the dye's own colour stays.
      assertArrayEquals(plain, CustomColors.sheepColors(DyeColor.WHITE, plain));
      assertEquals(0x00FF00, CustomColors.signTextColor(0x123456));
      assertNull(CustomColors.getUnderwaterColor(null, 0, 64, 0));
   }

   @Test
   void lightMapOfAUsersPackColoursTheLightTextureInARun() throws Exception {
      BufferedImage red = new BufferedImage(16, 32, BufferedImage.TYPE_INT_ARGB);
      for (int y = 0; y < 32; y++) {
         for (int x = 0; x < 16; x++) {
            red.setRGB(x, y, 0xFFFF0000);
         }
      }
      // The user's pack, a folder with its pack.mcmeta in the game directory's resourcepacks folder.
      Path gameDirectory = Files.createTempDirectory("game");
      Path pack = gameDirectory.resolve("resourcepacks/red");
      Path maps = Files.createDirectories(pack.resolve("assets/minecraft/customcolors"));
      Files.writeString(pack.resolve("pack.mcmeta"), "{\"pack\":{\"pack_format\":8,\"description\":\"Red light\"}}");
      Files.write(maps.resolve("lightmap.png"), png(red));
      // Harmless mistakes: a rain light map that is no image and a thunder one too short to hold the
      // block-light rows are left out; the clear one still applies.
      Files.writeString(maps.resolve("lightmap_rain.png"), "not an image");
      Files.write(maps.resolve("lightmap_thunder.png"), png(red.getSubimage(0, 0, 16, 16)));
      Path payloads = Files.createTempFile("payloads", ".txt");
      Minecraft minecraft = Minecraft.getInstance();
      java.io.File before = minecraft.gameDirectory;
      minecraft.gameDirectory = gameDirectory.toFile();
      System.setProperty("app.server.payloads", payloads.toString());
      try {
         Main.main(new String[]{"1"});
         // Sky and block light are both full red in the map, so every light-texture pixel is red (ABGR).
         assertEquals(0xFF0000FF, minecraft.gameRenderer.lightTexture().getImage().getPixelRGBA(3, 7));
      } finally {
         System.clearProperty("app.server.payloads");
         minecraft.gameDirectory = before;
         minecraft.reloadResourcePacks();
      }
   }

   private static byte[] png(BufferedImage image) throws java.io.IOException {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      ImageIO.write(image, "png", bytes);
      return bytes.toByteArray();
   }
}
