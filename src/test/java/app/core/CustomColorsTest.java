package app.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.Test;

/** The custom colours of a user's pack, as the start's resource reload reads them. */
class CustomColorsTest {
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
