/*
 * Holds an optional float interval whose two bounds are each inclusive or missing, and converts it
 * between command text such as "1..5", JSON, and value tests. parse reads text through parseNumber
 * and isNumberChar and applies a converter to each bound it finds. toJson and fromJson map ANY to
 * JSON null, equal bounds to a bare number, and anything else to an object with optional min and
 * max keys. test and testSquared check values against the stored bounds, which never change after
 * construction.
 */
package app.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.function.Function;

import javax.annotation.Nullable;

public class NumberRange
{
    /**
     * Has no bounds, so test accepts every value; toJson recognises this exact instance by
     * identity, not by its bounds.
     */
    public static final NumberRange ANY = new NumberRange((Float)null, (Float)null);
    /**
     * Thrown by parse when a '.' follows a number while decimals are not allowed.
     */
    public static final SimpleCommandExceptionType ERROR_INTS = new SimpleCommandExceptionType(new TranslatableText("argument.range.ints"));
    @Nullable
    private final Float min;
    @Nullable
    private final Float max;

    public NumberRange(@Nullable final Float min, @Nullable final Float max)
    {
        this.min = min;
        this.max = max;
    }

    public static NumberRange exactly(final float value)
    {
        return new NumberRange(value, value);
    }

    public static NumberRange between(final float min, final float max)
    {
        return new NumberRange(min, max);
    }

    public static NumberRange atLeast(final float min)
    {
        return new NumberRange(min, (Float)null);
    }

    public static NumberRange atMost(final float max)
    {
        return new NumberRange((Float)null, max);
    }

    /**
     * Both bounds are inclusive: for 2..5, test(5) is true because 5 < 5 is false, and test(6) is
     * false. When min is greater than max, the first branch rejects values between them and the
     * min check rejects values below min, so no value passes.
     */
    public boolean test(final float value)
    {
        if (this.min != null && this.max != null && this.min > this.max && this.min > value && this.max < value)
        {
            return false;
        }
        else if (this.min != null && this.min > value)
        {
            return false;
        }
        else
        {
            return this.max == null || !(this.max < value);
        }
    }

    // Compares against the squared bounds, e.g. for squared distances
    public boolean testSquared(final double value)
    {
        // Bounds are squared before comparing, so 3..5 accepts values from 9 to 25 inclusive, and
        // a min of -3 also squares to 9.
        if (this.min != null && this.max != null && this.min > this.max && this.min * this.min > value && this.max * this.max < value)
        {
            return false;
        }
        else if (this.min != null && this.min * this.min > value)
        {
            return false;
        }
        else
        {
            return this.max == null || !(this.max * this.max < value);
        }
    }

    @Nullable
    public Float getMin()
    {
        return this.min;
    }

    @Nullable
    public Float getMax()
    {
        return this.max;
    }

    /**
     * A separate range with both bounds null is not ANY, so it falls to the last branch and
     * becomes an empty object. exactly(4) gives the bare number 4, while between(1, 4) gives an
     * object with min 1 and max 4.
     */
    public JsonElement toJson()
    {
        if (this == ANY)
        {
            return JsonNull.INSTANCE;
        }
        else if (this.min != null && this.max != null && this.min.equals(this.max))
        {
            return new JsonPrimitive(this.min);
        }
        else
        {
            JsonObject jsonobject = new JsonObject();

            if (this.min != null)
            {
                jsonobject.addProperty("min", this.min);
            }

            if (this.max != null)
            {
                jsonobject.addProperty("max", this.max);
            }

            return jsonobject;
        }
    }

    /**
     * An empty object yields a new open range that has the same bounds as ANY but is not the same
     * instance.
     */
    public static NumberRange fromJson(@Nullable final JsonElement element)
    {
        if (element != null && !element.isJsonNull())
        {
            if (GsonHelper.isNumberValue(element))
            {
                float f = GsonHelper.convertToFloat(element, "value");
                return new NumberRange(f, f);
            }
            else
            {
                JsonObject jsonobject = GsonHelper.convertToJsonObject(element, "value");
                Float minValue = jsonobject.has("min") ? GsonHelper.getAsFloat(jsonobject, "min") : null;
                Float maxValue = jsonobject.has("max") ? GsonHelper.getAsFloat(jsonobject, "max") : null;
                return new NumberRange(minValue, maxValue);
            }
        }
        else
        {
            return ANY;
        }
    }

