/*
 * Reports the tapped icon's position, which serves as an index into MODE_ICONS.
 */
package app.booster.game.main.listener;

public interface OnImageSelectedListener {
    void onImageSelected(int position);
}
