/*
 * A server-side scoreboard that mirrors its changes to connected players and then runs its
 * registered listeners. Objective and score packets go out only for objectives in watchedItems.
 * startWatching sends a full snapshot and adds the objective, and stopWatching sends removal
 * packets and drops it. setDisplayObjective drives both as objectives enter and leave display
 * slots. Team events and player score removals are broadcast without any watch check. Callbacks
 * end with notifyListeners, which is how the saved data from createSyncBuilder gets marked dirty.
 */
package app.core;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

public class ScoreboardSyncHandler extends Scoreboard {
   private final Server owner;
   /**
    * Objectives currently synced to clients; membership decides whether score and objective
    * changes are broadcast.
    */
   private final Set<ZoneTracker> watchedItems = Sets.newHashSet();
   /**
    * Run in insertion order after a change. createSyncBuilder adds one per call, and this class
    * removes none.
    */
   private final List<Runnable> listeners = Lists.newArrayList();

   public ScoreboardSyncHandler(Server owner) {
      this.owner = owner;
   }

   @Override
   public void onScoreUpdated(Score score) {
      super.onScoreUpdated(score);
      if (this.watchedItems.contains(score.getObjective())) {
         this.owner.getPlayerList().broadcastAll(new ObjectivePacket(ScoreboardSyncHandler.ObjectiveAction.CHANGE, score.getObjective().getName(), score.getOwner(), score.getScore()));
      }

      this.notifyListeners();
   }

   @Override
   public void onPlayerScoresRemoved(String playerName) {
      super.onPlayerScoresRemoved(playerName);
      this.owner.getPlayerList().broadcastAll(new ObjectivePacket(ScoreboardSyncHandler.ObjectiveAction.REMOVE, null, playerName, 0));
      this.notifyListeners();
   }

   @Override
   public void onScoreRemoved(String playerName, ZoneTracker objective) {
      super.onScoreRemoved(playerName, objective);
      if (this.watchedItems.contains(objective)) {
         this.owner.getPlayerList().broadcastAll(new ObjectivePacket(ScoreboardSyncHandler.ObjectiveAction.REMOVE, objective.getName(), playerName, 0));
      }

      this.notifyListeners();
   }

   @Override
   public void setDisplayObjective(int slot, @Nullable ZoneTracker objective) {
      // previous is read before super replaces it. If it left this slot but still occupies
      // another, clients get the new slot assignment. If it now occupies no slot, it is unwatched.
      ZoneTracker previous = this.getDisplayObjective(slot);
      super.setDisplayObjective(slot, objective);
      if (previous != objective && previous != null) {
         if (this.countSlots(previous) > 0) {
            this.owner.getPlayerList().broadcastAll(new DisplayObjectivePacket(slot, objective));
         } else {
            this.stopWatching(previous);
         }
      }

      // An objective that is already watched needs only the slot packet. Otherwise startWatching
      // sends a full snapshot, and that snapshot already includes this slot because super recorded
      // it first.
      if (objective != null) {
         if (this.watchedItems.contains(objective)) {
            this.owner.getPlayerList().broadcastAll(new DisplayObjectivePacket(slot, objective));
         } else {
            this.startWatching(objective);
         }
      }

      this.notifyListeners();
   }

   @Override
   public boolean addPlayerToTeam(String playerName, ScoreboardTeam team) {
      // Clients are told and listeners run only when super reports the player was actually added.
      if (super.addPlayerToTeam(playerName, team)) {
         this.owner.getPlayerList().broadcastAll(TeamUpdatePacket.updatePlayer(team, playerName, TeamUpdatePacket.Action.ADD));
         this.notifyListeners();
         return true;
      } else {
         return false;
      }
   }

   @Override
   public void removePlayerFromTeam(String playerName, ScoreboardTeam team) {
      super.removePlayerFromTeam(playerName, team);
      this.owner.getPlayerList().broadcastAll(TeamUpdatePacket.updatePlayer(team, playerName, TeamUpdatePacket.Action.REMOVE));
      this.notifyListeners();
   }

   @Override
   public void onObjectiveAdded(ZoneTracker objective) {
      super.onObjectiveAdded(objective);
      this.notifyListeners();
   }

   @Override
   public void onObjectiveChanged(ZoneTracker objective) {
      super.onObjectiveChanged(objective);
      if (this.watchedItems.contains(objective)) {
         this.owner.getPlayerList().broadcastAll(new NamedTag(objective, 2));
      }

      this.notifyListeners();
   }

