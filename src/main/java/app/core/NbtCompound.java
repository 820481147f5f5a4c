/*
 * A named-tag compound: a map from string keys to child tags, with typed setters and lenient
 * getters that fall back to zero, empty strings, empty arrays or fresh empty containers when a key
 * is missing or holds another type. TYPE reads compounds from a binary stream as repeated type
 * byte, name and payload, ending at a zero byte; it charges an NbtAccounter and refuses nesting
 * deeper than 512. write emits the same layout. readPacked and visit stream entries to a
 * ChunkVisitor that can skip, break or halt at each entry, while CODEC bridges compounds to
 * serialization Dynamic values.
 */
package app.core;

import com.google.common.collect.Maps;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.Dynamic;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

public class NbtCompound implements Tag {
    /**
     * Decoding converts any dynamic into the NBT form and succeeds only when the result is a
     * compound; encoding simply wraps the compound.
     */
    public static final Codec<NbtCompound> CODEC = Codec.PASSTHROUGH.comapFlatMap((dynamic) -> {
        Tag tag = dynamic.convert(NbtOps.NBT_OPS).getValue();
        return tag instanceof NbtCompound compoundtag ? DataResult.success(compoundtag) : DataResult.error("Not a compound tag: " + tag);
    }, (compound) -> new Dynamic<>(NbtOps.NBT_OPS, compound));
    /**
     * Equals the flat charge made for each compound in TYPE.read.
     */
    private static final int MAX_TAG_SIZE = 384;
    private static final int MAX_LIST_SIZE = 256;
    /**
     * read, readPacked and skipPayload all consume the layout that write produces.
     */
    public static final TagType<NbtCompound> TYPE = new TagType.AbstractTagType<NbtCompound>() {
        /**
         * Reads a compound payload, charging the accounter for every entry.
         */
        @Override
        public NbtCompound read(DataInput input, int depth, NbtAccounter accounter) throws IOException {
            // Each compound is charged 384 bytes before any entry, so even an empty compound has a
            // cost.
            accounter.accountBytes(384L);
            // Depth grows by one per nested tag, so a stream nested more than 512 levels fails
            // with a runtime exception instead of recursing further.
            if (depth > 512) {
                throw new RuntimeException("Tried to read NBT tag with too high complexity, depth > 512");
            } else {
                Map<String, Tag> map = Maps.newHashMap();

                byte b0;
                // A zero type byte ends the compound; readTagType and readName do not charge the
                // accounter themselves.
                while ((b0 = NbtCompound.readTagType(input, accounter)) != 0) {
                    String s = NbtCompound.readName(input, accounter);
                    // The name cost scales with its length: a three-character key adds 224 + 48 =
                    // 272 bytes.
                    accounter.accountBytes((long)(224 + 16 * s.length()));
                    Tag tag = NbtCompound.readTag(TagTypes.fromId(b0), s, input, depth + 1, accounter);
                    // A repeated key overwrites the earlier tag and costs 288 bytes more.
                    if (map.put(s, tag) != null) {
                        accounter.accountBytes(288L);
                    }
                }

                return new NbtCompound(map);
            }
        }

        /**
         * Streams the entries from the provided input to the visitor.
         *
         * @param input NBT data input
         * @param visitor Tag visitor
         */
        @Override
        public ChunkVisitor.Result readPacked(DataInput input, ChunkVisitor visitor) throws IOException {
            byte b0;
            // The visitor is asked twice per entry: first by type alone, before the name is read,
            // then by type and name. SKIP and BREAK at either stage skip whatever of the name and
            // payload is still unread, so the stream stays aligned.
            entries:
            while ((b0 = input.readByte()) != 0) {
                TagType<?> tagtype = TagTypes.fromId(b0);
                switch (visitor.visitEntry(tagtype)) {
                    case HALT:
                        // HALT returns at once, leaving the rest of the compound unread in the
                        // input.
                        return ChunkVisitor.Result.HALT;
                    case BREAK:
                        StringTag.skipPayload(input);
                        tagtype.skipPayload(input);
                        break entries;
                    case SKIP:
                        StringTag.skipPayload(input);
                        tagtype.skipPayload(input);
                        break;
                    default:
                        String s = input.readUTF();
                        switch (visitor.visitEntry(tagtype, s)) {
                            case HALT:
                                return ChunkVisitor.Result.HALT;
                            case BREAK:
                                tagtype.skipPayload(input);
                                break entries;
                            case SKIP:
                                tagtype.skipPayload(input);
                                break;
                            default:
                                // The payload is streamed into the same visitor, and a BREAK from
                                // it also ends this compound.
                                ChunkVisitor.Result result = tagtype.readPacked(input, visitor);
                                switch (result) {
                                    case HALT:
                                        return ChunkVisitor.Result.HALT;
                                    case BREAK:
                                        break entries;
                                }
                        }
                }
            }

            // b0 is nonzero only after a break out of the loop; the remaining entries and the end
            // byte are then consumed so the caller resumes after this compound.
            if (b0 != 0) {
                while((b0 = input.readByte()) != 0) {
                    StringTag.skipPayload(input);
                    TagTypes.fromId(b0).skipPayload(input);
                }
            }

            return visitor.visitEnd();
        }

        /**
         * Skips a compound payload in the input.
         */
        @Override
        public void skipPayload(DataInput input) throws IOException {
            // Each entry is skipped as type byte, name and payload until the zero end byte.
            byte b0;
            while((b0 = input.readByte()) != 0) {
                StringTag.skipPayload(input);
                TagTypes.fromId(b0).skipPayload(input);
            }

        }

        /**
         * Gets the name of this tag/type.
         */
        @Override
        public String getName() {
            return "COMPOUND";
        }

        /**
         * Gets the pretty name of this tag/type.
         */
        @Override
        public String getTagName() {
            return "TAG_Compound";
        }
    };
    /**
     * Write and visit follow this map's iteration order, which for the default HashMap is not
     * insertion order.
     */
    private final Map<String, Tag> entries;

