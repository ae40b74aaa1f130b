/*
 * Implemented by pages that MainPagerAdapter hands its saved Bundle to.
 */
package unnamed;

import android.os.Bundle;

public interface StateRestorable {
    void restoreState(Bundle state);
}
