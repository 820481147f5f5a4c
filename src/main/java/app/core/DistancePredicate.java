/*
 * Tests whether the offset between two points falls inside five distance ranges. These are the
 * absolute differences on x, y and z, the horizontal distance in the x–z plane, and the full 3D
 * distance. Every range defaults to ANY, and each factory sets just one of them. fromJson and
 * toJson map the same five ranges to and from a JSON object: a missing or null element reads as
 * DEFAULT, and DEFAULT writes back as JSON null.
 */
package app.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import javax.annotation.Nullable;

public class DistancePredicate
{
    /**
     * The no-constraint instance. toJson recognises it by identity, so a separate all-ANY instance
     * serialises as a full object rather than null.
     */
    public static final DistancePredicate DEFAULT = new DistancePredicate(Range.DoubleRange.ANY, Range.DoubleRange.ANY,
            Range.DoubleRange.ANY, Range.DoubleRange.ANY, Range.DoubleRange.ANY);
    private final Range.DoubleRange x;
    private final Range.DoubleRange y;
    private final Range.DoubleRange z;
    private final Range.DoubleRange horizontal;
    private final Range.DoubleRange absolute;

    /**
     * dis1 is the horizontal range and dis2 the absolute range.
     */
    public DistancePredicate(Range.DoubleRange x, Range.DoubleRange y, Range.DoubleRange z, Range.DoubleRange dis1, Range.DoubleRange dis2)
    {
        this.x = x;
        this.y = y;
        this.z = z;
        this.horizontal = dis1;
        this.absolute = dis2;
    }

    public static DistancePredicate ofHorizontal(Range.DoubleRange horizontal)
    {
        return new DistancePredicate(Range.DoubleRange.ANY, Range.DoubleRange.ANY, Range.DoubleRange.ANY, horizontal, Range.DoubleRange.ANY);
    }

    public static DistancePredicate ofY(Range.DoubleRange y)
    {
        return new DistancePredicate(Range.DoubleRange.ANY, y, Range.DoubleRange.ANY, Range.DoubleRange.ANY, Range.DoubleRange.ANY);
    }

    public static DistancePredicate ofAbsolute(Range.DoubleRange absolute)
    {
        return new DistancePredicate(Range.DoubleRange.ANY, Range.DoubleRange.ANY, Range.DoubleRange.ANY, Range.DoubleRange.ANY, absolute);
    }

    public boolean isWithin(double x1, double y1, double z1, double x2, double y2, double z2)
    {
        // Differences are narrowed to float before the checks, so every range is tested at float
        // precision.
        float dx = (float)(x1 - x2);
        float dy = (float)(y1 - y2);
        float dz = (float)(z1 - z2);

        // The axis checks use absolute differences, so a range of 0 to 3 on x accepts points 3
        // ahead and 3 behind.
        if (this.x.contains(MathHelper.abs(dx)) && this.y.contains(MathHelper.abs(dy)) && this.z.contains(MathHelper.abs(dz)))
        {
            // Compares the squared length to avoid a square root; for example, dx 3 and dz 4 give
            // 25, which matches a horizontal distance of 5.
            if (!this.horizontal.containsSquared(dx * dx + dz * dz))
            {
                return false;
            }
            else
            {
                // The absolute distance includes dy and is only checked after the horizontal range
                // passes.
                return this.absolute.containsSquared(dx * dx + dy * dy + dz * dz);
            }
        }
        else
        {
            return false;
        }
    }

    public static DistancePredicate fromJson(@Nullable JsonElement element)
    {
        if (element != null && !element.isJsonNull())
        {
            // Non-object input goes through convertToJsonObject under the name distance. Absent
            // keys reach DoubleRange.fromJson as null.
            JsonObject jsonobject = GsonHelper.convertToJsonObject(element, "distance");
            Range.DoubleRange xRange = Range.DoubleRange.fromJson(jsonobject.get("x"));
            Range.DoubleRange yRange = Range.DoubleRange.fromJson(jsonobject.get("y"));
            Range.DoubleRange zRange = Range.DoubleRange.fromJson(jsonobject.get("z"));
            Range.DoubleRange horizontalRange = Range.DoubleRange.fromJson(jsonobject.get("horizontal"));
            Range.DoubleRange absoluteRange = Range.DoubleRange.fromJson(jsonobject.get("absolute"));
            return new DistancePredicate(xRange, yRange, zRange, horizontalRange, absoluteRange);
        }
        else
        {
            return DEFAULT;
        }
    }

    public JsonElement toJson()
    {
        if (this == DEFAULT)
        {
            return JsonNull.INSTANCE;
        }
        else
        {
            JsonObject jsonobject = new JsonObject();
            jsonobject.add("x", this.x.toJson());
            jsonobject.add("y", this.y.toJson());
            jsonobject.add("z", this.z.toJson());
            jsonobject.add("horizontal", this.horizontal.toJson());
            jsonobject.add("absolute", this.absolute.toJson());
            return jsonobject;
        }
    }
}
