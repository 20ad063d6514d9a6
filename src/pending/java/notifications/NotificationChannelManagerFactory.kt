package notifications

import com.ralvalor.flow.app.FlowApp

internal class NotificationChannelManagerFactory {

    fun create(): NotificationChannelManager = ChannelRegistrar(FlowApp.graph.context)
}
