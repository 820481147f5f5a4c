/*
 * Serializes a fixed record to and from a FriendlyByteBuf. It holds a block position, two enums, a
 * name string, two triples of small coordinates, a Mirror and a Rotation, an identifier string, a
 * volume float and a var-long seed. Three boolean flags are packed into one final byte. The buffer
 * constructor reads fields in the same order write emits them, and handle passes the packet to the
 * visitor's handleSoundEvent.
 */
package app.core;

public class SoundEventPacket implements Packet<ObjectVisitor> {
    /**
     * Bit values of the flag byte: ignoreDistance uses 1, global 2 and relative 4, matching the
     * literal masks used in read and write.
     */
    private static final int FLAG_IGNORE_DISTANCE = 1;
    private static final int FLAG_GLOBAL = 2;
    private static final int FLAG_RELATIVE = 4;
    private final BlockPos position;
    private final StructureBlock2.StructureBlockAction sound;
    private final StructureMode category;
    private final String soundName;
    private final BlockPos offset;
    private final BlockPos2 velocity;
    private final Mirror source;
    private final Rotation effect;
    private final String identifier;
    private final boolean ignoreDistance;
    private final boolean global;
    private final boolean relative;
    private final float volume;
    private final long seed;

    public SoundEventPacket(final BlockPos position, final StructureBlock2.StructureBlockAction sound, final StructureMode category, final String soundName, final BlockPos velocity, final BlockPos2 offset, final Mirror source, final Rotation effect, final String identifier, final boolean ignoreDistance, final boolean global, final boolean relative, final float v, final long seed) {
        this.position = position;
        this.sound = sound;
        this.category = category;
        this.soundName = soundName;
        this.offset = velocity;
        this.velocity = offset;
        this.source = source;
        this.effect = effect;
        this.identifier = identifier;
        this.ignoreDistance = ignoreDistance;
        this.global = global;
        this.relative = relative;
        this.volume = v;
        this.seed = seed;
    }
    
    /**
     * Fields are read in exactly the order write emits them, so any change to one side must be
     * mirrored on the other or every later field is misread.
     */
    public SoundEventPacket(final FriendlyByteBuf friendlyByteBuf) {
        this.position = friendlyByteBuf.readBlockPos();
        this.sound = friendlyByteBuf.readEnum(StructureBlock2.StructureBlockAction.class);
        this.category = friendlyByteBuf.readEnum(StructureMode.class);
        this.soundName = friendlyByteBuf.readUtf();
        final int n = -48;
        // Each offset component is one signed byte clamped to -48..48; for example, a byte of 100
        // becomes 48 and one of -120 becomes -48.
        this.offset = new BlockPos(MathHelper.clamp(friendlyByteBuf.readByte(), n, 48), MathHelper.clamp(friendlyByteBuf.readByte(), n, 48), MathHelper.clamp(friendlyByteBuf.readByte(), n, 48));
        final int n2 = 0;
        final int n3 = 0;
        // The velocity components are clamped to 0..48, so a negative byte such as -5 becomes 0.
        this.velocity = new BlockPos2(MathHelper.clamp(friendlyByteBuf.readByte(), n2, 48), MathHelper.clamp(friendlyByteBuf.readByte(), n3, 48), MathHelper.clamp(friendlyByteBuf.readByte(), 0, 48));
        this.source = friendlyByteBuf.readEnum(Mirror.class);
        this.effect = friendlyByteBuf.readEnum(Rotation.class);
        // Reading accepts at most 128 characters for the identifier.
        this.identifier = friendlyByteBuf.readUtf(128);
        // Volume is clamped to 0..1, so 1.5 is read as 1.0 and -0.2 as 0.0.
        this.volume = MathHelper.clamp(friendlyByteBuf.readFloat(), 0.0f, 1.0f);
        this.seed = friendlyByteBuf.readVarLong();
        final byte byte1 = friendlyByteBuf.readByte();
        // Each flag is one bit of the final byte; a value of 5 sets ignoreDistance and relative
        // but not global.
        this.ignoreDistance = ((byte1 & 0x1) != 0x0);
        this.global = ((byte1 & 0x2) != 0x0);
        this.relative = ((byte1 & 0x4) != 0x0);
    }
    
    @Override
    public void write(final FriendlyByteBuf buf) {
        buf.writeBlockPos(this.position);
        buf.writeEnum(this.sound);
        buf.writeEnum(this.category);
        buf.writeUtf(this.soundName);
        // Each coordinate goes out as a single byte, so only the low eight bits of each value are
        // sent; the reader then clamps them to its ranges.
        buf.writeByte(this.offset.getX());
        buf.writeByte(this.offset.getY());
        buf.writeByte(this.offset.getZ());
        buf.writeByte(this.velocity.getX());
        buf.writeByte(this.velocity.getY());
        buf.writeByte(this.velocity.getZ());
        buf.writeEnum(this.source);
        buf.writeEnum(this.effect);
        buf.writeUtf(this.identifier);
        buf.writeFloat(this.volume);
        buf.writeVarLong(this.seed);
        // Packs the flags into the bit values the reader tests; for example, global and relative
        // together give 6.
        int n = 0;
        if (this.ignoreDistance) {
            n |= 0x1;
        }
        if (this.global) {
            n |= 0x2;
        }
        if (this.relative) {
            n |= 0x4;
        }
        buf.writeByte(n);
    }
    
    @Override
    public void handle(final ObjectVisitor objectVisitor) {
        objectVisitor.handleSoundEvent(this);
    }

    public BlockPos getPosition() {
        return this.position;
    }

    public StructureBlock2.StructureBlockAction getSound() {
        return this.sound;
    }

    public StructureMode getCategory() {
        return this.category;
    }

    public String getSoundName() {
        return this.soundName;
    }

    public BlockPos getOffset() {
        return this.offset;
    }

    public BlockPos2 getVelocity() {
        return this.velocity;
    }

    public Mirror getSource() {
        return this.source;
    }

    public Rotation getEffect() {
        return this.effect;
    }
    
    public String getIdentifier() {
        return this.identifier;
    }

    public boolean isIgnoreDistance() {
        return this.ignoreDistance;
    }

    public boolean isGlobal() {
        return this.global;
    }

    public boolean isRelative() {
        return this.relative;
    }

    public float getVolume() {
        return this.volume;
    }

    public long getSeed() {
        return this.seed;
    }
}
