/*
 * Single callback that receives the position of the selected channel.
 */
package channel;

/**
 * Told by a channel page when a channel (page) is selected.
 */
public interface ChannelConfig {
    void onChannelSelected(int position);
}
