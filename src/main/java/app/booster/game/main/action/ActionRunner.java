package app.booster.game.main.action;

/**
 * Runs an action at once; it hands on no result or id.
 */
public class ActionRunner {

    public static void run(ActionCallback callback) {
        callback.onEditRequested(null, 0);
    }
}