    /**
     * The given map is used directly, not copied, so the caller shares it.
     */
    protected NbtCompound(Map<String, Tag> entries) {
        this.entries = entries;
    }

    public NbtCompound() {
        this(Maps.newHashMap());
    }

    /**
     * Writes every entry to the specified output, followed by an end tag.
     */
    @Override
    public void write(DataOutput output) throws IOException {
        // The closing zero byte written after the entries is what TYPE.read and skipPayload stop
        // on.
        for(String s : this.entries.keySet()) {
            Tag tag = this.entries.get(s);
            writeEntry(s, tag, output);
        }

        output.writeByte(0);
    }

    public Set<String> getKeys() {
        // This is the live key set of the backing map, so removals through it remove entries.
        return this.entries.keySet();
    }

    /**
     * Gets the numerical id of this tag/type.
     */
    @Override
    public byte getId() {
        // The getters and merge test against id 10 to recognise nested compounds.
        return 10;
    }

    @Override
    public TagType<NbtCompound> getType() {
        return TYPE;
    }

    /**
     * Gets amount of distinct data stored.
     */
    public int size() {
        return this.entries.size();
    }

    @Nullable
    public Tag put(String key, Tag tag) {
        // Returns the tag that was replaced, or null if the key was new.
        return this.entries.put(key, tag);
    }

    /**
     * Assigns a tag of {@link ByteTag#valueOf(byte)} value to the specified
     * key.
     *
     *
     * @param value raw value to store for the key
     */
    public void setByte(String key, byte value) {
        this.entries.put(key, ByteTag.valueOf(value));
    }

    public void setShort(String key, short value) {
        this.entries.put(key, ShortTag.of(value));
    }

    /**
     * Assigns a tag of {@link IntTag#of(int)} value to the specified
     * key.
     *
     *
     * @param value raw value to store for the key
     */
    public void setInt(String key, int value) {
        this.entries.put(key, IntTag.of(value));
    }

    /**
     * Assigns a tag of {@link LongTag#valueOf(long)} value to the specified
     * key.
     *
     *
     * @param value raw value to store for the key
     */
    public void setLong(String key, long value) {
        this.entries.put(key, LongTag.valueOf(value));
    }

    /**
     * Assigns a tag of {@link NbtUtils#createUUID(UUID)} value to the specified
     * key.
     *
     *
     * @param value raw value to store for the key
     */
    public void setUUID(String key, UUID value) {
        this.entries.put(key, new IntArrayTag(UuidCodec.toIntArray(value)));
    }

