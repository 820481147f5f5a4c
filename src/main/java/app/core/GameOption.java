/*
 * Holds one configurable option whose value is chosen from a fixed list of allowed strings.
 * setValue, nextValue, previousValue and setProgress move the value within that list, either
 * cycling with wrap-around or mapping a 0 to 1 slider position to an index. getProgress maps the
 * index back to that scale. Display names, values and comments go through GameSettings.translate,
 * with keys built from the option name and the raw text as the second argument. The lock,
 * hidden-value, value-comment and extra-info hooks default to unlocked, not hidden, empty and
 * null.
 */
package app.core;

import java.util.Arrays;
import java.util.List;

public abstract class GameOption
{
    private String name = null;
    private String comment = null;
    private String value = null;
    private String[] values = null;
    private String defaultValue = null;
    /**
     * Null until a path is given; addPaths creates the array on demand.
     */
    private String[] paths = null;
    private boolean visible = true;
    private boolean enabled = true;
    public static final String FORMAT_GREEN = "\u00a7a";
    public static final String FORMAT_RED = "\u00a7c";
    public static final String FORMAT_BLUE = "\u00a79";

    /**
     * A null path leaves paths null rather than empty. The value is stored as given; if it is not
     * in values, the cycling and progress methods treat it as unknown.
     */
    public GameOption(String name, String comment, String value, String[] values, String defVal, String path)
    {
        this.name = name;
        this.comment = comment;
        this.value = value;
        this.values = values;
        this.defaultValue = defVal;

        if (path != null)
        {
            this.paths = new String[]{path};
        }
    }

    public String getName()
    {
        return this.name;
    }

    public String getComment()
    {
        return this.comment;
    }

    public String getFormattedComment()
    {
        String s = this.comment;
        // The cleaned comment is passed as the second argument to translate, under the key
        // option.<name>.comment.
        s = Feature2.removePrefix(Feature2.getTextComponent(s), "//");
        return GameSettings.translate("option." + this.getName() + ".comment", s);
    }

    public void setComment(String comment)
    {
        this.comment = comment;
    }

    public String getValue()
    {
        return this.value;
    }

    public boolean setValue(String value)
    {
        // Only strings found in values are accepted. A rejected value leaves the current one
        // unchanged and returns false.
        int i = indexOf(value, this.values);

        if (i < 0)
        {
            return false;
        }
        else
        {
            this.value = value;
            return true;
        }
    }

    public String getDefaultValue()
    {
        return this.defaultValue;
    }

    public void resetToDefault()
    {
        this.value = this.defaultValue;
    }

    public void nextValue()
    {
        int i = indexOf(this.value, this.values);

        if (i >= 0)
        {
            // Wraps from the last value to the first: with values {a,b,c} and c current, (2+1)%3 =
            // 0 selects a. A current value outside the list is left unchanged.
            int j = (i + 1) % this.values.length;
            this.value = this.values[j];
        }
    }

    public void previousValue()
    {
        int i = indexOf(this.value, this.values);

        if (i >= 0)
        {
            // Adding the length before the modulo keeps the index non-negative: with a current,
            // (0-1+3)%3 = 2 selects c.
            int j = (i - 1 + this.values.length) % this.values.length;
            this.value = this.values[j];
        }
    }

    private static int indexOf(String str, String[] strs)
    {
        // Linear search that returns the first match, so duplicates resolve to their earliest
        // index; returns -1 when the string is absent.
        for (int i = 0; i < strs.length; ++i)
        {
            String s = strs[i];

            if (s.equals(str))
            {
                return i;
            }
        }

        return -1;
    }

    public String[] getPaths()
    {
        return this.paths;
    }

    public void addPaths(String[] paths)
    {
        if (this.paths == null)
        {
            this.paths = new String[0];
        }

        // Paths already held before this call are skipped; the rest are appended in argument
        // order.
        List<String> list = Arrays.asList(this.paths);

        for (int i = 0; i < paths.length; ++i)
        {
            String s = paths[i];

            if (!list.contains(s))
            {
                this.paths = Feature2.append(this.paths, s);
            }
        }
    }

    public boolean isVisible()
    {
        return this.visible;
    }

    public void setVisible(boolean visible)
    {
        this.visible = visible;
    }

    public boolean isModified()
    {
        return !Feature2.areEqual(this.value, this.defaultValue);
    }

    public boolean isEnabled()
    {
        return this.enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public boolean hasValue(String val)
    {
        return indexOf(val, this.values) >= 0;
    }

    public String getDisplayName()
    {
        return GameSettings.translate("option." + this.name, this.name);
    }

    public String getDisplayValue(String val)
    {
        return GameSettings.translate("value." + this.name + "." + val, val);
    }

    public String getValueComment(String val)
    {
        return "";
    }

    public boolean isHiddenValue(String val)
    {
        return false;
    }

    public boolean isLocked()
    {
        return false;
    }

    public boolean isValueLocked(String val)
    {
        return false;
    }

    public String getExtraInfo()
    {
        return null;
    }

    public String[] getValues()
    {
        // Returns a copy, so callers cannot change the allowed list.
        return this.values.clone();
    }

    public float getProgress()
    {
        // With zero or one values there is nothing to span, so progress is 0, which also avoids
        // dividing by zero.
        if (this.values.length <= 1)
        {
            return 0.0F;
        }
        else
        {
            int i = indexOf(this.value, this.values);

            if (i < 0)
            {
                return 0.0F;
            }
            else
            {
                float f = (float)i;
                // Progress is the index over the last index: with 5 values, index 2 gives 2/4 =
                // 0.5.
                f /= (float)(this.values.length - 1);
                return f;
            }
        }
    }

    public void setProgress(float progress)
    {
        if (this.values.length > 1)
        {
            progress = Feature2.clamp(progress, 0.0F, 1.0F);
            float f = progress * (float)(this.values.length - 1);
            // Picks the nearest index after clamping: with 5 values, 0.6 gives 2.4, which selects
            // index 2. This bypasses setValue but always lands on a listed value.
            int i = Math.round(f);
            this.value = this.values[i];
        }
    }

    @Override
    public String toString()
    {
        return this.name + ", value: " + this.value + ", valueDefault: " + this.defaultValue + ", paths: " + Feature2.arrayToString(this.paths);
    }
}
