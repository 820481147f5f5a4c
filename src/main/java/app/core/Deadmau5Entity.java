/*
 * Client-side player that carries cosmetic, cape and emote state on top of the base player. The
 * constructor strips formatting from the profile name and then hands the finished entity to
 * CosmeticsLoader, PlayerInit and PlayerModelCache. Skin and model lookups try an override skin
 * first, then the PlayerInfo cached from the connection, then SkinTextures by UUID. tick() records
 * the cape's trailing position, stops a running emote once the player moves, and replays the emote
 * sound on a background thread at an interval. Several tuning numbers are kept as long bit
 * patterns that are combined with fixed masks before use.
 */
package app.core;

import com.google.common.hash.Hashing;
import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.util.Objects;

import javax.annotation.Nullable;

/**
 * Client-side player holding skin, cape, model and emote state.
 */
public abstract class Deadmau5Entity extends PlayerEntity {
	private static final String SKIN_URL_FORMAT = "http://skins.minecraft.net/MinecraftSkins/%s.png";

	public static final int HEAD_SIZE = 8;
	public static final int BODY_SIZE = 8;
	public static final int ARM_SIZE = 8;
	public static final int LEG_SIZE = 8;
	public static final int SKIN_HALF_HEIGHT = 40;
	public static final int HAT_SIZE = 8;
	public static final int JACKET_SIZE = 8;
	public static final int SLEEVE_SIZE = 8;
	public static final int SKIN_WIDTH = 64;
	public static final int SKIN_HEIGHT = 64;
	public float capeX;
	public float capeY;
	public float capeZ;
	public float capeRotationX, capeRotationY, capeRotationZ, wingPitch, wingYaw, wingLift, paddlePitch, paddleYaw, paddleRoll;
	public final ClientLevel level;
	private String skinName;
	@Nullable private BackpackModel backpack;
	@Nullable private HatModel hat;
	@Nullable private PlayerInfo cachedPlayerInfo;
	@Nullable private SkinTexture overrideSkin;
	@Nullable private CapeProfile activeCape;
	/**
	 * Takes effect only together with a non-null activeCape; see hasActiveCapeOverride().
	 */
	private boolean capeOverride;
	/**
	 * Time in milliseconds, 0 meaning none pending; getCapeTexture() reloads cosmetics once the
	 * current time passes it.
	 */
	private long emoteStartTime = 0L;
	public CountedEntity flapCounter;
	public CountedEntity swingCounter;
	public float prevCapeX;
	public float prevCapeY;
	public float prevCapeZ;
	private static final ResourceLocation ELYTRA_TEXTURE = new ResourceLocation("textures/entity/elytra.png");
	private static final long EMOTE_HOLD_MS = 2500L;

	@Nullable private AnimationPlayer emoteHolder;
	@Nullable private PlayerEmote emoteSource;
	@Nullable private String emoteSound;
	/**
	 * Set when the emote starts, so the first sound repeat waits one full interval.
	 */
	private long lastEmoteTime;

	public static volatile long flyingBoostKey;

	public static volatile long speedDivisorKey;

	public static volatile long chargeDivisorKey;

	public static volatile long chargePenaltyKey;

	public static volatile long fovFallbackKey;

	public static volatile long moveThresholdKey;

	public static volatile long emoteDelayKey;

	public static volatile long flyingBoostBits = -3342252602583664787L;

	public static volatile long speedDivisorBits = -7953938620246852704L;

	public static volatile long chargeDivisorBits = -3342252602886915168L;

	public static volatile long chargePenaltyBits = -3342252602590666182L;

	public static volatile long fovFallbackBits = -3342252602554304659L;

	public static volatile long moveThresholdBits = 8170357618099029651L;

	public static volatile long emoteDelayBits = 5682251278225938125L;

	static {
		// Each ...Key is its ...Bits value XORed with one shared mask; the methods XOR it again
		// with another mask and read the result as float or double bits, or as a plain long.
		emoteDelayKey = emoteDelayBits ^ 0x6297748c935ec0c9L;
		moveThresholdKey = moveThresholdBits ^ 0x6297748c935ec0c9L;
		fovFallbackKey = fovFallbackBits ^ 0x6297748c935ec0c9L;
		chargePenaltyKey = chargePenaltyBits ^ 0x6297748c935ec0c9L;
		chargeDivisorKey = chargeDivisorBits ^ 0x6297748c935ec0c9L;
		speedDivisorKey = speedDivisorBits ^ 0x6297748c935ec0c9L;
		flyingBoostKey = flyingBoostBits ^ 0x6297748c935ec0c9L;
	}

