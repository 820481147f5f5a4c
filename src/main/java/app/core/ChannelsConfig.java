/*
 * Holds a list of channel names that Gson reads and writes under the JSON key "channels", with
 * equality and hashing based only on that list.
 */
package app.core;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class ChannelsConfig extends AbstractMarker {
    @SerializedName("channels")
    private final List<String> channels;

    public ChannelsConfig(List<String> channels) {
        this.channels = channels;
    }

    public List<String> getChannels() {
        return this.channels;
    }

    @Override
    public String toString() {
        return "rB(a=" + this.getChannels() + ")";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ChannelsConfig)) return false;
        ChannelsConfig other = (ChannelsConfig)o;
        // The reverse canEqual check keeps equals symmetric if a subclass narrows equality.
        if (!other.canEqual(this)) return false;
        List thisChannels = this.getChannels();
        List otherChannels = other.getChannels();
        if (thisChannels == null ? otherChannels == null : thisChannels.equals(otherChannels)) return true;
        return false;
    }

    protected boolean canEqual(Object other) {
        return other instanceof ChannelsConfig;
    }

    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        List channelList = this.getChannels();
        // A null list hashes to a fixed 43, so a config with no list gives 1 * 59 + 43 = 102.
        result = result * PRIME + (channelList == null ? 43 : channelList.hashCode());
        return result;
    }
}
