/*
 * Shows (Int, String) pairs in a RecyclerView, inflating one layout per row and binding both
 * values into its DailyReminderPopupTabIemView.
 */
package reminder.popup.tabs

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import com.ralvalor.flow.R
import com.ralvalor.flow.daily_reminder_popup.DailyReminderPopupTabIemView

class DailyReminderTabAdapter() : ListDelegationAdapter<List<Pair<Int, String>>>() {

    init {
        delegatesManager.addDelegate(generateDelegate())
    }

    private fun generateDelegate(): AdapterDelegate<List<Pair<Int, String>>> =

        adapterDelegate<Pair<Int, String>, Pair<Int, String>>(R.layout.daily_reminder_popup_tab_adapter) {

            // The cast throws if the layout's root view is a different type.
            val dailyReminderView = itemView as DailyReminderPopupTabIemView

            bind {
                dailyReminderView.setContent(item.first, item.second)
            }
        }

    /**
     * Converts the map in its iteration order, replaces every item, and redraws all rows instead
     * of computing a diff.
     */
    fun setItems(items: Map<Int, String>) {
        setItems(items.toList())
        notifyDataSetChanged()
    }
}
