/*
 * Supplies the four pages of the main pager and pushes a saved Bundle into pages that implement
 * StateRestorable. setSavedState stores the bundle and calls notifyDataSetChanged, which makes the
 * pager call getItemPosition for each live page. That hook hands the bundle to the page and keeps
 * the default position result.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import pl.pelnebex.speedometer.fragments.HistoryFragment;
import pl.pelnebex.speedometer.fragments.HudFragment;
import pl.pelnebex.speedometer.fragments.MeasureFragment;
import pl.pelnebex.speedometer.fragments.SettingsFragment;

public class MainPagerAdapter extends FragmentStatePagerAdapter {

    private Bundle savedState;

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new MeasureFragment();
            case 1:
                return new HistoryFragment();
            case 2:
                return new SettingsFragment();
            case 3:
                return new HudFragment();
        }
        // Positions outside 0 to 3 get an empty Fragment.
        return new Fragment();
    }

    @Override
    public int getCount() {
        return 4;
    }

    public void setSavedState(Bundle savedState) {
        this.savedState = savedState;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // A page receives null here if setSavedState was never called.
        if (object instanceof StateRestorable) {
            ((StateRestorable)object).restoreState(savedState);
        }
        return super.getItemPosition(object);
    }
}
