/*
 * A spectator menu entry for one player profile. The constructor resolves the skin once: from the
 * profile's SKIN texture when the skin manager has one, otherwise from a default chosen by
 * createPlayerUUID. It also fixes the display name as the profile name. Selecting the entry sends
 * a teleport packet with the profile id. renderIcon draws two 8×8 regions of the 64×64 skin,
 * scaled into a 12×12 square at (2, 2).
 */
package app.core;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.MinecraftProfileTexture;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Map;

public class PlayerHeadIcon implements SpectatorMenuItem {
   private final GameProfile profile;
   private final ResourceLocation skin;
   private final Component name;

   public PlayerHeadIcon(GameProfile profile) {
      this.profile = profile;
      Minecraft minecraft = Minecraft.getInstance();
      Map<MinecraftProfileTexture.Type, MinecraftProfileTexture> map = minecraft.getSkinManager().getTextures(profile);
      if (map.containsKey(MinecraftProfileTexture.Type.SKIN)) {
         this.skin = minecraft.getSkinManager().loadTexture(map.get(MinecraftProfileTexture.Type.SKIN), MinecraftProfileTexture.Type.SKIN);
      } else {
         this.skin = SkinTextures.getTexture(PlayerEntity.createPlayerUUID(profile));
      }

      this.name = new LiteralText2(profile.getName());
   }

   @Override
   public void onSelect(SpectatorMenu menu) {
      Minecraft.getInstance().getConnection().send(new TeleportToEntityPacket(this.profile.getId()));
   }

   @Override
   public Component getName() {
      return this.name;
   }

   @Override
   public void renderIcon(PoseStack poseStack, float partialTick, int alpha) {
      RenderSystem.setShaderTexture(0, this.skin);
      // The alpha argument is divided by an unmasked float constant to give the shader alpha.
      RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, alpha / Float.intBitsToFloat((int) (alphaKey ^ 0x152e18dd61e35e0bL)));
      GuiComponent.blit(poseStack, 2, 2, 12, 12, Float.intBitsToFloat((int) (sizeKey ^ 0x152e18dd61e35e0bL)), Float.intBitsToFloat((int) (sizeKey ^ 0x152e18dd61e35e0bL)), 8, 8, 64, 64);
      // Same placement as the first blit but with another u offset, so it draws over it.
      GuiComponent.blit(poseStack, 2, 2, 12, 12, Float.intBitsToFloat((int) (tintKey ^ 0x152e18dd61e35e0bL)), Float.intBitsToFloat((int) (sizeKey ^ 0x152e18dd61e35e0bL)), 8, 8, 64, 64);
   }

   @Override
   public boolean isSelectable() {
      return true;
   }

   // Float constants used in render, stored XOR-encoded
   public static volatile long sizeKey = 1526184661743787531L;
   public static volatile long alphaKey = 1526184661772688907L;
   public static volatile long tintKey = 1526184661792022027L;
}
