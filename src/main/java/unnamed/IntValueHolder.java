/*
 * Holder for one int that is set once in the constructor.
 */
package unnamed;

public class IntValueHolder {
    private int value;

    public IntValueHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
