package whatsnew

import app.whatsnew.WhatsNewStrategy
import com.ralvalor.flow.app.FlowApp

class WhatsNewStrategyFactory {

    fun create(): WhatsNewStrategy = WhatsNewStrategy(FlowApp.graph.context)
}
