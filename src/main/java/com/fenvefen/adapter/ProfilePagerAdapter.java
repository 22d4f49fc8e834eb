/*
 * Supplies two profile tabs to a MyViewPager: position 0 is a ProfileFeedFragment and position 1 a
 * ProfileVideoFragment, and both receive the profile's userId in their arguments.
 * FragmentStatePagerAdapter creates the pages through getItem and calls setPrimaryItem as the
 * current page settles. At that point this adapter passes the current page's view to the pager
 * through setCurrentView, once for each newly selected page.
 */
package com.fenvefen.adapter;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.fragments.ProfileFeedFragment;
import app.fragments.ProfileVideoFragment;

import com.fenvefen.util.MyViewPager;

public class ProfilePagerAdapter extends FragmentStatePagerAdapter {

    private int pageCount;
    private Bundle pageArgs;
    /**
     * -1 means no page view has been handed over yet, so the first page that settles with a view
     * always passes the check.
     */
    private int selectedPage = -1;

    public ProfilePagerAdapter(FragmentManager fm, int pageCount, int userId) {
        super(fm);
        this.pageCount = pageCount;

        // A single Bundle holding userId is built here and set as the arguments of every fragment
        // getItem creates.
        pageArgs = new Bundle();
        pageArgs.putInt("userId", userId);
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // setPrimaryItem runs repeatedly for the page already shown, so repeat calls return before
        // doing any work.
        if (position == selectedPage)
            return;
        final Fragment fragment = (Fragment) object;
        // The container must be a MyViewPager, or this cast throws.
        final MyViewPager pager = (MyViewPager) container;
        // hand the pager the view of the newly shown page
        if (fragment != null && fragment.getView() != null) {
            // selectedPage is set only once getView() is non-null, so a later call for the same
            // position tries again.
            selectedPage = position;
            pager.setCurrentView(fragment.getView());
        }
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new ProfileFeedFragment();
                break;
            case 1:
                fragment = new ProfileVideoFragment();
                break;
            // Only positions 0 and 1 produce a fragment; any other position returns null.
            default:
                return null;
        }
        fragment.setArguments(pageArgs);
        return fragment;
    }

}