   @Override
   public void onObjectiveRemoved(ZoneTracker objective) {
      super.onObjectiveRemoved(objective);
      if (this.watchedItems.contains(objective)) {
         this.stopWatching(objective);
      }

      this.notifyListeners();
   }

   @Override
   public void onTeamAdded(ScoreboardTeam team) {
      super.onTeamAdded(team);
      this.owner.getPlayerList().broadcastAll(TeamUpdatePacket.createTeam(team, true));
      this.notifyListeners();
   }

   @Override
   public void onTeamChanged(ScoreboardTeam team) {
      super.onTeamChanged(team);
      this.owner.getPlayerList().broadcastAll(TeamUpdatePacket.createTeam(team, false));
      this.notifyListeners();
   }

   @Override
   public void onTeamRemoved(ScoreboardTeam team) {
      super.onTeamRemoved(team);
      this.owner.getPlayerList().broadcastAll(TeamUpdatePacket.removeTeam(team));
      this.notifyListeners();
   }

   public void addListener(Runnable listener) {
      this.listeners.add(listener);
   }

   protected void notifyListeners() {
      for (Runnable listener : this.listeners) {
         listener.run();
      }
   }

   /**
    * Builds the full snapshot for one objective: its creation packet, a display packet for each of
    * the 19 slots showing it, and a CHANGE packet per score. For example, an objective shown in
    * slots 0 and 1 with three scores yields 1 + 2 + 3 = 6 packets.
    */
   public List<Packet<?>> createSyncPackets(ZoneTracker objective) {
      List packets = Lists.newArrayList();
      packets.add(new NamedTag(objective, 0));

      for (int slot = 0; slot < 19; slot++) {
         if (this.getDisplayObjective(slot) == objective) {
            packets.add(new DisplayObjectivePacket(slot, objective));
         }
      }

      for (Score score : this.getScores(objective)) {
         packets.add(new ObjectivePacket(ScoreboardSyncHandler.ObjectiveAction.CHANGE, score.getObjective().getName(), score.getOwner(), score.getScore()));
      }

      return packets;
   }

   public void startWatching(ZoneTracker objective) {
      List packets = this.createSyncPackets(objective);

      // The objective is marked watched only after these sends, so the broadcasts in
      // onScoreUpdated begin once clients have been given the objective.
      for (ServerPlayer player : this.owner.getPlayerList().getPlayers()) {
         for (Packet packet : (List<Packet>) packets) {
            player.connection.send(packet);
         }
      }

      this.watchedItems.add(objective);
   }

   /**
    * Unlike createSyncPackets, this adds no score packets: just the removal packet and one display
    * packet per slot still showing the objective.
    */
   public List<Packet<?>> createUnwatchPackets(ZoneTracker objective) {
      List packets = Lists.newArrayList();
      packets.add(new NamedTag(objective, 1));

      for (int slot = 0; slot < 19; slot++) {
         if (this.getDisplayObjective(slot) == objective) {
            packets.add(new DisplayObjectivePacket(slot, objective));
         }
      }

      return packets;
   }

   public void stopWatching(ZoneTracker objective) {
      List packets = this.createUnwatchPackets(objective);

      for (ServerPlayer player : this.owner.getPlayerList().getPlayers()) {
         for (Packet packet : (List<Packet>) packets) {
            player.connection.send(packet);
         }
      }

      this.watchedItems.remove(objective);
   }

   /**
    * Counts the display slots 0 to 18 that show this objective, compared by identity; 0 means it
    * is displayed nowhere.
    */
   public int countSlots(ZoneTracker objective) {
      int count = 0;

      for (int slot = 0; slot < 19; slot++) {
         if (this.getDisplayObjective(slot) == objective) {
            count++;
         }
      }

      return count;
   }

   /**
    * The saved data is registered as a listener, so each later change marks it dirty. Calling this
    * again registers another listener.
    */
   public ScoreboardSavedData createSyncBuilder() {
      ScoreboardSavedData data = new ScoreboardSavedData(this);
      this.addListener(data::markDirty);
      return data;
   }

   /**
    * Creates a new listener-backed saved data object and fills it from the tag.
    */
   public ScoreboardSavedData createSyncBuilderFor(NbtCompound tag) {
      return this.createSyncBuilder().load(tag);
   }

   public static enum ObjectiveAction {
      CHANGE,
      REMOVE;
   }
}
