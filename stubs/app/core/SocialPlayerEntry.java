// Stand-in for the base game's player row of the social-interactions list (host class, not rebuilt): keeps the player's id, name, skin and online state.
package app.core;

import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

public class SocialPlayerEntry extends ComponentListContainer.ComponentListEntry<SocialPlayerEntry> {
   private final Minecraft minecraft;
   private final Screen screen;
   private final UUID id;
   private final String name;
   private final Supplier<ResourceLocation> skin;
   private boolean online;

   public SocialPlayerEntry(Minecraft minecraft, Screen screen, UUID id, String name, Supplier<ResourceLocation> skin) {
      this.minecraft = minecraft;
      this.screen = screen;
      this.id = id;
      this.name = name;
      this.skin = skin;
   }

   public UUID getId() {
      return this.id;
   }

   public String getName() {
      return this.name;
   }

   public void setOnline(boolean online) {
      this.online = online;
   }

   /**
    * Draws nothing; the base game's row draws the player's face, name and hide and show buttons.
    */
   @Override
   public void render(PoseStack poseStack, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean hovered, float partialTick) {
   }

   @Override
   public List<? extends NarratableEntry> getChildren() {
      return Collections.emptyList();
   }

   @Override
   public List<? extends Widget> children() {
      return Collections.emptyList();
   }
}
