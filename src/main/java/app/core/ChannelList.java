/*
 * Wraps a list of channel names that Gson serializes under the key "channels"; the explicit
 * toString replaces Lombok's with a compact form.
 */
package app.core;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

@Data
public final class ChannelList extends AbstractMarker {
  @SerializedName("channels")
  private final List<String> channels;

  public ChannelList(List<String> channels) { this.channels = channels; }
  public List<String> getChannels() { return this.channels; }

  @Override
  public String toString() {
    return "dc(a=" + getChannels() + ")";
  }
}
