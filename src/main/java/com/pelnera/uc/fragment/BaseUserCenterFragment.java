package com.pelnera.uc.fragment;

import android.app.Fragment;

/**
 * Base of the user-center screens. Each screen sets the string id of its header title; 0 means no
 * title.
 */
public class BaseUserCenterFragment extends Fragment {

    private int mFragmentTitleResID = 0;

    public BaseUserCenterFragment() {
        super();
    }

    public void setFragmentTitleResID(int fragmentTitleResID) {
        mFragmentTitleResID = fragmentTitleResID;
    }

    public int getFragmentTitleResID() {
        return mFragmentTitleResID;
    }
}
