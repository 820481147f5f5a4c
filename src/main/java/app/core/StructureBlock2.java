/*
 * Block entity holding a structure region's settings, with name, author, metadata, offset from the
 * block, size, mirror, rotation and mode. It persists them through saveAdditional and load, and
 * sends the same tag to clients. Its mode gates its actions: SAVE copies the region into a
 * template through the level's TemplateManager, LOAD places a stored template, and detectSize
 * builds the region from nearby CORNER blocks that share the name. The four flags, integrity and
 * seed are stored XORed with a per-class random key and must be read and written through the
 * static helpers at the end.
 */
package app.core;

import java.util.Iterator;
import java.util.Objects;
import java.util.Optional;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Consumer;
import java.util.stream.Stream;

import javax.annotation.Nullable;

public class StructureBlock2 extends BlockEntityBase {

	/**
	 * The MAX constants match the 48 limits that load clamps to.
	 */
	private static final int DEFAULT_LIMIT = 5;
	public static final int MAX_SIZE = 48;
	public static final int MAX_OFFSET = 48;
	public static final String AUTHOR = "author";
	private ResourceLocation structureName;
	private String author;
	private String metadata;
	private BlockPos position;
	private BlockPos2 size;
	private Mirror mirror;
	private Rotation rotation;
	private StructureMode mode;
	private int ignoreEntities;
	private int powered;
	private int showAir;
	private int showBoundingBox;
	private float integrity;
	private long seed;

	// Flags, integrity and seed are kept XOR-masked with this per-run key.
	private static final long randomMask = ThreadLocalRandom.current().nextLong();
	
	public StructureBlock2(BlockPos pos, CachedBlockState state) {
		super(BlockEntityType.STRUCTURE_BLOCK, pos, state);
		// Each masked field starts as an encoded zero, so a read before any setter decodes to 0 or
		// false.
		seed = 0 ^ randomMask;
		integrity = Float.intBitsToFloat((int) (Float.floatToRawIntBits(0.0f) ^randomMask));
		showBoundingBox = (int) (0 ^ randomMask);
		showAir = (int) (0 ^ randomMask);
		powered = (int) (0 ^ randomMask);
		ignoreEntities = (int) (0 ^ randomMask);
		author = "";
		metadata = "";
		position = new BlockPos(0, 1, 0);
		size = BlockPos2.ZERO;
		mirror = Mirror.NONE;
		rotation = Rotation.NONE;
		// Defaults after the encoded zeros: entities ignored, bounding box shown, full integrity.
		setIgnoreEntities(this, true);
		setShowBoundingBox(this, true);
		setIntegrity(this, 1.0F);
		mode = state.getValue(StructureBlock.MODE);
	}

	@Override
	protected void saveAdditional(NbtCompound tag) {
		super.saveAdditional(tag);
		// The flags, integrity and seed are written in decoded form through the static getters.
		tag.setString("name", this.getStructureName());
		tag.setString("author", this.author);
		tag.setString("metadata", this.metadata);
		tag.setInt("posX", this.position.getX());
		tag.setInt("posY", this.position.getY());
		tag.setInt("posZ", this.position.getZ());
		tag.setInt("sizeX", this.size.getX());
		tag.setInt("sizeY", this.size.getY());
		tag.setInt("sizeZ", this.size.getZ());
		// load parses rotation and mirror with valueOf, so these only round-trip while toString
		// yields the constant name.
		tag.setString("rotation", this.rotation.toString());
		tag.setString("mirror", this.mirror.toString());
		tag.setString("mode", this.mode.name());
		tag.setBoolean("ignoreEntities", isIgnoreEntities(this));
		tag.setBoolean("powered", isPowered(this));
		tag.setBoolean("showair", isShowAir(this));
		tag.setBoolean("showboundingbox", isShowBoundingBox(this));
		tag.setFloat("integrity", getIntegrity(this));
		tag.setLong("seed", getSeed(this));
	}