    /**
     * Gets a raw uuid value associated with the specified key.
     */
    public UUID getUUID(String uniqueIdKey) {
        // The key must hold an IntArrayTag; a missing key or another tag type throws, so check
        // hasUUID first.
        return UuidCodec.fromIntArray(((IntArrayTag)this.get(uniqueIdKey)).getValues());
    }

    public boolean hasUUID(String key) {
        Tag tag = this.get(key);
        // Requires an int array of exactly four values.
        return tag != null && tag.getType() == IntArrayTag.TYPE && ((IntArrayTag)tag).getValues().length == 4;
    }

    public void setFloat(String key, float value) {
        this.entries.put(key, FloatTag.valueOf(value));
    }

    public void setDouble(String key, double value) {
        this.entries.put(key, DoubleTag.of(value));
    }

    public void setString(String key, String value) {
        this.entries.put(key, StringTag.of(value));
    }

    public void setByteArray(String key, byte[] value) {
        this.entries.put(key, new ByteArrayTag(value));
    }

    public void setByteList(String key, List<Byte> value) {
        this.entries.put(key, new ByteArrayTag(value));
    }

    public void setIntArray(String key, int[] value) {
        this.entries.put(key, new IntArrayTag(value));
    }

    public void setIntList(String key, List<Integer> value) {
        this.entries.put(key, new IntArrayTag(value));
    }

    public void setLongArray(String key, long[] value) {
        this.entries.put(key, new LongArrayTag(value));
    }

    public void setLongList(String key, List<Long> value) {
        this.entries.put(key, new LongArrayTag(value));
    }

    public void setBoolean(String key, boolean value) {
        this.entries.put(key, ByteTag.fromBoolean(value));
    }

    @Nullable
    public Tag get(String key) {
        return this.entries.get(key);
    }

    /**
     * Gets the id byte of the specified tag.
     */
    public byte getTagType(String key) {
        Tag tag = this.entries.get(key);
        // A missing key reports id 0, the same as the end marker.
        return tag == null ? 0 : tag.getId();
    }

    /**
     * Checks if the specified key is in this tag.
     */
    public boolean contains(String key) {
        return this.entries.containsKey(key);
    }

    /**
     * Checks if the tag associated with the specified key matches the expected type.
     * Returns true also if the type is 99 and the tag contains a number.
     */
    public boolean hasTagOfType(String key, int type) {
        // 99 is a wildcard for any numeric id from 1 to 6; for example, a tag with id 5 passes
        // hasTagOfType(key, 99) but fails hasTagOfType(key, 3).
        byte b0 = this.getTagType(key);
        if (b0 == type) {
            return true;
        } else if (type != 99) {
            return false;
        } else {
            return b0 == 1 || b0 == 2 || b0 == 3 || b0 == 4 || b0 == 5 || b0 == 6;
        }
    }

    public byte getByte(String key) {
        try {
            // Any numeric tag is converted through AbstractValue; a missing or non-numeric key, or
            // a failed cast, yields 0.
            if (this.hasTagOfType(key, 99)) {
                return ((AbstractValue)this.entries.get(key)).asByte();
            }
        } catch (ClassCastException ignored) {
        }

        return 0;
    }

    public short getShort(String key) {
        try {
            if (this.hasTagOfType(key, 99)) {
                // Same fallback rules as getByte, converted with asShort.
                return ((AbstractValue)this.entries.get(key)).asShort();
            }
        } catch (ClassCastException ignored) {
        }

        return 0;
    }

    public int getInt(String key) {
        try {
            if (this.hasTagOfType(key, 99)) {
                // Same fallback rules as getByte, converted with asInt.
                return ((AbstractValue)this.entries.get(key)).asInt();
            }
        } catch (ClassCastException ignored) {
        }

        return 0;
    }

    public long getLong(String key) {
        try {
            if (this.hasTagOfType(key, 99)) {
                // Same fallback rules as getByte, converted with asLong.
                return ((AbstractValue)this.entries.get(key)).asLong();
            }
        } catch (ClassCastException ignored) {
        }

        return 0L;
    }

    public float getFloat(String key) {
        try {
            if (this.hasTagOfType(key, 99)) {
                // Same fallback rules as getByte, converted with asFloat.
                return ((AbstractValue)this.entries.get(key)).asFloat();
            }
        } catch (ClassCastException ignored) {
        }

        return 0.0F;
    }

