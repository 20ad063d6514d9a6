/*
 * Keeps a user's ordered goal list, a started-session counter, a rating counter, a name and a
 * version number in SharedPreferences. The constructor loads the stored state once. Setters change
 * the in-memory fields, then write them all back in one asynchronous edit. Goals are stored as a
 * JSON array of keys. On load, unknown keys are dropped and missing goal types are appended, so
 * the list covers every type.
 */
package app.goals

import android.content.SharedPreferences
import goal.GoalType
import org.json.JSONArray

class GoalPreferencesStore(private val preferences: SharedPreferences) : UserProfileStore {

    private var goals: List<GoalType> = emptyList()
    private var startedSessionNumber: Int = 0
    private var ratingNumber: Int = 0
    private var username: String? = null
    private val listeners = mutableSetOf<UserProfileStore.ChangeListener>()

    init {
        loadPreferences()
    }

    private fun loadPreferences() {
        // The default "[]" gives an empty list, and then every goal type is appended in
        // declaration order.
        val loadedGoals = JSONArray(preferences.getString(KEY_GOALS, "[]")).let {
            mutableListOf<GoalType>().apply {
                for (index in 0 until it.length()) {
                    it.getString(index)
                        .takeIf { GoalType.values().map { it.key }.contains(it) }
                        ?.let { add(GoalType.fromKey(it)) }
                }
            }
        }
        // Append any goal types missing from the stored order
        GoalType.values().toList().let {
            if (loadedGoals.size != it.size) {
                // Each type not already present is appended after the stored ones, in enum
                // declaration order.
                for (it2 in it) {
                    if (!loadedGoals.contains(it2)) {
                        loadedGoals.add(it2)
                    }
                }
            }
        }
        goals = loadedGoals
        startedSessionNumber = preferences.getInt(KEY_STARTED_SESSION_NUMBER, 0)
        username = preferences.getString(KEY_USERNAME, null)
    }

    private fun savePreferences() {
        JSONArray(goals.map {it.key}).let {
            preferences
                .edit()
                .putString(KEY_GOALS, it.toString())
                .putInt(KEY_STARTED_SESSION_NUMBER, startedSessionNumber)
                .putInt(KEY_RATING_NUMBER, ratingNumber)
                .apply {
                    // A null name is not written, so any name already stored is kept.
                    username?.let { putString(KEY_USERNAME, it) }
                }
                .apply()
        }
    }

    override fun getItems(): List<GoalType> = goals

    override fun saveItems(goals: List<GoalType>) {
        // Together, the two checks require a permutation of all goal types. containsAll rules out
        // missing types, and the size check then rules out duplicates. For example, with three
        // types, [A, A, B, C] passes the first check but has four entries and fails the second.
        if (!goals.containsAll(GoalType.values().toList())) {
            throw IllegalStateException("All goals are not contained. List of Goals must contains all this values ${GoalType.values()}")
        }

        if (goals.size != GoalType.values().toList().size) {
            throw IllegalStateException("Duplicate goals detected")
        }

        this.goals = goals
        savePreferences()
        // Listeners run only after the new order is in memory and saved. Name changes do not
        // notify them.
        listeners.forEach { it.onChanged() }
    }

    override fun setVersion(version: Int) {
        // Written in its own edit, separately from the other fields.
        preferences.edit()
            .putInt(KEY_NUMBER_FLOW_STATE_REACHED, version)
            .apply()
    }

    override fun getVersion(): Int {
        return preferences.getInt(KEY_NUMBER_FLOW_STATE_REACHED, 0)
    }

    override fun setName(name: String) {
        username = name
        savePreferences()
    }

    override fun getName(): String?  = username

    override fun addChangeListener(onGoalPreferencesListener: UserProfileStore.ChangeListener) {
        // The set keeps a listener that is added twice registered only once.
        listeners += onGoalPreferencesListener
    }

    companion object {
        private const val KEY_NUMBER_FLOW_STATE_REACHED = "number_flow_state_reached"
        private const val KEY_GOALS = "goals_preferences"
        private const val KEY_USERNAME = "username"
        private const val KEY_STARTED_SESSION_NUMBER = "started_session_number"
        private const val KEY_RATING_NUMBER = "rating_number"
    }

}
