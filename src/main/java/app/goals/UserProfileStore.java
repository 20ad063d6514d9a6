/*
 * Contract for a persisted profile made of a list of goal types, a name and an integer version,
 * plus listeners registered for a no-argument change callback.
 */
package app.goals;

import goal.GoalType;

import java.util.List;

public interface UserProfileStore {

    void addChangeListener(UserProfileStore.ChangeListener changeListener);

    void saveItems(List<? extends GoalType> items);

    List<GoalType> getItems();

    public String getName();

    public void setName(String name);

    public int getVersion();

    public void setVersion(int version);

    public interface ChangeListener {

        void onChanged();
    }

}