    public double getDouble(String key) {
        try {
            if (this.hasTagOfType(key, 99)) {
                // Same fallback rules as getByte, converted with asDouble.
                return ((AbstractValue)this.entries.get(key)).asDouble();
            }
        } catch (ClassCastException ignored) {
        }

        return 0.0D;
    }

    public String getString(String key) {
        try {
            // Only id 8 is read; anything else, including a missing key, yields an empty string.
            if (this.hasTagOfType(key, 8)) {
                return this.entries.get(key).asString();
            }
        } catch (ClassCastException ignored) {
        }

        return "";
    }

    public byte[] getByteArray(String key) {
        try {
            if (this.hasTagOfType(key, 7)) {
                // Unlike the numeric getters, a matching id with the wrong class throws a crash
                // report instead of returning the empty fallback.
                return ((ByteArrayTag)this.entries.get(key)).getBytes();
            }
        } catch (ClassCastException classcastexception) {
            throw new ReportedException(this.createCorruptTagException(key, ByteArrayTag.TYPE, classcastexception));
        }

        return new byte[0];
    }

    public int[] getIntArray(String key) {
        try {
            if (this.hasTagOfType(key, 11)) {
                return ((IntArrayTag)this.entries.get(key)).getValues();
            }
        } catch (ClassCastException classcastexception) {
            throw new ReportedException(this.createCorruptTagException(key, IntArrayTag.TYPE, classcastexception));
        }

        return new int[0];
    }

    public long[] getLongArray(String key) {
        try {
            if (this.hasTagOfType(key, 12)) {
                return ((LongArrayTag)this.entries.get(key)).getData();
            }
        } catch (ClassCastException classcastexception) {
            throw new ReportedException(this.createCorruptTagException(key, LongArrayTag.TYPE, classcastexception));
        }

        return new long[0];
    }

    public NbtCompound getCompound(String key) {
        try {
            // A missing or non-compound key gives a new empty compound that is not stored here, so
            // writes to it are lost unless it is put back.
            if (this.hasTagOfType(key, 10)) {
                return (NbtCompound)this.entries.get(key);
            }
        } catch (ClassCastException classcastexception) {
            throw new ReportedException(this.createCorruptTagException(key, TYPE, classcastexception));
        }

        return new NbtCompound();
    }

    public ListTag getList(String key, int type) {
        try {
            if (this.getTagType(key) == 9) {
                ListTag listtag = (ListTag)this.entries.get(key);
                // A non-empty list whose element type differs from type gives a new empty list; an
                // empty list is returned as stored whatever type was asked for.
                if (!listtag.isEmpty() && listtag.getElementType() != type) {
                    return new ListTag();
                }

                return listtag;
            }
        } catch (ClassCastException classcastexception) {
            throw new ReportedException(this.createCorruptTagException(key, ListTag.TYPE, classcastexception));
        }

        return new ListTag();
    }

    /**
     * {@return the boolean value associated with the specified key}
     */
    public boolean getBoolean(String key) {
        // A missing key reads as false, and any nonzero value from getByte reads as true.
        return this.getByte(key) != 0;
    }

    public void remove(String key) {
        this.entries.remove(key);
    }

    @Override
    public String toString() {
        return this.asString();
    }

    /**
     * Checks if this tag is empty.
     */
    public boolean isEmpty() {
        return this.entries.isEmpty();
    }

    private CrashReport createCorruptTagException(String key, TagType<?> expected, ClassCastException ex) {
        CrashReport crashreport = CrashReport.forThrowable(ex, "Reading NBT data");
        CrashReportCategory crashreportcategory = crashreport.addCategory("Corrupt NBT tag", 1);
        // The found type is read lazily, when the report detail is filled in.
        crashreportcategory.setDetail("Tag type found", () -> {
            return this.entries.get(key).getType().getName();
        });
        crashreportcategory.setDetail("Tag type expected", expected::getName);
        crashreportcategory.setDetail("Tag name", key);
        return crashreport;
    }

