/*
 * Mutable holder for one int, read and written through its public field.
 */
package unnamed;

public class IntBox {
    public int value;

    public IntBox(int v) {
        value = v;
    }
}
