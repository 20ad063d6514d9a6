/*
 * Builds the reminder prompt manager from the app-wide dependency graph, passing in its reminder
 * and days-counter managers; each call creates a new instance with its own dismissed flag.
 */
package dailyreminder;

import app.container.AppContainer;

import com.ralvalor.flow.app.FlowApp;

public final class DisplayDailyReminderScreenManagerFactory {
    public final DisplayDailyReminderScreenManager createPromptManager() {
        AppContainer baseAppContainer = FlowApp.Companion.getGraph();
        return (DisplayDailyReminderScreenManager) new DisplayDailyReminderScreenManagerImpl(baseAppContainer.getReminderManager(), baseAppContainer.getDaysCounterManager());
    }
}