	@Override
	public void load(NbtCompound tag) {
		super.load(tag);
		setStructureName(tag.getString("name"));
		this.author = tag.getString("author");
		this.metadata = tag.getString("metadata");
		// Offsets are clamped to -48..48 and sizes to 0..48; for example a stored sizeX of 100
		// loads as 48 and a posY of -60 as -48.
		int posX = MathHelper.clamp(tag.getInt("posX"), -48, 48);
		int posY = MathHelper.clamp(tag.getInt("posY"), -48, 48);
		int posZ = MathHelper.clamp(tag.getInt("posZ"), -48, 48);
		this.position = new BlockPos(posX, posY, posZ);
		int sizeX = MathHelper.clamp(tag.getInt("sizeX"), 0, 48);
		int sizeY = MathHelper.clamp(tag.getInt("sizeY"), 0, 48);
		int sizeZ = MathHelper.clamp(tag.getInt("sizeZ"), 0, 48);
		this.size = new BlockPos2(sizeX, sizeY, sizeZ);
		try {
			this.rotation = Rotation.valueOf(tag.getString("rotation"));
		} catch (IllegalArgumentException e) {
			this.rotation = Rotation.NONE;
		}

		try {
			this.mirror = Mirror.valueOf(tag.getString("mirror"));
		} catch (IllegalArgumentException e) {
			this.mirror = Mirror.NONE;
		}

		try {
			this.mode = StructureMode.valueOf(tag.getString("mode"));
		} catch (IllegalArgumentException e) {
			this.mode = StructureMode.DATA;
		}

		setIgnoreEntities(this, tag.getBoolean("ignoreEntities"));
		setPowered(this, tag.getBoolean("powered"));
		setShowAir(this, tag.getBoolean("showair"));
		setShowBoundingBox(this, tag.getBoolean("showboundingbox"));
		// A tag without integrity gets 1.0 rather than the 0 that reading a missing float could
		// give.
		if (tag.contains("integrity")) {
			setIntegrity(this, tag.getFloat("integrity"));
		} else {
			setIntegrity(this, 1.0F);
		}

		setSeed(this, tag.getLong("seed"));
		// Copies the loaded mode into the block state so the block in the world matches the
		// entity.
		this.refreshBlockState();
	}

	private void refreshBlockState() {
		// level can be null while loading before the entity is placed in a world, so the sync is
		// skipped then.
		if (this.level != null) {
			BlockPos pos = this.getPos();
			CachedBlockState state = this.level.getBlockState(pos);
			if (state.isBlock(Blocks.structureBlock)) {
				this.level.setBlock(pos, state.setValue(StructureBlock.MODE, this.mode), 2);
			}

		}
	}

	public BlockEntityDataPacket createUpdatePacket() {
		return BlockEntityDataPacket.of(this);
	}

	@Override
	public NbtCompound getUpdateTag() {
		// Clients receive the full save tag, including the decoded flags.
		return this.createSaveTag();
	}

	public boolean openEditor(PlayerEntity player) {
		// Needs game-master permission; the editor screen opens only on the client, but both sides
		// report true.
		if (!player.canUseGameMasterBlocks()) {
			return false;
		} else {
			if (player.getLevel().isClientSide) {
				player.openStructureBlock(this);
			}

			return true;
		}
	}

	public String getStructureName() {
		return this.structureName == null ? "" : this.structureName.toString();
	}

	public String getStructurePath() {
		return this.structureName == null ? "" : this.structureName.getPath();
	}

	public boolean hasStructureName() {
		return this.structureName != null;
	}

	public void setStructureName(@Nullable String name) {
		// A null or empty string clears the name instead of being parsed.
		this.setStructureName(TextUtil.isNullOrEmpty(name) ? null : ResourceLocation.parse(name));
	}

	public void setStructureName(@Nullable ResourceLocation loc) {
		this.structureName = loc;
	}

	public void setAuthor(LivingEntity entity) {
		this.author = entity.getName().getString();
	}

	public BlockPos getStructurePos() {
		return this.position;
	}

	public void setPosition(BlockPos pos) {
		this.position = pos;
	}

	public BlockPos2 getSize() {
		return this.size;
	}

