/*
 * Stand-in for android.support.v13.app.FragmentStatePagerAdapter (support-v13, which no registry here
 * serves): a ViewPager adapter whose pages are android.app.Fragment instances. A page leaving the pager has
 * its fragment removed and its state saved; when the page comes back, getItem's new fragment starts from
 * that state. The saved states and live pages are kept across the pager's own state saving.
 */
package android.support.v13.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class FragmentStatePagerAdapter extends PagerAdapter {

    private final FragmentManager fragmentManager;
    private FragmentTransaction curTransaction;
    private final ArrayList<Fragment.SavedState> savedState = new ArrayList<>();
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    private Fragment currentPrimaryItem;

    public FragmentStatePagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    /** The fragment of the page at position; called each time that page is shown anew. */
    public abstract Fragment getItem(int position);

    @Override
    public void startUpdate(ViewGroup container) {
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (fragments.size() > position) {
            Fragment fragment = fragments.get(position);
            if (fragment != null) {
                return fragment;
            }
        }
        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }
        Fragment fragment = getItem(position);
        if (savedState.size() > position) {
            Fragment.SavedState state = savedState.get(position);
            if (state != null) {
                fragment.setInitialSavedState(state);
            }
        }
        while (fragments.size() <= position) {
            fragments.add(null);
        }
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);
        fragments.set(position, fragment);
        curTransaction.add(container.getId(), fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }
        while (savedState.size() <= position) {
            savedState.add(null);
        }
        savedState.set(position, fragment.isAdded() ? fragmentManager.saveFragmentInstanceState(fragment) : null);
        if (fragments.size() > position) {
            fragments.set(position, null);
        }
        curTransaction.remove(fragment);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != currentPrimaryItem) {
            if (currentPrimaryItem != null) {
                currentPrimaryItem.setMenuVisibility(false);
                currentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            currentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (curTransaction != null) {
            curTransaction.commitNowAllowingStateLoss();
            curTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        Bundle state = null;
        if (!savedState.isEmpty()) {
            state = new Bundle();
            state.putParcelableArray("states", savedState.toArray(new Fragment.SavedState[savedState.size()]));
        }
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (fragment != null && fragment.isAdded()) {
                if (state == null) {
                    state = new Bundle();
                }
                fragmentManager.putFragment(state, "f" + i, fragment);
            }
        }
        return state;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        if (state == null) {
            return;
        }
        Bundle bundle = (Bundle) state;
        bundle.setClassLoader(loader);
        savedState.clear();
        fragments.clear();
        Parcelable[] states = bundle.getParcelableArray("states");
        if (states != null) {
            for (Parcelable saved : states) {
                savedState.add((Fragment.SavedState) saved);
            }
        }
        for (String key : bundle.keySet()) {
            if (key.startsWith("f")) {
                int index = Integer.parseInt(key.substring(1));
                Fragment fragment = fragmentManager.getFragment(bundle, key);
                if (fragment != null) {
                    while (fragments.size() <= index) {
                        fragments.add(null);
                    }
                    fragment.setMenuVisibility(false);
                    fragments.set(index, fragment);
                }
            }
        }
    }
}
