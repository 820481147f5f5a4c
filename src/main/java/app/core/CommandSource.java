/*
 * Carries everything about the origin of a command: the connection that receives feedback,
 * position, rotation, level, permission level, names, server, an optional entity, a silent flag, a
 * completion callback and an anchor. The fields are final, and each with-style method returns this
 * when nothing changes; otherwise it builds a new source that copies every other field, so derived
 * sources never alter the one they came from. Feedback flows out through sendSuccess and
 * sendFailure to the connection, and optionally to operators and the server log. The
 * suggestion-related overrides mostly delegate to the server.
 */
package app.core;

import com.google.common.collect.Lists;
import com.mojang.brigadier.ResultConsumer;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Collection;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.function.BinaryOperator;
import java.util.stream.Stream;

import javax.annotation.Nullable;

public class CommandSource implements SuggestionSource {
   /**
    * Thrown by getPlayerOrException when the entity is not a ServerPlayer, including when it is
    * null.
    */
   public static final SimpleCommandExceptionType PLAYER_ONLY_EXCEPTION = new SimpleCommandExceptionType(new TranslatableText("permissions.requires.player"));
   /**
    * Thrown by getEntityOrException when no entity is attached.
    */
   public static final SimpleCommandExceptionType ENTITY_ONLY_EXCEPTION = new SimpleCommandExceptionType(new TranslatableText("permissions.requires.entity"));
   /**
    * Compared by reference with each player and with the server in sendAdminMessage, so the sender
    * is never sent its own admin copy.
    */
   private final PlayerTracker connection;
   private final Vec32 position;
   private final ServerLevel level;
   private final int permissionLevel;
   private final String textName;
   private final Component displayName;
   private final Server server;
   private final boolean silent;
   @Nullable
   private final Entity2 entity;
   @Nullable
   private final ResultConsumer<CommandSource> resultConsumer;
   private final EntityAnchor.Anchor anchor;
   private final Vec2 rotation;

   /**
    * Public entry point: not silent, anchored at FEET, with a callback that does nothing, so
    * sources built this way never have a null resultConsumer.
    */
   public CommandSource(PlayerTracker connection, Vec32 position, Vec2 rotation, ServerLevel level, int permissionLevel, String textName, Component displayName, Server server, @Nullable Entity2 entity) {
      this(connection, position, rotation, level, permissionLevel, textName, displayName, server, entity, false, (commandContext, success, result) -> {
      }, EntityAnchor.Anchor.FEET);
   }

   /**
    * The resultConsumer may be null here, which is why onCommandComplete checks it.
    */
   protected CommandSource(PlayerTracker connection, Vec32 position, Vec2 rotation, ServerLevel level, int permissionLevel, String textName, Component displayName, Server server, @Nullable Entity2 entity, boolean silent, @Nullable ResultConsumer<CommandSource> resultConsumer, EntityAnchor.Anchor anchor) {
      this.connection = connection;
      this.position = position;
      this.level = level;
      this.silent = silent;
      this.entity = entity;
      this.permissionLevel = permissionLevel;
      this.textName = textName;
      this.displayName = displayName;
      this.server = server;
      this.resultConsumer = resultConsumer;
      this.anchor = anchor;
      this.rotation = rotation;
   }

   /**
    * The with-style methods use different equality tests: identity for connection, entity, level
    * and anchor, equals for position, isEqualTo for rotation, and Objects.equals for the callback.
    */
   public CommandSource withConnection(PlayerTracker connection) {
      return this.connection == connection ? this : new CommandSource(connection, this.position, this.rotation, this.level, this.permissionLevel, this.textName, this.displayName, this.server, this.entity, this.silent, this.resultConsumer, this.anchor);
   }

   /**
    * Besides the entity, the text name and display name are taken from the new entity. Passing
    * null throws a NullPointerException unless the current entity is also null, in which case the
    * identity check returns this first.
    */
   public CommandSource withEntity(Entity2 entity) {
      return this.entity == entity ? this : new CommandSource(this.connection, this.position, this.rotation, this.level, this.permissionLevel, entity.getName().getString(), entity.getDisplayName(), this.server, entity, this.silent, this.resultConsumer, this.anchor);
   }

   public CommandSource withPosition(Vec32 position) {
      return this.position.equals(position) ? this : new CommandSource(this.connection, position, this.rotation, this.level, this.permissionLevel, this.textName, this.displayName, this.server, this.entity, this.silent, this.resultConsumer, this.anchor);
   }

   public CommandSource withRotation(Vec2 rotation) {
      return this.rotation.isEqualTo(rotation) ? this : new CommandSource(this.connection, this.position, rotation, this.level, this.permissionLevel, this.textName, this.displayName, this.server, this.entity, this.silent, this.resultConsumer, this.anchor);
   }