	public Deadmau5Entity(ClientLevel level, GameProfile gameProfile) {
		super(level, level.getSpawnPos(), level.getSpawnAngle(), gameProfile);
		this.skinName = null;
		this.capeOverride = false;
		this.level = level;
		this.skinName = gameProfile.getName();
		// Formatting codes are stripped only from a non-empty name; a null name stays null.
		if (this.skinName != null && !this.skinName.isEmpty()) {
			this.skinName = ChatFormatting.stripFormatting(this.skinName);
		}

		// Cosmetic loading, init and model lookup run last because they receive this fully built
		// entity.
		CosmeticsLoader.loadCosmetics(this);
		PlayerInit.init(this);
		PlayerModelCache.getModelFor(this);
	}

	@Override
	public boolean isSpectator2() {
		// Looks up connection info afresh by profile id on each call, bypassing the cache; a
		// player missing from the list counts as not a spectator.
		PlayerInfo playerInfo = Minecraft.getInstance().getConnection().getPlayerInfo(this.getGameProfile().getId());
		return playerInfo != null && playerInfo.getSkinSource() == GameType.SPECTATOR;
	}

	/**
	 * Whether this player shows the given skin layer; the layers are the ones the game options
	 * leave visible.
	 */
	public boolean isModelPartVisible(PlayerModelPart part) {
		return Minecraft.getInstance().options.getVisibleParts().contains(part);
	}

	@Override
	public boolean isCreative() {
		PlayerInfo playerInfo = Minecraft.getInstance().getConnection().getPlayerInfo(this.getGameProfile().getId());
		return playerInfo != null && playerInfo.getSkinSource() == GameType.CREATIVE;
	}

	public boolean hasCustomCape() {
		// True when a cape is set or the player merely has connection info, even with no cape.
		return this.activeCape != null || this.getPlayerInfo() != null;
	}

	@Nullable
	protected PlayerInfo getPlayerInfo() {
		// Caches the first non-null lookup; while the player is missing from the list, each call
		// retries.
		if (this.cachedPlayerInfo == null) {
			this.cachedPlayerInfo = Minecraft.getInstance().getConnection().getPlayerInfo(this.getUuid());
		}

		return this.cachedPlayerInfo;
	}

	public boolean isPlayerInfoAvailable() {
		// An override skin counts as available without any connection info.
		if (this.overrideSkin != null) {
			return true;
		} else {
			PlayerInfo playerInfo = this.getPlayerInfo();
			return playerInfo != null && playerInfo.hasSkin();
		}
	}

	public ResourceLocation getSkinTexture() {
		if (this.overrideSkin != null) {
			return this.overrideSkin.getTexture().getResource();
		} else {
			PlayerInfo playerInfo = this.getPlayerInfo();
			// Without connection info, the texture is chosen by UUID.
			return playerInfo == null ? SkinTextures.getTexture(this.getUuid()) : playerInfo.getSkinTexture();
		}
	}

	@Nullable
	public CapeProfile getCapeTexture() {
		if (!Feature2.isCapesEnabled()) {
			return null;
		} else {
			// The reload fires on the first call after emoteStartTime passes and only once, since
			// the time is reset to 0.
			if (this.emoteStartTime != 0L && System.currentTimeMillis() > this.emoteStartTime) {
				CosmeticsLoader.refreshCosmetics(this);
				this.emoteStartTime = 0L;
			}

			return this.activeCape;
		}
	}

	public void setActiveCape(@Nullable CapeProfile activeCape) {
		this.activeCape = activeCape;
	}

	public ResourceLocation getCapeLocation() {
		CapeProfile activeCape = this.activeCape;
		if (activeCape == null) {
			return null;
		} else {
			// Capes that animate only with music show the primary texture while the HUD message
			// list is empty; otherwise they show the frame.
			return activeCape.isAnimateOnlyWhenMusic() && Minecraft.getInstance().hud.messages.isEmpty() ? activeCape.getPrimaryCape() : activeCape.getFrame();
		}
	}

	public boolean hasPlayerInfo() {
		return this.getPlayerInfo() != null;
	}

	@Nullable
	public ResourceLocation getElytraTextureLocation() {
		PlayerInfo playerInfo = this.getPlayerInfo();
		return playerInfo == null ? null : playerInfo.getElytraTexture();
	}

