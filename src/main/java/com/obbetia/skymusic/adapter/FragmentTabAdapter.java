/*
 * Keeps one fragment from a list visible inside a container view and switches it when a radio
 * group's checked button changes. The position of the checked button among the group's children
 * picks the fragment at the same list index. Each switch runs one fragment transaction: it hides
 * the current fragment, adds the target the first time, shows it and commits. mCurFragmentId
 * carries the shown index from one switch to the next.
 */
package com.obbetia.skymusic.adapter;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import java.util.ArrayList;

public class FragmentTabAdapter implements RadioGroup.OnCheckedChangeListener {

    private Activity mFragmentActivity = null;
    private RadioGroup mRadioGroup = null;
    private int mContentLayout = -1;
    private FragmentManager mFragmentManager = null;
    /**
     * Holds the latest transaction; each showFragment call replaces it with a new one.
     */
    private FragmentTransaction mFragmentTransaction = null;
    private ArrayList<Fragment> mFragmentTabList = null; // 用于让调用者传进Fragment 
    /**
     * Index of the fragment now shown; -1 until the first showFragment call passes its range
     * check.
     */
    private int mCurFragmentId = -1;

    public FragmentTabAdapter(Activity activity, RadioGroup rgs,
            ArrayList<Fragment> fragmentlist, int content_layout) {
        mFragmentActivity = activity;
        mRadioGroup = rgs;
        mFragmentTabList = fragmentlist;
        mContentLayout = content_layout;

        if (null != mRadioGroup) {
            // A null group is allowed; fragments can then only be switched through showFragment.
            mRadioGroup.setOnCheckedChangeListener(this);
        }

        // 默认显示第一页
        showFragment(0);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Matches by child position, not by view id, so the group's button order must follow the
        // list order. For example, checking the second child shows list index 1.
        int count = mRadioGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = mRadioGroup.getChildAt(i);
            if (v.getId() == checkedId) {
                showFragment(i);
            }
        }
    }

    // define a method that, according to the position of the page,
    // displays the specific fragment
    public void showFragment(int showid) {
        // A null list or an out-of-range index returns without opening a transaction or changing
        // the current index; for example, showid 2 on a two-item list does nothing.
        if (mFragmentTabList == null
                || (showid < 0 || showid >= mFragmentTabList.size()))
            return;

        mFragmentTransaction = beginTransaction(showid);
        Fragment curFragment = null;
        Fragment fragment = null;
        // Before the first switch there is no current fragment to hide.
        if (mCurFragmentId > -1) {
            curFragment = mFragmentTabList.get(mCurFragmentId);
        }
        fragment = mFragmentTabList.get(showid);
        if (curFragment != null) {
            mFragmentTransaction.hide(curFragment);
        }
        // A fragment is added to the container only the first time. Later switches just hide and
        // show it, so it stays attached.
        if (!fragment.isAdded()) {
            mFragmentTransaction.add(mContentLayout, fragment);
        }
        mFragmentTransaction.show(fragment);
        // Records the new index before the commit, so the next call hides this fragment.
        showTab(showid);
        commitTransaction(mFragmentTransaction);
    }

    public void notifyData() {
        if (mCurFragmentId > -1) {
            int size = mFragmentTabList.size();
        }
    }

    // records the tab that is now shown
    private void showTab(int showid) {
        for (int i = 0; i < mFragmentTabList.size(); i++) {
            Fragment fragment = mFragmentTabList.get(i);
        }
        mCurFragmentId = showid;
    }

    private FragmentTransaction beginTransaction(int showid) {
        mFragmentManager = mFragmentActivity.getFragmentManager();
        return mFragmentManager.beginTransaction();
    }

    private void commitTransaction(FragmentTransaction ft) {
        // commit schedules the transaction to run later on the main thread; it is not applied at
        // once.
        ft.commit();
    }
}