   public CommandSource withCallback(ResultConsumer<CommandSource> consumer) {
      return Objects.equals(this.resultConsumer, consumer) ? this : new CommandSource(this.connection, this.position, this.rotation, this.level, this.permissionLevel, this.textName, this.displayName, this.server, this.entity, this.silent, consumer, this.anchor);
   }

   /**
    * The operator receives the current callback first, which may be null, and the new one second.
    * The result goes through withCallback, so an equal result returns this.
    */
   public CommandSource withCallback(ResultConsumer<CommandSource> consumer, BinaryOperator<ResultConsumer<CommandSource>> binaryOperator) {
      ResultConsumer<CommandSource> current = this.resultConsumer;
      ResultConsumer<CommandSource> combined = binaryOperator.apply(current, consumer);
      return this.withCallback(combined);
   }

   /**
    * Returns this when the source is already silent or the connection reports isHidden; otherwise
    * returns a copy with silent set.
    */
   public CommandSource silent() {
      return !this.silent && !this.connection.isHidden() ? new CommandSource(this.connection, this.position, this.rotation, this.level, this.permissionLevel, this.textName, this.displayName, this.server, this.entity, true, this.resultConsumer, this.anchor) : this;
   }

   /**
    * Sets any level, lower or higher, whereas elevatePermission only ever raises it; a source at
    * level 2 asked to elevate to 1 stays at 2.
    */
   public CommandSource withPermissionLevel(int i) {
      return i == this.permissionLevel ? this : new CommandSource(this.connection, this.position, this.rotation, this.level, i, this.textName, this.displayName, this.server, this.entity, this.silent, this.resultConsumer, this.anchor);
   }

   public CommandSource elevatePermission(int i) {
      return i <= this.permissionLevel ? this : new CommandSource(this.connection, this.position, this.rotation, this.level, i, this.textName, this.displayName, this.server, this.entity, this.silent, this.resultConsumer, this.anchor);
   }

   public CommandSource withAnchor(EntityAnchor.Anchor anchor) {
      return anchor == this.anchor ? this : new CommandSource(this.connection, this.position, this.rotation, this.level, this.permissionLevel, this.textName, this.displayName, this.server, this.entity, this.silent, this.resultConsumer, anchor);
   }

   /**
    * Switching levels rescales x and z by the ratio of the two levels' coordinate scales, while y
    * is kept. With a ratio of 0.125, position (80, 64, -16) becomes (10, 64, -2).
    */
   public CommandSource withLevel(ServerLevel level) {
      if (level == this.level) {
         return this;
      } else {
         double ratio = DimensionType.getCoordinateRatio(this.level.getCoordinateScale(), level.getCoordinateScale());
         Vec32 scaledPosition = new Vec32(this.position.x * ratio, this.position.y, this.position.z * ratio);
         return new CommandSource(this.connection, scaledPosition, this.rotation, level, this.permissionLevel, this.textName, this.displayName, this.server, this.entity, this.silent, this.resultConsumer, this.anchor);
      }
   }

   /**
    * Turns this source toward the point that the given anchor picks on the entity.
    */
   public CommandSource withEntityAnchored(Entity2 entity, EntityAnchor.Anchor anchor) {
      return this.facing(anchor.apply(entity));
   }

   /**
    * The origin is this source's own anchor point. Pitch comes from atan2 of the height difference
    * over the horizontal distance, negated. Yaw comes from atan2(dz, dx), minus a constant offset.
    * Both are multiplied by a factor decoded from seedA, wrapped, and stored as Vec2(pitch, yaw).
    */
   public CommandSource facing(Vec32 target) {
      Vec32 origin = this.anchor.apply(this);
      double dx = target.x - origin.x;
      double dy = target.y - origin.y;
      double dz = target.z - origin.z;
      double horizontal = Math.sqrt(dx * dx + dz * dz);
      float pitch = MathHelper.wrapDegrees((float)(-(MathHelper.atan2(dy, horizontal) * Double.longBitsToDouble(seedA ^ 0xfec29e557a9f85d2L))));
      float yaw = MathHelper.wrapDegrees((float)(MathHelper.atan2(dz, dx) * Double.longBitsToDouble(seedA ^ 0xfec29e557a9f85d2L)) - Float.intBitsToFloat((int)(seedB ^ 0xfec29e557a9f85d2L)));
      return this.withRotation(new Vec2(pitch, yaw));
   }

   public Component getDisplayName() {
      return this.displayName;
   }

   public String getTextName() {
      return this.textName;
   }

   /**
    * Passes when the source's level is at least the required level; level 2 passes checks for 1
    * and 2 but fails 3.
    */
   @Override
   public boolean hasPermission(int i) {
      return this.permissionLevel >= i;
   }

