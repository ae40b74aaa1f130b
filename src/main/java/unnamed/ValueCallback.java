/*
 * Callback that receives an IndexedValue through its single onValue method.
 */
package unnamed;

public interface ValueCallback {
    public void onValue(IndexedValue value);
}
