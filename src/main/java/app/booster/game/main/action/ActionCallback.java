/*
 * Callback that takes a result object and an integer id for an edit.
 */
package app.booster.game.main.action;

public interface ActionCallback {
    void onEditRequested(Object result, int id);
}
