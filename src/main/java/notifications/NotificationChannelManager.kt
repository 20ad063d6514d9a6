package notifications

internal interface NotificationChannelManager {

    /**
     * Registers the channel of [channelType] (from API 26) and returns its id.
     */
    fun createChannel(channelType: ChannelType): String
}
