/*
 * Single-method callback interface; implementers decide what clearTargets does when it is invoked.
 */
package app.autoclick.callback;

public interface ClearListener {

    public void clearTargets();

}
