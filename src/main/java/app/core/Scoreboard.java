/*
 * Keeps scoreboard state in several indexes that must stay in step: objectives by name and by
 * criteria, each owner's scores keyed by objective, the objective shown in each of 19 display
 * slots, teams by name, and each player name's team. Adding or removing objectives and teams, and
 * removing scores, updates the indexes involved and then calls an empty on* hook. Scores are
 * created lazily with value 0. Display slots convert to and from names through chat formatting
 * ids, and saveScores and loadScores move scores to and from NBT lists.
 */
package app.core;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Scoreboard {

   private static final Logger LOGGER = LogManager.getLogger();
   /**
    * Display slot for the player list.
    */
   public static final int LIST_SLOT = 0;
   /**
    * Display slot for the sidebar.
    */
   public static final int SIDEBAR_SLOT = 1;
   /**
    * Display slot shown below player names.
    */
   public static final int BELOW_NAME_SLOT = 2;

   /**
    * First of the team-coloured sidebar slots.
    */
   public static final int SIDEBAR_TEAM_SLOT_MIN = 3;

   /**
    * Last of the team-coloured sidebar slots.
    */
   public static final int SIDEBAR_TEAM_SLOT_MAX = 18;
   /**
    * Three fixed slots plus sixteen team slots, numbered 3 to 18; this count sizes both
    * displayObjectives and the slot-name cache.
    */
   public static final int DISPLAY_SLOT_COUNT = 19;
   /**
    * Map from objective name to objective object
    */
   private final Map<String, ZoneTracker> objectivesByName = Maps.newHashMap();
   /**
    * Map from objective criteria to objective objects
    */
   private final Map<ObjectiveCriteria, List<ZoneTracker>> objectivesByCriteria = Maps.newHashMap();
   /**
    * Scores of each player name, keyed by objective
    */
   private final Map<String, Map<ZoneTracker, Score>> playerScores = Maps.newHashMap();
   /**
    * The objective currently shown in each display slot.
    */
   private final ZoneTracker[] displayObjectives = new ZoneTracker[DISPLAY_SLOT_COUNT];
   /**
    * All registered teams by name
    */
   private final Map<String, ScoreboardTeam> teamsByName = Maps.newHashMap();
   /**
    * A map using strings as keys and ScorePlayerTeam instances as values.
    */
   private final Map<String, ScoreboardTeam> playerTeams = Maps.newHashMap();
   /**
    * Filled lazily by getDisplaySlotNames and shared by every caller; slots without a name hold
    * null.
    */
   @Nullable
   private static String[] displaySlotNames;

   public boolean hasObjective(String objectiveName) {
      return this.objectivesByName.containsKey(objectiveName);
   }

   public ZoneTracker getObjective(String objectiveName) {
      return this.objectivesByName.get(objectiveName);
   }

   @Nullable
   public ZoneTracker findObjective(@Nullable String objectiveName) {
      return this.objectivesByName.get(objectiveName);
   }

   /**
    * A duplicate name throws before any index changes; otherwise both objective indexes are
    * updated before onObjectiveAdded runs.
    */
   public ZoneTracker addObjective(String string, ObjectiveCriteria objectiveCriteria, Component component, ObjectiveCriteria.RenderType c) {
      if (this.objectivesByName.containsKey(string)) {
         throw new IllegalArgumentException("An objective with the name '" + string + "' already exists!");
      } else {
         ZoneTracker objective = new ZoneTracker(this, string, objectiveCriteria, component, c);
         // Each criteria keeps a list created on first use, so several objectives can share one
         // criteria.
         this.objectivesByCriteria.computeIfAbsent(objectiveCriteria, objectiveCriteria1 -> {
            return Lists.newArrayList();
         }).add(objective);
         this.objectivesByName.put(string, objective);
         this.onObjectiveAdded(objective);
         return objective;
      }
   }

   /**
    * Creates a zero score for the owner in every objective with this criteria before handing it
    * over, so iterating also registers the owner; a criteria with no objectives leads to no calls.
    */
   public final void forEachScore(ObjectiveCriteria objectiveCriteria, String string, Consumer<Score> consumer) {
      this.objectivesByCriteria.getOrDefault(objectiveCriteria, Collections.emptyList()).forEach(objective -> {
         consumer.accept(this.getOrCreateScore(string, objective));
      });
   }

   public boolean hasScore(String string, ZoneTracker objective) {
      Map<ZoneTracker, Score> map = this.playerScores.get(string);
      if (map == null) {
         return false;
      } else {
         Score score = map.get(objective);
         return score != null;
      }
   }

   /**
    * On first request this builds the owner's map and a score set to 0; later calls return the
    * same Score object.
    */
   public Score getOrCreateScore(String string, ZoneTracker objective) {
      return this.playerScores.computeIfAbsent(string, string1 -> {
         return Maps.newHashMap();
      }).computeIfAbsent(objective, objective1 -> {
         Score score = new Score(this, objective1, string);
         score.setScore(0);
         return score;
      });
   }

   /**
    * Returns a new list sorted by Score.ORDER; owners with no score in this objective are skipped.
    */
   public Collection<Score> getScores(ZoneTracker objective) {
      List<Score> list = Lists.newArrayList();

      for(Map<ZoneTracker, Score> map : this.playerScores.values()) {
         Score score = map.get(objective);
         if (score != null) {
            list.add(score);
         }
      }

      list.sort(Score.ORDER);
      return list;
   }

   /**
    * This and getObjectiveNames return live views of the name map, so later additions and removals
    * show through.
    */
   public Collection<ZoneTracker> getObjectives() {
      return this.objectivesByName.values();
   }

   public Collection<String> getObjectiveNames() {
      return this.objectivesByName.keySet();
   }

   /**
    * Returns a copy, so changes to scores after the call do not affect it.
    */
   public Collection<String> getTrackedPlayerNames() {
      return Lists.newArrayList(this.playerScores.keySet());
   }

   /**
    * A null objective removes all of the owner's scores at once.
    */
   public void resetScore(String string, @Nullable ZoneTracker objective) {
      if (objective == null) {
         Map<ZoneTracker, Score> map2 = this.playerScores.remove(string);
         if (map2 != null) {
            this.onPlayerScoresRemoved(string);
         }
      } else {
         Map<ZoneTracker, Score> map = this.playerScores.get(string);
         if (map != null) {
            Score score = map.remove(objective);
            // Removing an owner's last score drops the owner entirely and fires
            // onPlayerScoresRemoved instead of onScoreRemoved.
            if (map.size() < 1) {
               Map<ZoneTracker, Score> map1 = this.playerScores.remove(string);
               if (map1 != null) {
                  this.onPlayerScoresRemoved(string);
               }
            } else if (score != null) {
               this.onScoreRemoved(string, objective);
            }
         }
      }

   }

   /**
    * For an unknown owner a fresh empty map is returned and not stored, so writes to it are lost;
    * for a known owner the live map is returned.
    */
   public Map<ZoneTracker, Score> getPlayerScores(String string) {
      Map<ZoneTracker, Score> map = this.playerScores.get(string);
      if (map == null) {
         map = Maps.newHashMap();
      }

      return map;
   }

   /**
    * Clears the objective from the name map, every display slot showing it, its criteria list and
    * every owner's scores, then fires the hook.
    */
   public void removeObjective(ZoneTracker objective) {
      this.objectivesByName.remove(objective.getName());

      for(int i = 0; i < DISPLAY_SLOT_COUNT; ++i) {
         if (this.getDisplayObjective(i) == objective) {
            this.setDisplayObjective(i, (ZoneTracker)null);
         }
      }

      List<ZoneTracker> list = this.objectivesByCriteria.get(objective.getConfig());
      if (list != null) {
         list.remove(objective);
      }

      // Owners whose only score was in this objective keep an empty map and stay tracked.
      for(Map<ZoneTracker, Score> map : this.playerScores.values()) {
         map.remove(objective);
      }

      this.onObjectiveRemoved(objective);
   }

   /**
    * The slot must be 0 to 18, otherwise ArrayIndexOutOfBoundsException is thrown; null clears the
    * slot.
    */
   public void setDisplayObjective(int i, @Nullable ZoneTracker objective) {
      this.displayObjectives[i] = objective;
   }

   @Nullable
   public ZoneTracker getDisplayObjective(int i) {
      return this.displayObjectives[i];
   }

   @Nullable
   public ScoreboardTeam getTeam(String string) {
      return this.teamsByName.get(string);
   }

   /**
    * Asking for an existing name logs a warning and returns that team without firing onTeamAdded.
    */
   public ScoreboardTeam addTeam(String string) {
      ScoreboardTeam playerTeam = this.getTeam(string);
      if (playerTeam != null) {
         LOGGER.warn("Requested creation of existing team '{}'", (Object)string);
         return playerTeam;
      } else {
         playerTeam = new ScoreboardTeam(this, string);
         this.teamsByName.put(string, playerTeam);
         this.onTeamAdded(playerTeam);
         return playerTeam;
      }
   }

   /**
    * Clears the player-to-team entry for each member; the team's own name set is left unchanged.
    */
   public void removeTeam(ScoreboardTeam team) {
      this.teamsByName.remove(team.getName());

      for(String string : team.getPlayerNames()) {
         this.playerTeams.remove(string);
      }

      this.onTeamRemoved(team);
   }

   /**
    * A player already on a team is removed from it first, so each name maps to at most one team.
    * Re-adding a player to the same team therefore removes and re-adds them, and the call returns
    * true.
    */
   public boolean addPlayerToTeam(String string, ScoreboardTeam team) {
      if (this.getPlayerTeam(string) != null) {
         this.removePlayerFromTeam(string);
      }

      this.playerTeams.put(string, team);
      return team.getPlayerNames().add(string);
   }

   public boolean removePlayerFromTeam(String string) {
      ScoreboardTeam playerTeam = this.getPlayerTeam(string);
      if (playerTeam != null) {
         this.removePlayerFromTeam(string, playerTeam);
         return true;
      } else {
         return false;
      }
   }

   /**
    * Throws if the name is not on this exact team, whether it is on another team or on none.
    */
   public void removePlayerFromTeam(String string, ScoreboardTeam team) {
      if (this.getPlayerTeam(string) != team) {
         throw new IllegalStateException("Player is either on another team or not on any team. Cannot remove from team '" + team.getName() + "'.");
      } else {
         this.playerTeams.remove(string);
         team.getPlayerNames().remove(string);
      }
   }

   public Collection<String> getTeamNames() {
      return this.teamsByName.keySet();
   }

   public Collection<ScoreboardTeam> getTeams() {
      return this.teamsByName.values();
   }

   @Nullable
   public ScoreboardTeam getPlayerTeam(String string) {
      return this.playerTeams.get(string);
   }

   /**
    * These hooks do nothing here; overriding them is how a subclass reacts to changes.
    */
   public void onObjectiveAdded(ZoneTracker objective) {
   }

   public void onObjectiveChanged(ZoneTracker objective) {
   }

   public void onObjectiveRemoved(ZoneTracker objective) {
   }

   public void onScoreUpdated(Score score) {
   }

   public void onPlayerScoresRemoved(String string) {
   }

   public void onScoreRemoved(String string, ZoneTracker objective) {
   }

   public void onTeamAdded(ScoreboardTeam team) {
   }

   public void onTeamChanged(ScoreboardTeam team) {
   }

   public void onTeamRemoved(ScoreboardTeam team) {
   }

   /**
    * Slots 3 to 18 map to the chat formatting with id i minus 3; for example, slot 3 maps to id 0
    * and gives "sidebar.team." plus that formatting's name. RESET, unknown ids and slots outside 0
    * to 18 give null.
    */
   public static String getDisplaySlotName(int i) {
      switch(i) {
      case 0:
         return "list";
      case 1:
         return "sidebar";
      case 2:
         return "belowName";
      default:
         if (i >= 3 && i <= SIDEBAR_TEAM_SLOT_MAX) {
            ChatFormatting chatFormatting = ChatFormatting.getById(i - 3);
            if (chatFormatting != null && chatFormatting != ChatFormatting.RESET) {
               return "sidebar.team." + chatFormatting.getName();
            }
         }

         return null;
      }
   }

   /**
    * The reverse of getDisplaySlotName. The three fixed names match case-insensitively, but the
    * team prefix is case-sensitive, and a formatting with id n gives slot n + 3. Anything else
    * gives -1, and a null name throws at startsWith.
    */
   public static int getDisplaySlotId(String string) {
      if ("list".equalsIgnoreCase(string)) {
         return 0;
      } else if ("sidebar".equalsIgnoreCase(string)) {
         return 1;
      } else if ("belowName".equalsIgnoreCase(string)) {
         return 2;
      } else {
         if (string.startsWith("sidebar.team.")) {
            String s = string.substring("sidebar.team.".length());
            ChatFormatting chatFormatting = ChatFormatting.getByName(s);
            if (chatFormatting != null && chatFormatting.getId() >= 0) {
               return chatFormatting.getId() + 3;
            }
         }

         return -1;
      }
   }

   /**
    * The array is built once and then returned as the same shared instance on every call.
    */
   public static String[] getDisplaySlotNames() {
      if (displaySlotNames == null) {
         displaySlotNames = new String[DISPLAY_SLOT_COUNT];

         for(int i = 0; i < DISPLAY_SLOT_COUNT; ++i) {
            displaySlotNames[i] = getDisplaySlotName(i);
         }
      }

      return displaySlotNames;
   }

   /**
    * Only non-player entities that are no longer alive are cleared; both their scores and their
    * team membership are dropped, keyed by scoreboard name.
    */
   public void resetEntityScores(Entity2 entity) {
      if (entity != null && !(entity instanceof PlayerEntity) && !entity.isAlive()) {
         String string = entity.getScoreboardName();
         this.resetScore(string, (ZoneTracker)null);
         this.removePlayerFromTeam(string);
      }

   }

   /**
    * Scores with a null objective are skipped; the "Locked" key stores isShown, and the entry
    * order follows hash map iteration.
    */
   protected ListTag saveScores() {
      ListTag listTag = new ListTag();
      this.playerScores.values().stream().map(Map::values).forEach((collection) -> {
         collection.stream().filter((score) -> {
            return score.getObjective() != null;
         }).forEach((score) -> {
            NbtCompound compoundTag = new NbtCompound();
            compoundTag.setString("Name", score.getOwner());
            compoundTag.setString("Objective", score.getObjective().getName());
            compoundTag.setInt("Score", score.getScore());
            compoundTag.setBoolean("Locked", score.isShown());
            listTag.add(compoundTag);
         });
      });
      return listTag;
   }

   /**
    * Objectives must already be registered, because each entry finds its objective by name through
    * getObjective; an entry without "Locked" keeps the new score's default.
    */
   protected void loadScores(ListTag list) {
      for(int i = 0; i < list.size(); ++i) {
         NbtCompound compoundTag = list.getCompound(i);
         ZoneTracker objective = this.getObjective(compoundTag.getString("Objective"));
         String string = compoundTag.getString("Name");
         Score score = this.getOrCreateScore(string, objective);
         score.setScore(compoundTag.getInt("Score"));
         if (compoundTag.contains("Locked")) {
            score.setShown(compoundTag.getBoolean("Locked"));
         }
      }

   }
}