	public static void loadSkinTexture(ResourceLocation resourceLocation, String string) {
		ResourceManager2 textureManager = Minecraft.getInstance().getTextureManager();
		// Registers a downloader only when the lookup yields the fallback missing texture, so
		// repeat calls for an already registered location do nothing.
		Texture object = textureManager.getTexture(resourceLocation, MissingSprite.getMissingTexture());
		if (object == MissingSprite.getMissingTexture()) {
			// The download URL uses the formatting-stripped name, while the fallback skin comes
			// from the UUID that uuidFromName derives from the raw name.
			String string2 = String.format("http://skins.minecraft.net/MinecraftSkins/%s.png", ChatFormatting.stripFormatting(string));
			SkinDownloader skinDownloader = new SkinDownloader(null, string2, SkinTextures.getTexture(uuidFromName(string)), true, null);
			textureManager.register(resourceLocation, skinDownloader);
		}

	}

	public static ResourceLocation getSkinCacheLocation(String string) {
		// The cache location is "skins/" plus the SHA-1 of the stripped name's chars, so names
		// that differ only in formatting share one entry.
		return new ResourceLocation("skins/" + Hashing.sha1().hashUnencodedChars(ChatFormatting.stripFormatting(string)));
	}

	public String getModelName() {
		if (this.overrideSkin != null) {
			// Override skins report "slim" or "default"; otherwise the value comes from
			// PlayerInfo, or from SkinTextures by UUID.
			return this.overrideSkin.getSkin().isSlim() ? "slim" : "default";
		} else {
			PlayerInfo playerInfo = this.getPlayerInfo();
			return playerInfo == null ? SkinTextures.getModelName(this.getUuid()) : playerInfo.getDisplayName();
		}
	}

	public float getFovMultiplier() {
		float multiplier = 1.0F;
		if (ItemUtils.isFlying(this.getAbilities())) {
			// Flying scales the multiplier before the speed term is applied.
			multiplier *= Float.intBitsToFloat((int) (flyingBoostKey ^ 0xb30a9a7be5b23b69L));
		}

		// Scales by (movement speed / walk speed + 1) over a divisor.
		multiplier = (float) ((double) multiplier * ((this.getAttributeValue(Attributes.MOVEMENT_SPEED) / (double) this.getAbilities().getWalkSpeed() + 1.0D) / Double.longBitsToDouble(speedDivisorKey ^ 0xb30a9a7be5b23b69L)));
		// A zero walk speed, or a NaN or infinite result, resets the multiplier to 1, which also
		// drops any flying boost.
		if (this.getAbilities().getWalkSpeed() == 0.0F || Float.isNaN(multiplier) || Float.isInfinite(multiplier)) {
			multiplier = 1.0F;
		}

		ItemStack itemStack = this.getActiveItem();
		if (this.isUsingItem()) {
			if (itemStack.getItem() instanceof BowItem) {
				// Bow charge is the item-use count over a divisor; above 1 it is capped at 1,
				// otherwise squared, so half charge gives 0.25 and the penalty grows slowly at
				// first.
				float charge = this.getItemUseRemaining() / Float.intBitsToFloat((int) (chargeDivisorKey ^ 0xb30a9a7be5b23b69L));
				if (charge > 1.0F) {
					charge = 1.0F;
				} else {
					charge *= charge;
				}

				multiplier *= 1.0F - charge * Float.intBitsToFloat((int) (chargePenaltyKey ^ 0xb30a9a7be5b23b69L));
			} else if (Minecraft.getInstance().options.getCameraType().isFirstPerson() && this.isScoping()) {
				// Scoping in first person returns a fixed value at once, bypassing the final
				// blend.
				return Float.intBitsToFloat((int) (fovFallbackKey ^ 0xb30a9a7be5b23b69L));
			}
		}

		// If ReflectionInvoker holds an FOV hook, that hook decides the result; otherwise the
		// value is blended between 1 and the multiplier by options.fov.
		return ReflectionInvoker.fovMethod.isPresent() ? ReflectionInvoker.invoke(ReflectionInvoker.fovMethod, this, multiplier) : MathHelper.lerp(Minecraft.getInstance().options.fov, 1.0F, multiplier);
	}

	public String getSkinName() {
		return this.skinName;
	}

	public boolean hasActiveCapeOverride() {
		// The override flag applies only while a cape is set.
		return this.activeCape != null && this.capeOverride;
	}

	public void setCapeOverride(boolean capeOverride) {
		this.capeOverride = capeOverride;
	}

	public boolean isCapeOverride() {
		return this.capeOverride;
	}