    public static NumberRange parse(final StringReader reader, final boolean allowDecimals) throws CommandSyntaxException
    {
        return parse(reader, allowDecimals, (value) ->
        {
            return value;
        });
    }

    /**
     * Accepts one number ("4" gives 4..4), two bounds ("1..5"), or one side of ".." ("..3" gives
     * null..3). The empty-range and integer errors thrown here rewind the cursor to the range's
     * start first.
     */
    public static NumberRange parse(final StringReader reader, final boolean allowDecimals, final Function<Float, Float> converter) throws CommandSyntaxException
    {
        if (!reader.canRead())
        {
            throw Range.EMPTY_EXCEPTION.createWithContext(reader);
        }
        else
        {
            int i = reader.getCursor();
            Float minValue = applyIfPresent(parseNumber(reader, allowDecimals), converter);
            Float maxValue;

            // isNumberChar stops the first number before "..", so for "1..5" the cursor rests on
            // the first '.'.
            if (reader.canRead(2) && reader.peek() == 46 && reader.peek(1) == 46)
            {
                reader.skip();
                reader.skip();
                maxValue = applyIfPresent(parseNumber(reader, allowDecimals), converter);

                if (minValue == null && maxValue == null)
                {
                    reader.setCursor(i);
                    throw Range.EMPTY_EXCEPTION.createWithContext(reader);
                }
            }
            else
            {
                // With integers only, parseNumber stops at a single '.', so "1.5" reads 1 and then
                // fails here.
                if (!allowDecimals && reader.canRead() && reader.peek() == 46)
                {
                    reader.setCursor(i);
                    throw ERROR_INTS.createWithContext(reader);
                }

                maxValue = minValue;
            }

            // Without "..", maxValue equals minValue, so this fails only when no number was read at all.
            if (minValue == null && maxValue == null)
            {
                reader.setCursor(i);
                throw Range.EMPTY_EXCEPTION.createWithContext(reader);
            }
            else
            {
                return new NumberRange(minValue, maxValue);
            }
        }
    }

    /**
     * Returns null when no character was consumed. A consumed run that is not a number, such as a
     * lone "-" or "1-2", throws with the cursor left after the run.
     */
    @Nullable
    private static Float parseNumber(final StringReader reader, final boolean allowDecimals) throws CommandSyntaxException
    {
        int i = reader.getCursor();

        while (reader.canRead() && isNumberChar(reader, allowDecimals))
        {
            reader.skip();
        }

        String s = reader.getString().substring(i, reader.getCursor());

        if (s.isEmpty())
        {
            return null;
        }
        else
        {
            try
            {
                return Float.parseFloat(s);
            }
            catch (NumberFormatException numberformatexception)
            {
                if (allowDecimals)
                {
                    throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.readerInvalidDouble().createWithContext(reader, s);
                }
                else
                {
                    throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.readerInvalidInt().createWithContext(reader, s);
                }
            }
        }
    }

    // A '.' counts as part of the number only if it doesn't start a ".." range separator
    private static boolean isNumberChar(final StringReader reader, final boolean allowDecimals)
    {
        char c = reader.peek();

        // Digits and the minus sign are always accepted, anywhere in the run.
        if ((c < 48 || c > 57) && c != 45)
        {
            if (allowDecimals && c == 46)
            {
                // In "1.5" the '.' is kept; in "1..5" it is rejected so the separator stays
                // unread.
                return !reader.canRead(2) || reader.peek(1) != 46;
            }
            else
            {
                return false;
            }
        }
        else
        {
            return true;
        }
    }

    @Nullable
    private static Float applyIfPresent(@Nullable final Float value, final Function<Float, Float> converter)
    {
        return value == null ? null : converter.apply(value);
    }
}
