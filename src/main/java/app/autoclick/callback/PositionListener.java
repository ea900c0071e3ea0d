/*
 * Single-method callback that receives an index together with a position value.
 */
package app.autoclick.callback;

public interface PositionListener {

    public void onPositionChanged(int index, int position);

}
