/*
 * Holds one named team's members and its display and behaviour settings for a Scoreboard, and
 * builds styled text for the team name and for member names. Every setter stores its value and
 * then calls scoreboard.onTeamChanged(this), so the owning scoreboard hears of each change, once
 * per setter call. The friendly-fire and see-invisibles flags also travel as bits of an int
 * through packOptions and unpackOptions. Colour, prefix and suffix feed both text builders, and
 * the colour is added only when it is not RESET.
 */
package app.core;

import com.google.common.collect.Sets;

import java.util.Collection;
import java.util.Set;

import javax.annotation.Nullable;

public class ScoreboardTeam extends Team {
  private final Scoreboard scoreboard;
  private final String name;
  /**
   * getPlayerNames returns this live set, so changes callers make through it do not go through
   * onTeamChanged.
   */
  private final Set<String> playerNames = Sets.newHashSet();
  private Component displayName;
  private Component prefix = LiteralText2.EMPTY;
  private Component suffix = LiteralText2.EMPTY;
  private boolean allowFriendlyFire = true;
  private boolean seeFriendlyInvisibles = true;
  private Team.Visibility nameTagVisibility = Team.Visibility.ALWAYS;
  private Team.Visibility deathMessageVisibility = Team.Visibility.ALWAYS;
  private ChatFormatting color = ChatFormatting.RESET;
  private Team.CollisionRule collisionRule = Team.CollisionRule.ALWAYS;
  /**
   * Built once from the constructor's name, so insertion and hover text keep that name even after
   * setDisplayName changes the shown name.
   */
  private final TextStyle formatter;
  private static final int NO_FLAGS = 0;
  private static final int FRIENDLY_FIRE_FLAG = 1;

  public ScoreboardTeam(Scoreboard pScoreboard, String pName) {
    this.scoreboard = pScoreboard;
    this.name = pName;
    this.displayName = new LiteralText2(pName);
    this.formatter = TextStyle.EMPTY.withInsertion(pName).withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new LiteralText2(pName)));
  }

  public Scoreboard getScoreboard() {
    return this.scoreboard;
  }

  @Override
  public String getName() {
    return this.name;
  }

  public Component getDisplayName() {
    return this.displayName;
  }

  public MutableText getFormattedName() {
    // Copies the display name so merging the style does not change the stored component, then
    // wraps it in square brackets.
    MutableText text = ComponentUtils.squareBracketed(this.displayName.copy().mergeStyle(this.formatter));
    ChatFormatting color = this.getColor();
    // RESET means the team has no colour, so no extra formatting is added.
    if (color != ChatFormatting.RESET) {
      text.addFormat(color);
    }

    return text;
  }

  public void setDisplayName(Component pDisplayName) {
    // A null display name is rejected, unlike prefix and suffix, which fall back to an empty text.
    if (pDisplayName == null) {
      throw new IllegalArgumentException("Name cannot be null");
    } else {
      this.displayName = pDisplayName;
      this.scoreboard.onTeamChanged(this);
    }
  }

  public void setPlayerPrefix(@Nullable Component pPrefix) {
    this.prefix = pPrefix == null ? LiteralText2.EMPTY : pPrefix;
    this.scoreboard.onTeamChanged(this);
  }

  public Component getPlayerPrefix() {
    return this.prefix;
  }

  public void setPlayerSuffix(@Nullable Component pSuffix) {
    this.suffix = pSuffix == null ? LiteralText2.EMPTY : pSuffix;
    this.scoreboard.onTeamChanged(this);
  }

  public Component getPlayerSuffix() {
    return this.suffix;
  }

  @Override
  public Collection<String> getPlayerNames() {
    return this.playerNames;
  }

  @Override
  public MutableText formatPlayerName(Component pPlayerName) {
    // Builds prefix + name + suffix as siblings of an empty root, so the colour set on the root
    // covers all three; prefix "[A] ", name "Bob" and an empty suffix render as "[A] Bob".
    MutableText text = (new LiteralText2("")).appendSibling(this.prefix).appendSibling(pPlayerName).appendSibling(this.suffix);
    ChatFormatting color = this.getColor();
    if (color != ChatFormatting.RESET) {
      text.addFormat(color);
    }

    return text;
  }

  public static MutableText formatNameFor(@Nullable Team pTeam, Component pName) {
    // With no team the name comes back as a plain copy, without prefix, suffix or colour.
    return pTeam == null ? pName.copy() : pTeam.formatPlayerName(pName);
  }

  @Override
  public boolean allowsFriendlyFire() {
    return this.allowFriendlyFire;
  }

  public void setAllowFriendlyFire(boolean pEnabled) {
    this.allowFriendlyFire = pEnabled;
    this.scoreboard.onTeamChanged(this);
  }

  @Override
  public boolean canSeeFriendlyInvisibles() {
    return this.seeFriendlyInvisibles;
  }

  public void setSeeFriendlyInvisibles(boolean pEnabled) {
    this.seeFriendlyInvisibles = pEnabled;
    this.scoreboard.onTeamChanged(this);
  }

  @Override
  public Team.Visibility getNameTagVisibility() {
    return this.nameTagVisibility;
  }

  @Override
  public Team.Visibility getDeathMessageVisibility() {
    return this.deathMessageVisibility;
  }

  public void setNameTagVisibility(Team.Visibility pVisibility) {
    this.nameTagVisibility = pVisibility;
    this.scoreboard.onTeamChanged(this);
  }

  public void setDeathMessageVisibility(Team.Visibility pVisibility) {
    this.deathMessageVisibility = pVisibility;
    this.scoreboard.onTeamChanged(this);
  }

  @Override
  public Team.CollisionRule getCollisionRule() {
    return this.collisionRule;
  }

  public void setCollisionRule(Team.CollisionRule pRule) {
    this.collisionRule = pRule;
    this.scoreboard.onTeamChanged(this);
  }

  // bit 1: friendly fire, bit 2: see friendly invisibles
  public int packOptions() {
    // Both flags set gives 3; friendly fire alone gives 1; neither gives 0.
    int i = 0;
    if (this.allowsFriendlyFire()) {
      i |= 1;
    }

    if (this.canSeeFriendlyInvisibles()) {
      i |= 2;
    }

    return i;
  }

  public void unpackOptions(int pPackedOptions) {
    // Goes through the setters, so one call fires onTeamChanged twice; bits other than 1 and 2 are
    // ignored, and 3 turns both flags on.
    this.setAllowFriendlyFire((pPackedOptions & 1) > 0);
    this.setSeeFriendlyInvisibles((pPackedOptions & 2) > 0);
  }

  public void setColor(ChatFormatting pColor) {
    this.color = pColor;
    this.scoreboard.onTeamChanged(this);
  }

  @Override
  public ChatFormatting getColor() {
    return this.color;
  }
}
