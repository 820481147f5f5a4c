/*
 * Scrolling list of SocialPlayerEntry rows for players, clipped to its own area when drawn.
 * setEntries rebuilds the rows from UUIDs that have connection PlayerInfo, drops names that fail
 * the text filter, sorts by name ignoring case, and restores the scroll position. addEntry marks a
 * known player offline or, if the player is new, appends a row subject to the screen filter and
 * the text filter. markOnline flips a known row back to online. The entries list mirrors the rows
 * handed to the superclass through replaceEntries and addEntry.
 */
package app.core;

import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import javax.annotation.Nullable;

public class ProfileSelectionList extends ComponentListContainer<SocialPlayerEntry> {
   private final ProfileScreen screen;
   private final List<SocialPlayerEntry> entries = Lists.newArrayList();
   @Nullable
   private String filter;

   public ProfileSelectionList(ProfileScreen screen, Minecraft minecraft, int i, int j, int k, int l, int m) {
      super(minecraft, i, j, k, l, m);
      this.screen = screen;
      this.setRenderSelection(false);
      this.setRenderBackground(false);
   }

   @Override
   public void render(PoseStack poseStack, int i, int j, float f) {
      double d = this.minecraft.getWindow().getGuiScale();
      // GUI coordinates are converted to window pixels by the GUI scale, and the bottom edge is
      // measured from the window bottom as height minus y1. Example: at scale 2 with x0 = 10, the
      // clip starts 20 pixels in.
      RenderSystem.enableScissor((int)((double)this.x0 * d), (int)((double)(this.height - this.y1) * d), (int)((double)(this.getRowWidth() + 6) * d), (int)((double)(this.height - (this.height - this.y1) - this.y0 - 4) * d));
      super.render(poseStack, i, j, f);
      // Clipping is turned off right after drawing, so it does not cut off later rendering.
      RenderSystem.disableScissor();
   }

   public void setEntries(Collection<UUID> collection, double d) {
      this.entries.clear();
      Iterator iterator = collection.iterator();

      while(iterator.hasNext()) {
         UUID uuid = (UUID)iterator.next();
         PlayerInfo playerInfo = this.minecraft.player.connection.getPlayerInfo(uuid);
         // UUIDs with no PlayerInfo on the current connection are skipped.
         if (playerInfo != null) {
            this.entries.add(new SocialPlayerEntry(this.minecraft, this.screen, playerInfo.getProfile().getId(), playerInfo.getProfile().getName(), playerInfo::getSkinTexture));
         }
      }

      this.filterEntries();
      // Sorting runs after filtering, so only the kept rows are ordered.
      this.entries.sort((entry, other) -> {
         return entry.getName().compareToIgnoreCase(other.getName());
      });
      this.replaceEntries(this.entries);
      // The scroll is set only after the new rows are in place, so the amount applies to the new
      // list.
      this.setScrollAmount(d);
   }

   private void filterEntries() {
      // A null filter keeps every entry, and an empty filter keeps all as well because every name
      // contains "".
      if (this.filter != null) {
         this.entries.removeIf((entry) -> {
            // Names are lower-cased with Locale.ROOT but the filter is used as given, so matching
            // relies on the filter already being lower-case.
            return !entry.getName().toLowerCase(Locale.ROOT).contains(this.filter);
         });
         this.replaceEntries(this.entries);
      }

   }

   /**
    * This only stores the filter, which takes effect on the next setEntries or addEntry.
    */
   public void setFilter(String string) {
      this.filter = string;
   }

   public boolean isEmpty() {
      return this.entries.isEmpty();
   }

   public void addEntry(PlayerInfo playerInfo, ProfileScreen.Filter filter) {
      UUID uuid = playerInfo.getProfile().getId();
      Iterator iterator = this.entries.iterator();

      SocialPlayerEntry entry;
      // Scans for an existing row with the same UUID; a match falls through to setOnline(false),
      // and running out of rows leads to the add branch.
      do {
         if (!iterator.hasNext()) {
            // A new player is added only when the screen filter is ALL or social interactions
            // allow the UUID, and the name passes the text filter. The row is appended unsorted,
            // both to the widget and to entries.
            if ((filter == ProfileScreen.Filter.ALL || this.minecraft.getSocialInteractions().isAllowed(uuid)) && (Strings.isNullOrEmpty(this.filter) || playerInfo.getProfile().getName().toLowerCase(Locale.ROOT).contains(this.filter))) {
               entry = new SocialPlayerEntry(this.minecraft, this.screen, playerInfo.getProfile().getId(), playerInfo.getProfile().getName(), playerInfo::getSkinTexture);
               this.addEntry(entry);
               this.entries.add(entry);
            }

            return;
         }

         entry = (SocialPlayerEntry)iterator.next();
      } while(!entry.getId().equals(uuid));

      entry.setOnline(false);
   }

   /**
    * Stops at the first matching row, and an unknown UUID changes nothing.
    */
   public void markOnline(UUID uuid) {
      Iterator iterator = this.entries.iterator();

      while(iterator.hasNext()) {
         SocialPlayerEntry entry = (SocialPlayerEntry)iterator.next();
         if (entry.getId().equals(uuid)) {
            entry.setOnline(true);
            return;
         }
      }

   }
}
