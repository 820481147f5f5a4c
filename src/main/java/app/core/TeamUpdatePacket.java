/*
 * Network packet for a scoreboard team change, identified by the team name and an integer mode.
 * Mode 0 creates a team, 1 removes it, 2 updates its settings, 3 adds players and 4 removes
 * players. The mode alone decides which optional sections follow on the wire: a Parameters block
 * for modes 0 and 2, and a player-name list for modes 0, 3 and 4. The buffer constructor and write
 * use the same order, and the two action getters turn the mode back into actions for the receiving
 * handler.
 */
package app.core;

import com.google.common.collect.ImmutableList;

import java.util.Collection;
import java.util.Optional;

import javax.annotation.Nullable;

public class TeamUpdatePacket implements Packet<ElementVisitor> {
   private static final int MODE_CREATE = 0;
   private static final int MODE_REMOVE = 1;
   private static final int MODE_UPDATE = 2;
   private static final int MODE_ADD_PLAYERS = 3;
   private static final int MODE_REMOVE_PLAYERS = 4;
   private static final int MAX_NAME_LENGTH = 40;
   private static final int MAX_PLAYER_NAME_LENGTH = 40;
   private final int mode;
   private final String teamName;
   private final Collection<String> players;
   private final Optional<Parameters> parameters;

   private TeamUpdatePacket(String teamName, int mode, Optional<Parameters> parameters, Collection<String> players) {
      this.teamName = teamName;
      this.mode = mode;
      this.parameters = parameters;
      // Players are copied into an immutable list, so later changes to the caller's collection do
      // not reach the packet.
      this.players = ImmutableList.copyOf(players);
   }

   public static TeamUpdatePacket createTeam(ScoreboardTeam team, boolean newTeam) {
      // An existing team (newTeam false) becomes mode 2 with settings only. A new team becomes
      // mode 0 and also carries its current member names.
      return new TeamUpdatePacket(team.getName(), newTeam ? 0 : 2, Optional.of(new Parameters(team)), newTeam ? team.getPlayerNames() : ImmutableList.of());
   }

   public static TeamUpdatePacket removeTeam(ScoreboardTeam team) {
      return new TeamUpdatePacket(team.getName(), 1, Optional.empty(), ImmutableList.of());
   }

   public static TeamUpdatePacket updatePlayer(ScoreboardTeam team, String player, TeamUpdatePacket.Action operation) {
      // Any operation other than ADD maps to mode 4, player removal.
      return new TeamUpdatePacket(team.getName(), operation == TeamUpdatePacket.Action.ADD ? 3 : 4, Optional.empty(), ImmutableList.of(player));
   }

   public TeamUpdatePacket(FriendlyByteBuf buf) {
      this.teamName = buf.readUtf();
      // The mode is read as one byte. A mode outside 0 to 4 reads no settings and no players, and
      // both action getters return null for it.
      this.mode = buf.readByte();
      if (hasParameters(this.mode)) {
         this.parameters = Optional.of(new Parameters(buf));
      } else {
         this.parameters = Optional.empty();
      }

      // The read order must mirror write: name, mode, settings, then players.
      if (hasPlayers(this.mode)) {
         this.players = buf.readList(FriendlyByteBuf::readUtf);
      } else {
         this.players = ImmutableList.of();
      }

   }

   @Override
   public void write(FriendlyByteBuf buf) {
      buf.writeUtf(this.teamName);
      buf.writeByte(this.mode);
      if (hasParameters(this.mode)) {
         // Modes 0 and 2 require settings. A packet in those modes without them fails with
         // IllegalStateException instead of writing a truncated body.
         this.parameters.orElseThrow(() -> {
            return new IllegalStateException("Parameters not present, but method is" + this.mode);
         }).write(buf);
      }

      if (hasPlayers(this.mode)) {
         buf.writeCollection(this.players, FriendlyByteBuf::writeUtf);
      }

   }

   private static boolean hasPlayers(int mode) {
      return mode == 0 || mode == 3 || mode == 4;
   }

   private static boolean hasParameters(int mode) {
      return mode == 0 || mode == 2;
   }

   @Nullable
   public TeamUpdatePacket.Action getPlayerAction() {
      // Mode 0 yields ADD here as well as in getTeamAction, since creation adds both the team and
      // its initial players.
      switch(this.mode) {
      case 0:
      case 3:
         return TeamUpdatePacket.Action.ADD;
      case 1:
      case 2:
      default:
         return null;
      case 4:
         return TeamUpdatePacket.Action.REMOVE;
      }
   }

   @Nullable
   public TeamUpdatePacket.Action getTeamAction() {
      switch(this.mode) {
      case 0:
         return TeamUpdatePacket.Action.ADD;
      case 1:
         return TeamUpdatePacket.Action.REMOVE;
      case 2:
      case 3:
      case 4:
      default:
         return null;
      }
   }

   @Override
   public void accept(ElementVisitor listener) {
      listener.handleTeamUpdate(this);
   }

   public String getTeamName() {
      return this.teamName;
   }

   public Collection<String> getPlayers() {
      return this.players;
   }

   public Optional<Parameters> getParameters() {
      return this.parameters;
   }

   /**
    * Snapshot of team settings. The prefix and suffix fields hold the name-tag visibility name and
    * the collision rule name; secondaryText and tertiaryText hold the player prefix and player
    * suffix components.
    */
   public static class Parameters {
      private final Component primaryText;
      private final Component secondaryText;
      private final Component tertiaryText;
      private final String prefix;
      private final String suffix;
      private final ChatFormatting rule;
      private final int options;

      public Parameters(ScoreboardTeam team) {
         this.primaryText = team.getDisplayName();
         this.options = team.packOptions();
         this.prefix = team.getNameTagVisibility().name;
         this.suffix = team.getCollisionRule().name;
         this.rule = team.getColor();
         this.secondaryText = team.getPlayerPrefix();
         this.tertiaryText = team.getPlayerSuffix();
      }

      public Parameters(FriendlyByteBuf buf) {
         this.primaryText = buf.readComponent();
         // Same order as write: display name, option bits, visibility name, collision name,
         // colour, player prefix, player suffix.
         this.options = buf.readByte();
         // Both rule names are read with a 40-character cap, the same as MAX_NAME_LENGTH.
         this.prefix = buf.readUtf(40);
         this.suffix = buf.readUtf(40);
         this.rule = buf.readEnum(ChatFormatting.class);
         this.secondaryText = buf.readComponent();
         this.tertiaryText = buf.readComponent();
      }

      public Component getPrimaryText() {
         return this.primaryText;
      }

      public int getOptions() {
         return this.options;
      }

      public ChatFormatting getRule() {
         return this.rule;
      }

      public String getPrefix() {
         return this.prefix;
      }

      public String getSuffix() {
         return this.suffix;
      }

      public Component getSecondaryText() {
         return this.secondaryText;
      }

      public Component getTertiaryText() {
         return this.tertiaryText;
      }

      /**
       * The field order here must match the buffer constructor; reordering either side breaks
       * decoding.
       */
      public void write(FriendlyByteBuf buf) {
         buf.writeComponent(this.primaryText);
         buf.writeByte(this.options);
         buf.writeUtf(this.prefix);
         buf.writeUtf(this.suffix);
         buf.writeEnum(this.rule);
         buf.writeComponent(this.secondaryText);
         buf.writeComponent(this.tertiaryText);
      }
   }

   public static enum Action {
      ADD,
      REMOVE;

      private Action() {
      }
   }
}
