/*
 * Lists the three tabs the home screen can select, the values passed to onTabSelected.
 */
package home;

public enum HomeTab {
    MOODS,
    DISCOVERY,
    PROFILE
}