	public long getEmoteStartTime() {
		return this.emoteStartTime;
	}

	public void setEmoteStartTime(long emoteStartTime) {
		this.emoteStartTime = emoteStartTime;
	}

	@Nullable
	public HatModel getHat() {
		return this.hat;
	}

	public void setHat(@Nullable HatModel hat) {
		this.hat = hat;
	}

	@Nullable
	public BackpackModel getBackpack() {
		return this.backpack;
	}

	public void setBackpack(@Nullable BackpackModel backpack) {
		this.backpack = backpack;
	}

	public void setSkinOverride(@Nullable SkinTexture skinLoader) {
		this.overrideSkin = skinLoader;
	}

	/** Start or replace the active emote. No-op if the same emote is already running. */
	public void playEmote(PlayerEmote emote, @Nullable String sound) {
		// Replaces the emote when none is held, the held one has stopped, or the names differ;
		// playing the same running emote again keeps its progress, sound and timer. emoteSource is
		// set together with emoteHolder, so it is non-null whenever the holder is.
		if (this.emoteHolder == null || !this.emoteHolder.isRunning() || !Objects.equals(emote.getName(), this.emoteSource.getName())) {
			this.emoteHolder = new AnimationPlayer(emote);
			this.emoteSource = emote;
			this.emoteSound = sound;
			this.lastEmoteTime = System.currentTimeMillis();
		}
	}

	/**
	 * The active emote player, or null for the local player in first person
	 * or when the emote has finished.
	 */
	@Nullable
	public AnimationPlayer getCurrentEmote() {
		Minecraft minecraft = Minecraft.getInstance();
		// The local player sees no emote in first person, but the holder is kept for other views.
		if (this == minecraft.player && minecraft.options.getCameraType() == CameraPerspective.FIRST_PERSON) {
			return null;
		} else if (this.emoteHolder != null && !this.emoteHolder.isRunning()) {
			this.emoteHolder = null;
			return null;
		} else {
			return this.emoteHolder;
		}
	}

	@Override
	public void tick() {
		// The cape's trailing point takes the player's place before the move, so it trails by one tick's motion.
		this.prevCapeX = this.capeX;
		this.prevCapeY = this.capeY;
		this.prevCapeZ = this.capeZ;
		this.capeX = (float) this.getX();
		this.capeY = (float) this.getY();
		this.capeZ = (float) this.getZ();
		// super.tick() moves the player, so the deltas below measure this tick's movement.
		super.tick();
		double deltaX = this.getX() - Entity2.getXOld(this);
		double deltaY = this.getY() - Entity2.getYOld(this);
		double deltaZ = this.getZ() - Entity2.getZOld(this);
		// isMoving(), or movement on any axis above one shared threshold, stops and drops the
		// emote.
		if ((this.isMoving() || Math.abs(deltaX) > Double.longBitsToDouble(moveThresholdKey ^ 0x2c4c1de210745fc0L) || Math.abs(deltaY) > Double.longBitsToDouble(moveThresholdKey ^ 0x2c4c1de210745fc0L) || Math.abs(deltaZ) > Double.longBitsToDouble(moveThresholdKey ^ 0x2c4c1de210745fc0L)) && this.emoteHolder != null) {
			this.emoteHolder.stop();
			this.emoteHolder = null;
		}

		if (this.emoteSound != null && this.emoteHolder != null && this.emoteHolder.isRunning()) {
			long curTime = System.currentTimeMillis();
			// The sound repeats once the interval since the last play has passed; it plays on
			// Util.backgroundExecutor() so the tick does not wait for it, and failures are only
			// logged.
			if (curTime - this.lastEmoteTime >= (emoteDelayKey ^ 0x2c4c1de210745fc0L)) {
				this.lastEmoteTime = curTime;
				// Copied into a local so the task plays the sound set at scheduling time even if
				// emoteSound changes later.
				String sound = this.emoteSound;
				Util.backgroundExecutor().execute(() -> {
					try {
						EmoteManager.INSTANCE.playSound(sound);
					} catch (IOException e) {
						LOGGER.error("Failed to play emotion", e);
					}

				});
			}
		}

	}
	// Per-player switch for the hat cosmetic (HatLayer skips drawing while it is set).
	private boolean hatsHidden;

	/**
	 * Returns the per-player hat switch read by the hat layer.
	 */
	public boolean hatsHidden() {
		return this.hatsHidden;
	}

	public void setHatsHidden(boolean hatsHidden) {
		this.hatsHidden = hatsHidden;
	}
}
