/*
 * Keeps the client's copy of advancements and their progress in step with server sync payloads,
 * and forwards changes to one optional listener. applyUpdate edits the shared AdvancementSet and
 * progress map, then notifies the listener and may queue a toast. setListener replays the stored
 * progress and the current selection, so a listener attached late sees the same state. Selection
 * changes can also be reported to the server.
 */
package app.core;

import com.google.common.collect.Maps;

import java.util.Map;

import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ClientAdvancementManager
{
   private static final Logger logger = LogManager.getLogger();
   private final Minecraft manager;
   private final AdvancementSet advancementList = new AdvancementSet();
   /**
    * Keyed by Advancement objects from advancementList; cleared together with it on a replacing
    * update.
    */
   private final Map<Advancement, AdvancementProgress> progressMap = Maps.newHashMap();
   @Nullable
   private ClientAdvancementManager.Listener listener;
   @Nullable
   private Advancement selectedAdvancement;

   public ClientAdvancementManager(Minecraft manager)
   {
      this.manager = manager;
   }

   public void applyUpdate(SyncPayload packetIn)
   {
      // A replacing payload clears everything first, so its contents become the whole state.
      if (packetIn.isReplacing())
      {
         this.advancementList.clear();
         this.progressMap.clear();
      }

      // Removals and additions are applied before progress, so progress can refer to advancements
      // added in the same payload.
      this.advancementList.remove(packetIn.getUnlockedIds());
      this.advancementList.add(packetIn.getProgress());

      for (Map.Entry<ResourceLocation, AdvancementProgress> entry : packetIn.getStatistics().entrySet())
      {
         Advancement advancement = this.advancementList.get(entry.getKey());
         if (advancement != null)
         {
            AdvancementProgress advancementprogress = entry.getValue();
            advancementprogress.update(advancement.getCriteria(), advancement.getRequirements());
            this.progressMap.put(advancement, advancementprogress);
            if (this.listener != null)
            {
               this.listener.onProgressUpdate(advancement, advancementprogress);
            }

            // A replacing update never shows toasts, even for finished advancements; toasts need a
            // display that allows them.
            if (!packetIn.isReplacing() && advancementprogress.isDone() && advancement.getDisplay() != null && advancement.getDisplay().shouldShowToast())
            {
               this.manager.getToasts().addToast(new HeldItemOverlay(advancement));
            }
         }
         else
         {
            logger.warn("Server informed client about progress for unknown advancement {}", entry.getKey());
         }
      }
   }

   public AdvancementSet getAdvancementList()
   {
      return this.advancementList;
   }

   public void setSelectedAdvancement(@Nullable Advancement advancement, boolean local)
   {
      ClientPacketListener clientplaynethandler = this.manager.getConnection();
      // The server is told only when the change is local and there is an advancement to report;
      // clearing to null sends nothing.
      if (clientplaynethandler != null && advancement != null && local)
      {
         clientplaynethandler.send(OpenScreenMessage.forTab(advancement));
      }

      // The listener fires only on a real change, compared by reference.
      if (this.selectedAdvancement != advancement)
      {
         this.selectedAdvancement = advancement;
         if (this.listener != null)
         {
            this.listener.onSelectedChanged(advancement);
         }
      }
   }

   public void setListener(@Nullable ClientAdvancementManager.Listener listener)
   {
      this.listener = listener;
      // The same listener also receives the advancement list's own events.
      this.advancementList.setListener(listener);
      if (listener != null)
      {
         for (Map.Entry<Advancement, AdvancementProgress> entry : this.progressMap.entrySet())
         {
            listener.onProgressUpdate(entry.getKey(), entry.getValue());
         }

         listener.onSelectedChanged(this.selectedAdvancement);
      }
   }

   public interface Listener extends AdvancementSet.Listener
   {
      void onProgressUpdate(Advancement advancementIn, AdvancementProgress progress);

      void onSelectedChanged(@Nullable Advancement advancementIn);
   }
}
