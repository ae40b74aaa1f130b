/*
 * Contract for reading, saving and clearing a stored consent Agreement.
 */
package pl.zenteno.android.rodo;

public interface AgreementStore {
    void clearData();

    Agreement readAgreement();

    void saveAgreement(Agreement agreement);
}
