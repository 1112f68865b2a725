/*
 * Callback interface that reports a single item position as an Integer.
 */
package app.callback;

public interface PositionListener {
    void ItemPosition(Integer position);
}
