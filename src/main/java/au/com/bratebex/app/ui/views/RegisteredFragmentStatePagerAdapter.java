package au.com.bratebex.app.ui.views;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Implementation of {@link android.support.v4.app.FragmentStatePagerAdapter} which keeps track of the
 * fragments currently instantiated by the <code>ViewPager</code>, so they can be looked up by position.
 */
public abstract class RegisteredFragmentStatePagerAdapter<MyFragment extends Fragment> extends FragmentStatePagerAdapter {

    protected ArrayList<MyFragment> fragments;

    public RegisteredFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
        fragments = new ArrayList<>();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Pads with nulls so set() at this position cannot go out of range when positions are
        // instantiated out of order.
        while (fragments.size() <= position) {
            fragments.add(null);
        }
        fragments.set(position, (MyFragment) fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Clears the slot but keeps the list size, so later positions keep their indices.
        fragments.set(position, null);
        super.destroyItem(container, position, object);
    }

    /**
     * Returns the fragment registered at the given position, or null if none is instantiated there.
     *
     * @param position
     * @return
     */
    public MyFragment getRegisteredFragment(int position) {
        // Out-of-range positions, including negative ones, give null instead of throwing.
        return position >= 0 && position < fragments.size() ? fragments.get(position) : null;
    }
}
