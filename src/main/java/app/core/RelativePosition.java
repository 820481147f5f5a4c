/*
 * Handles caret-style local coordinates. parse reads three '^'-prefixed, space-separated offsets
 * from a command string, and getBlockStateAt turns them into a world position from the command
 * source's anchor and rotation. The offsets are applied along forward, up and left axes built from
 * yaw and pitch, so the same input lands in different places as the source turns. The other
 * BlockAccess methods return fixed values that ignore the source.
 */
package app.core;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Objects;

public class RelativePosition implements BlockAccess
{
    public static final char RELATIVE_PREFIX = '^';
    /**
     * Offset along the left axis; relativeY goes along up and relativeZ along forward.
     */
    private final double relativeX;
    private final double relativeY;
    private final double relativeZ;

    public RelativePosition(double relativeX, double relativeY, double relativeZ)
    {
        this.relativeX = relativeX;
        this.relativeY = relativeY;
        this.relativeZ = relativeZ;
    }

    @Override
    public Vec32 getBlockStateAt(CommandSource source)
    {
        Vec2 rotation = source.getRotation();
        Vec32 anchorPos = source.getAnchor().apply(source);
        // With rotation (0, 0): yawSin = 1, yawCos = 0, pitchSin = 0 and pitchCos = 1. So forward
        // is (0, 0, 1), up is (0, 1, 0) and left is (1, 0, 0).
        float yawSin = MathHelper.sin((rotation.y + 90.0F) * MathHelper.DEG_TO_RAD);
        float yawCos = MathHelper.cos((rotation.y + 90.0F) * MathHelper.DEG_TO_RAD);
        float pitchSin = MathHelper.sin(-rotation.x * MathHelper.DEG_TO_RAD);
        float pitchCos = MathHelper.cos(-rotation.x * MathHelper.DEG_TO_RAD);
        // Adding 90 to the negated pitch tilts the direction up by a right angle, which gives an
        // up axis at right angles to forward.
        float upPitchSin = MathHelper.sin((-rotation.x + 90.0F) * MathHelper.DEG_TO_RAD);
        float upPitchCos = MathHelper.cos((-rotation.x + 90.0F) * MathHelper.DEG_TO_RAD);
        Vec32 forward = new Vec32((double)(yawCos * pitchCos), (double)pitchSin, (double)(yawSin * pitchCos));
        Vec32 up = new Vec32((double)(yawCos * upPitchCos), (double)upPitchSin, (double)(yawSin * upPitchCos));
        // The negated cross product of forward and up gives left; in the example above, ^1 ^0 ^0
        // moves +1 on x.
        Vec32 left = forward.cross(up).scale(-1.0D);
        double offsetX = forward.x * this.relativeZ + up.x * this.relativeY + left.x * this.relativeX;
        double offsetY = forward.y * this.relativeZ + up.y * this.relativeY + left.y * this.relativeX;
        double offsetZ = forward.z * this.relativeZ + up.z * this.relativeY + left.z * this.relativeX;
        return new Vec32(anchorPos.x + offsetX, anchorPos.y + offsetY, anchorPos.z + offsetZ);
    }

    @Override
    public Vec2 getBlockEntityAt(CommandSource source)
    {
        return Vec2.ZERO;
    }

    @Override
    public boolean isClientSide()
    {
        return true;
    }

    @Override
    public boolean isDebug()
    {
        return true;
    }

    @Override
    public boolean isSneaking() { return true; }

    public static RelativePosition parse(StringReader reader) throws CommandSyntaxException
    {
        // Start of the whole argument, used to rewind the reader before each error so the error
        // context points there.
        int cursor = reader.getCursor();
        double x = parseCoordinate(reader, cursor);
        if (reader.canRead() && reader.peek() == ' ')
        {
            reader.skip();
            double y = parseCoordinate(reader, cursor);
            if (reader.canRead() && reader.peek() == ' ')
            {
                reader.skip();
                double z = parseCoordinate(reader, cursor);
                return new RelativePosition(x, y, z);
            }
            else
            {
                reader.setCursor(cursor);
                // Reached when fewer than three terms are separated by spaces.
                throw PosArgument.incompleteException.createWithContext(reader);
            }
        }
        else
        {
            reader.setCursor(cursor);
            throw PosArgument.incompleteException.createWithContext(reader);
        }
    }

    private static double parseCoordinate(StringReader reader, int start) throws CommandSyntaxException
    {
        if (!reader.canRead())
        {
            throw PosArgument.missingDoubleException.createWithContext(reader);
        }
        else if (reader.peek() != '^')
        {
            reader.setCursor(start);
            // A term without a leading '^', such as a plain number, is rejected as a mixed type.
            throw PosArgument.mixedTypeException.createWithContext(reader);
        }
        else
        {
            reader.skip();
            // A bare '^' means 0; for example, "^ ^2 ^-1.5" parses to (0, 2, -1.5).
            return reader.canRead() && reader.peek() != ' ' ? reader.readDouble() : 0.0D;
        }
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        else if (!(o instanceof RelativePosition))
        {
            return false;
        }
        else
        {
            RelativePosition other = (RelativePosition)o;
            // Exact double comparison of the three offsets; hashCode combines the same three
            // fields.
            return this.relativeX == other.relativeX && this.relativeY == other.relativeY && this.relativeZ == other.relativeZ;
        }
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(this.relativeX, this.relativeY, this.relativeZ);
    }
}