    @Override
    public NbtCompound copy() {
        // transformValues is a lazy view; copying it into a new HashMap runs Tag::copy once per
        // entry, giving a deep copy.
        Map<String, Tag> map = Maps.newHashMap(Maps.transformValues(this.entries, Tag::copy));
        return new NbtCompound(map);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            // Equality and hashCode depend only on the entries map, so compounds with the same
            // keys and equal tags are equal whatever their order.
            return other instanceof NbtCompound && Objects.equals(this.entries, ((NbtCompound)other).entries);
        }
    }

    @Override
    public int hashCode() {
        return this.entries.hashCode();
    }

    private static void writeEntry(String key, Tag tag, DataOutput output) throws IOException {
        output.writeByte(tag.getId());
        // An end tag writes only its id byte, with no name or payload.
        if (tag.getId() != 0) {
            output.writeUTF(key);
            tag.write(output);
        }

    }

    /**
     * Reads a single tag type from the input.
     */
    public static byte readTagType(DataInput input, NbtAccounter accounter) throws IOException {
        return input.readByte();
    }

    /**
     * Reads a tag name from the input.
     */
    public static String readName(DataInput input, NbtAccounter accounter) throws IOException {
        return input.readUTF();
    }

    /**
     * An IOException is wrapped with the tag's name and type into a ReportedException, so callers
     * see an unchecked failure.
     */
    public static Tag readTag(TagType<?> type, String name, DataInput input, int depth, NbtAccounter accounter) {
        try {
            return type.read(input, depth, accounter);
        } catch (IOException ioexception) {
            CrashReport crashreport = CrashReport.forThrowable(ioexception, "Loading NBT data");
            CrashReportCategory crashreportcategory = crashreport.addCategory("NBT Tag");
            crashreportcategory.setDetail("Tag name", name);
            crashreportcategory.setDetail("Tag type", type.getName());
            throw new ReportedException(crashreport);
        }
    }

    /**
     * Copies the entries of other into this tag, merging nested compounds
     * recursively and replacing any other existing entries.
     */
    public NbtCompound merge(NbtCompound other) {
        for(String s : other.entries.keySet()) {
            Tag tag = other.entries.get(s);
            if (tag.getId() == 10) {
                // When both sides hold a compound, the one stored here is merged in place, because
                // getCompound returns the stored instance; for example, {a:{x:1}} merged with
                // {a:{y:2}, b:3} becomes {a:{x:1, y:2}, b:3}.
                if (this.hasTagOfType(s, 10)) {
                    NbtCompound compoundtag = this.getCompound(s);
                    compoundtag.merge((NbtCompound)tag);
                } else {
                    this.put(s, tag.copy());
                }
            } else {
                // Non-compound values, and compounds that replace a non-compound, are copied, so
                // the two tags share no children.
                this.put(s, tag.copy());
            }
        }

        // Returns this, so merges can be chained.
        return this;
    }

    /**
     * Accepts a tag visitor of this tag.
     * @param visitor tag visitor.
     */
    @Override
    public void accept(Visitor visitor) {
        visitor.visit(this);
    }

    protected Map<String, Tag> getEntries() {
        // The view is read-only but still reflects later changes to this compound.
        return Collections.unmodifiableMap(this.entries);
    }

    /**
     * Accepts a streaming tag visitor.
     *
     * @param visitor streaming tag visitor
     */
    @Override
    public ChunkVisitor.Result visit(ChunkVisitor visitor) {
        // Mirrors TYPE.readPacked over the in-memory map; with no stream to drain, BREAK just
        // calls visitEnd and returns.
        for(Map.Entry<String, Tag> entry : this.entries.entrySet()) {
            Tag tag = entry.getValue();
            TagType<?> tagtype = tag.getType();
            switch (visitor.visitEntry(tagtype)) {
                case HALT:
                    return ChunkVisitor.Result.HALT;
                case BREAK:
                    return visitor.visitEnd();
                case SKIP:
                    break;
                default:
                    switch (visitor.visitEntry(tagtype, entry.getKey())) {
                        case HALT:
                            return ChunkVisitor.Result.HALT;
                        case BREAK:
                            return visitor.visitEnd();
                        case SKIP:
                            break;
                        default:
                            ChunkVisitor.Result result = tag.visit(visitor);
                            switch (result) {
                                case HALT:
                                    return ChunkVisitor.Result.HALT;
                                case BREAK:
                                    return visitor.visitEnd();
                            }
                    }
            }
        }

        return visitor.visitEnd();
    }
}