	public void setSize(BlockPos2 size) {
		this.size = size;
	}

	public Mirror getMirror() {
		return this.mirror;
	}

	public void setMirror(Mirror mirror) {
		this.mirror = mirror;
	}

	public Rotation getRotation() {
		return this.rotation;
	}

	public void setRotation(Rotation rotation) {
		this.rotation = rotation;
	}

	public String getMetadata() {
		return this.metadata;
	}

	public void setMetadata(String meta) {
		this.metadata = meta;
	}

	public StructureMode getMode() {
		return this.mode;
	}

	public void setMode(StructureMode mode) {
		this.mode = mode;
		// Unlike refreshBlockState, this reads level without a null check, so the entity must
		// already be in a level.
		CachedBlockState state = this.level.getBlockState(this.getPos());
		if (state.isBlock(Blocks.structureBlock)) {
			this.level.setBlock(this.getPos(), state.setValue(StructureBlock.MODE, mode), 2);
		}

	}

	public boolean isIgnoreEntities() {
		return isIgnoreEntities(this);
	}

	public void setIgnoreEntities(boolean ignore) {
		setIgnoreEntities(this, ignore);
	}

	public float getIntegrity() {
		return getIntegrity(this);
	}

	public void setIntegrity(float integrity) {
		setIntegrity(this, integrity);
	}

	public long getSeed() {
		return getSeed(this);
	}

	public void setSeed(long seed) {
		setSeed(this, seed);
	}

	/**
	 * Only in SAVE mode. It searches a box 80 blocks each way horizontally over the full build
	 * height for CORNER blocks with the same name, then sets the region to the space between them.
	 * For example, with the block at (0,64,0) and corners at (2,64,2) and (10,70,8), the spans are
	 * 8, 6 and 6, giving position (3,1,3) and size (7,5,5). The corner blocks themselves fall
	 * outside the region.
	 */
	public boolean detectSize() {
		if (this.mode != StructureMode.SAVE) {
			return false;
		} else {
			BlockPos pos = this.getPos();
			int range = 80;
			BlockPos from = new BlockPos(pos.getX() - range, this.level.getMinBuildHeight(), pos.getZ() - range);
			BlockPos to = new BlockPos(pos.getX() + range, this.level.getMaxBuildHeight() - 1, pos.getZ() + range);
			Stream<BlockPos> corners = this.findCornerBlocks(from, to);
			return computeBounds(pos, corners).filter((box) -> {
				int spanX = box.getMaxX() - box.getMinX();
				int spanY = box.getMaxY() - box.getMinY();
				int spanZ = box.getMaxZ() - box.getMinZ();
				// A span of 1 or less on any axis leaves no interior, so the box is rejected and
				// nothing changes.
				if (spanX > 1 && spanY > 1 && spanZ > 1) {
					this.position = new BlockPos(box.getMinX() - pos.getX() + 1, box.getMinY() - pos.getY() + 1, box.getMinZ() - pos.getZ() + 1);
					this.size = new BlockPos2(spanX - 1, spanY - 1, spanZ - 1);
					this.tick();
					CachedBlockState state = this.level.getBlockState(pos);
					this.level.sendBlockUpdated(pos, state, state, 3);
					return true;
				} else {
					return false;
				}
			}).isPresent();
		}
	}

	/**
	 * Lazy stream over 161 by 161 columns; Objects.equals lets two unnamed blocks match each
	 * other.
	 */
	private Stream<BlockPos> findCornerBlocks(BlockPos from, BlockPos to) {
		return BlockPos.betweenClosedStream(from, to).filter((candidate) -> {
			return this.level.getBlockState(candidate).isBlock(Blocks.structureBlock);
		}).map(this.level::getBlockEntity).filter((blockEntity) -> {
			return blockEntity instanceof StructureBlock2;
		}).map((blockEntity) -> {
			return (StructureBlock2)blockEntity;
		}).filter((other) -> {
			return other.mode == StructureMode.CORNER && Objects.equals(this.structureName, other.structureName);
		}).map(BlockEntityBase::getPos);
	}

