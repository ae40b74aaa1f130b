/*
 * Pairs an int index with a boxed Integer value, which defaults to 0.
 */
package unnamed;

public class IndexedValue {
    public int index;
    public Integer value;

    public IndexedValue(int i, int val) {
        index = i;
        value = val;
    }

    public IndexedValue(int i) {
        index = i;
        value = 0;
    }
}
