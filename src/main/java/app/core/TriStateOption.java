/*
 * Cycling option with three positions in fixed order: index 0 means default, 1 means true and 2
 * means false. OPTION_KEYS and OPTION_LABELS are parallel arrays matched by that index. The
 * display name comes from OptionLabels for these three indices and from the superclass for any
 * other index.
 */
package app.core;

public class TriStateOption extends CyclingOption 
{
    public static final String[] OPTION_KEYS = new String[]{"default", "true", "false"};
    public static final String[] OPTION_LABELS = new String[]{"Default", "ON", "OFF"};

    public TriStateOption(String key, String desc, int defaultIndex) 
    {
        super(key, OPTION_KEYS, desc, OPTION_LABELS, defaultIndex);
    }

    @Override
    public String getDisplayName() 
    {
        String answer;
        if (isDefault()) 
        {
            answer = OptionLabels.defaultLabel();
        } 
        else if (isTrue()) 
        {
            answer = OptionLabels.onLabel();
        }
        else if (isFalse()) 
        {
            answer = OptionLabels.offLabel();
        }
        else 
        {
            answer = super.getDisplayName();
        }
        return answer;
    }

    public boolean isDefault() 
    {
        return getIndex() == 0;
    }

    public boolean isTrue() 
    {
        return getIndex() == 1;
    }

    public boolean isFalse() 
    {
        return getIndex() == 2;
    }
}