	/**
	 * No corners gives empty. A single corner is paired with origin, so the structure block acts
	 * as the opposite corner. With two or more corners only they form the box, and origin is left
	 * out.
	 */
	private static Optional<BoundingBox> computeBounds(BlockPos origin, Stream<BlockPos> corners) {
		Iterator iterator = corners.iterator();
		if (!iterator.hasNext()) {
			return Optional.empty();
		} else {
			BlockPos first = (BlockPos)iterator.next();
			BoundingBox box = new BoundingBox(first);
			if (iterator.hasNext()) {
				iterator.forEachRemaining((Consumer<BlockPos>) box::includePoint);
			} else {
				box.includePoint(origin);
			}

			return Optional.of(box);
		}
	}

	public boolean saveStructure() {
		return this.saveStructure(true);
	}

	public boolean saveStructure(boolean shouldWrite) {
		// Needs SAVE mode, the server side and a name; a ResourceException from the manager is
		// reported as false.
		if (this.mode == StructureMode.SAVE && !this.level.isClientSide && this.structureName != null) {
			BlockPos blockpos = this.getPos().offset(this.position);
			TemplateManager templateManager = ((ServerLevel)this.level).getStructureManager();

			StructureTemplate leveledevent;
			try {
				leveledevent = templateManager.getOrCreate(this.structureName);
			} catch (ResourceException e) {
				return false;
			}

			// Entities are captured only when ignoreEntities is off; the capture starts at the
			// block position plus the stored offset.
			leveledevent.saveFromWorld(this.level, blockpos, this.size, !isIgnoreEntities(this), Blocks.structureVoid);
			leveledevent.setAuthor(this.author);
			// With shouldWrite false the template is filled in the manager but not saved, and the
			// call still returns true.
			if (shouldWrite) {
				try {
					return templateManager.save(this.structureName);
				} catch (ResourceException e) {
					return false;
				}
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	public boolean load(ServerLevel level) {
		// Requires the stored size to match the template's.
		return this.loadStructure(level, true);
	}

	private static Random createRandom(long x) {
		// A seed of 0 means a time-seeded Random, so placement with seed 0 is not repeatable.
		return x == 0L ? new Random(Util.getMillis()) : new Random(x);
	}

	public boolean loadStructure(ServerLevel level, boolean b) {
		if (this.mode == StructureMode.LOAD && this.structureName != null) {
			TemplateManager templateManager = level.getStructureManager();

			Optional<StructureTemplate> foundTemplate;
			try {
				foundTemplate = templateManager.get(this.structureName);
			} catch (ResourceException e) {
				return false;
			}

			// A missing template returns false without touching the stored size.
			return foundTemplate.isPresent() && this.applyStructure(level, b, foundTemplate.get());
		} else {
			return false;
		}
	}

	public boolean applyStructure(ServerLevel level, boolean requireSameSize, StructureTemplate template) {
		BlockPos pos = this.getPos();
		if (!TextUtil.isNullOrEmpty(template.getAuthor())) {
			this.author = template.getAuthor();
		}

		BlockPos2 templateSize = template.getSize();
		// On a mismatch the template's size is adopted and sent to clients even when the call then
		// fails, so a repeated call with requireSameSize succeeds.
		boolean sameSize = this.size.equals(templateSize);
		if (!sameSize) {
			this.size = templateSize;
			this.tick();
			CachedBlockState state = level.getBlockState(pos);
			level.sendBlockUpdated(pos, state, state, 3);
		}

		if (requireSameSize && !sameSize) {
			return false;
		} else {
			SettingsBuilder settings = (new SettingsBuilder()).withBiome(this.mirror).withSurface(this.rotation).withIgnoreFluids(isIgnoreEntities(this));
			// Integrity below 1 replaces the rules with a random-chance rule at the clamped
			// integrity, seeded from the stored seed; the placement gets a second Random from the
			// same seed.
			if (getIntegrity(this) < 1.0F) {
				settings.clearRules().addRule(new RandomChanceFunction(MathHelper.clamp(getIntegrity(this), 0.0F, 1.0F))).withRandom(createRandom(getSeed(this)));
			}

			BlockPos placePos = pos.offset(this.position);
			template.place(level, placePos, placePos, settings, createRandom(getSeed(this)), 2);
			return true;
		}
	}

	public void removeStructure() {
		if (this.structureName != null) {
			// Casts level to ServerLevel, so it must only be called on the server.
			ServerLevel serverLevel = (ServerLevel)this.level;
			TemplateManager templateManager = serverLevel.getStructureManager();
			templateManager.remove(this.structureName);
		}
	}

	public boolean hasStructure() {
		// True only in LOAD mode on the server with a name whose template the manager can find.
		if (this.mode == StructureMode.LOAD && !this.level.isClientSide && this.structureName != null) {
			ServerLevel serverLevel = (ServerLevel)this.level;
			TemplateManager templateManager = serverLevel.getStructureManager();

			try {
				return templateManager.get(this.structureName).isPresent();
			} catch (ResourceException e) {
				return false;
			}
		} else {
			return false;
		}
	}

	public boolean isPowered() {
		return isPowered(this);
	}

	public void setPowered(boolean powered) {
		setPowered(this, powered);
	}

	public boolean isShowAir() {
		return isShowAir(this);
	}

	public void setShowAir(boolean showAir) {
		setShowAir(this, showAir);
	}

	public boolean isShowBoundingBox() {
		return isShowBoundingBox(this);
	}

	public void setShowBoundingBox(boolean showBoundingBox) {
		setShowBoundingBox(this, showBoundingBox);
	}

	@Override
	public Packet getUpdatePacket() {
		return createUpdatePacket();
	}

	public static boolean isIgnoreEntities(StructureBlock2 block) {
		// The int field widens to long before the XOR, and the cast keeps the low 32 bits. So a
		// stored value of 1 XOR low32(key) decodes to 1, and bit 0 gives true.
		return  ((int) (block.ignoreEntities ^randomMask) & 1) != 0;
	}

	public static void setIgnoreEntities(StructureBlock2 block, boolean value) {
		// Only the low 32 bits of the key mask booleans and integrity; the seed uses all 64.
		block.ignoreEntities = (int) ((long) (value ? 1 : 0) ^randomMask);
	}

	public static boolean isPowered(StructureBlock2 block) {
		return  ((int) (block.powered ^randomMask) & 1) != 0;
	}

	public static void setPowered(StructureBlock2 block, boolean value) {
		block.powered = (int) ((long) (value ? 1 : 0) ^randomMask);
	}

	public static boolean isShowAir(StructureBlock2 block) {
		return  ((int) (block.showAir ^randomMask) & 1) != 0;
	}

	public static void setShowAir(StructureBlock2 block, boolean value) {
		block.showAir = (int) ((long) (value ? 1 : 0) ^randomMask);
	}

	public static boolean isShowBoundingBox(StructureBlock2 block) {
		return  ((int) (block.showBoundingBox ^randomMask) & 1) != 0;
	}

	public static void setShowBoundingBox(StructureBlock2 block, boolean value) {
		block.showBoundingBox = (int) ((long) (value ? 1 : 0) ^randomMask);
	}

	public static float getIntegrity(StructureBlock2 block) {
		// Integrity is masked as its raw float bits, so any float, including NaN, decodes back to
		// the same bits.
		return Float.intBitsToFloat((int) (Float.floatToRawIntBits(block.integrity) ^randomMask));
	}

	public static void setIntegrity(StructureBlock2 block, float value) {
		block.integrity = Float.intBitsToFloat((int) (Float.floatToRawIntBits(value) ^randomMask));
	}

	public static long getSeed(StructureBlock2 block) {
		// XOR undoes itself: setSeed(0) stores the key itself, and getSeed returns 0.
		return block.seed ^randomMask;
	}

	public static void setSeed(StructureBlock2 block, long value) {
		block.seed = value ^randomMask;
	}

	public static enum StructureBlockAction {
		UPDATE_DATA,
		SAVE_AREA,
		LOAD_AREA,
		SCAN_AREA
	}
}
