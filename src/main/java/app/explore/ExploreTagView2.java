/*
 * Display contract for explore results: either a list of tags to render or an error message.
 */
package app.explore;

import java.util.List;

public interface ExploreTagView2 {
    void showCells(List<ExploreTag> tags);

    void showError(String message);
}