   public Vec32 getPosition() {
      return this.position;
   }

   public ServerLevel getLevel() {
      return this.level;
   }

   @Nullable
   public Entity2 getEntity() {
      return this.entity;
   }

   public Entity2 getEntityOrException() throws CommandSyntaxException {
      if (this.entity == null) {
         throw ENTITY_ONLY_EXCEPTION.create();
      } else {
         return this.entity;
      }
   }

   public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
      if (this.entity instanceof ServerPlayer) {
         return (ServerPlayer)this.entity;
      } else {
         throw PLAYER_ONLY_EXCEPTION.create();
      }
   }

   public Vec2 getRotation() {
      return this.rotation;
   }

   public Server getServer() {
      return this.server;
   }

   public EntityAnchor.Anchor getAnchor() {
      return this.anchor;
   }

   /**
    * The two sends are independent. The connection gets the message when it is active, and
    * operators get it only when notifyAdmins is set and the connection is locked. Neither happens
    * while silent.
    */
   public void sendSuccess(Component message, boolean notifyAdmins) {
      if (this.connection.isActive() && !this.silent) {
         this.connection.onPlayerEvent(message, Util.NIL_UUID);
      }

      if (notifyAdmins && this.connection.isLocked() && !this.silent) {
         this.sendAdminMessage(message);
      }

   }

   /**
    * Builds one grey italic admin line from the display name and the message. It goes to every
    * operator other than the sender when SEND_COMMAND_FEEDBACK is on, and to the server itself
    * when LOG_ADMIN_COMMANDS is on and the sender is not the server.
    */
   private void sendAdminMessage(Component message) {
      MutableText adminMessage = (new TranslatableText("chat.type.admin", new Object[]{this.getDisplayName(), message})).addFormats(new ChatFormatting[]{ChatFormatting.GRAY, ChatFormatting.ITALIC});
      if (this.server.getGameRules().getBoolean(GameRules.SEND_COMMAND_FEEDBACK)) {
         for (ServerPlayer player : this.server.getPlayerList().getPlayers()) {
            if (player != this.connection && this.server.getPlayerList().isOp(player.getGameProfile())) {
               player.sendMessage(adminMessage, Util.NIL_UUID);
            }
         }
      }

      if (this.connection != this.server && this.server.getGameRules().getBoolean(GameRules.LOG_ADMIN_COMMANDS)) {
         this.server.sendMessage(adminMessage, Util.NIL_UUID);
      }

   }

   /**
    * Unlike sendSuccess, this checks isVisible. It wraps the message in an empty literal styled
    * red, so the message is shown red unless it sets its own colour.
    */
   public void sendFailure(Component message) {
      if (this.connection.isVisible() && !this.silent) {
         this.connection.onPlayerEvent((new LiteralText2("")).appendSibling(message).addFormat(ChatFormatting.RED), Util.NIL_UUID);
      }

   }

   public void onCommandComplete(CommandContext<CommandSource> commandContext, boolean success, int result) {
      if (this.resultConsumer != null) {
         this.resultConsumer.onCommandComplete(commandContext, success, result);
      }

   }

   @Override
   public Collection<String> getOnlinePlayerNames() {
      // Returns a new list copied from the server's player names.
      return Lists.newArrayList(this.server.getPlayerNames());
   }

   @Override
   public Collection<String> getObjectiveNames() {
      return this.server.getScoreboard().getObjectiveNames();
   }

   @Override
   public Collection<ResourceLocation> getRegistryKeys() {
      return Registries.REGISTRY.keySet();
   }

   @Override
   public Stream<ResourceLocation> getResourceIds() {
      return this.server.getPlayerNameSource().stream();
   }

   @Override
   public CompletableFuture<Suggestions> suggest(CommandContext<SuggestionSource> commandContext, SuggestionsBuilder suggestionsBuilder) {
      return null;
   }

   @Override
   public Set<ResourceKey<Level>> getLevelKeys() {
      return this.server.getLevelKeys();
   }

   @Override
   public ServerInstance getScoreboard() {
      return this.server.getRegistryAccess();
   }

   // Encoded constants, decoded where they are used
   public static volatile long seedA;
   public static volatile long seedB;
   public static volatile long seedC;
   public static volatile long seedD = 2412874816967580042L;

   static {
      // seedB is derived from seedC and seedA from seedD by XOR with one shared mask. seedC and
      // seedD must therefore be assigned first, and facing reads seedA and seedB on every call.
      seedC = 7003349212790430090L;
      seedB = seedC ^ 0x9ff27b55ca491c58L;
      seedA = seedD ^ 0x9ff27b55ca491c58L;
   }
}
