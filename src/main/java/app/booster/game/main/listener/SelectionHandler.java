/*
 * Marks a position as selected, as when the edit screen preselects a mode's icon.
 */
package app.booster.game.main.listener;

public interface SelectionHandler {
    void setSelectedPosition(int position);
}
