package app.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import org.junit.jupiter.api.Test;

class ValueTypesTest {
    @Test
    void positionsAndTagsRoundTrip() throws Exception {
        // A block position packs into a long and back, and moves by a direction's step.
        BlockPos pos = new BlockPos(-5, 70, 1234);
        assertEquals(pos, BlockPos.of(pos.asLong()));
        assertEquals(new BlockPos(-5, 71, 1234), pos.above());
        assertEquals(new BlockPos(-4, 70, 1234), pos.relative(Direction.EAST));
        assertSame(Direction.WEST, Direction.EAST.getOpposite());
        assertEquals(4, SectionPos.blockToSectionCoord(70));
        assertEquals(3, MathHelper.clamp(5, 0, 3));

        // A compound tag survives being written and read as NBT.
        NbtCompound tag = new NbtCompound();
        tag.putInt("Count", 3);
        tag.putString("Name", "stone");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        NbtIo.write(tag, (DataOutput) new DataOutputStream(bytes));
        NbtCompound back = NbtIo.read((DataInput) new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        assertEquals(3, back.getInt("Count"));
        assertEquals("stone", back.getString("Name"));

        // Text tags parse into the same values.
        NbtCompound parsed = TagParser.parseTag("{Count:3,Name:\"stone\"}");
        assertEquals(3, parsed.getInt("Count"));
        assertEquals("stone", parsed.getString("Name"));
    }
}
