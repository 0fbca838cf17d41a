package com.pelnera.uc.presenter;

import android.app.Activity;
import android.app.Fragment;

import com.pelnera.uc.core.intenal.AndroidReference;

import java.util.ArrayList;

public class BasePresenter {

    private Fragment mFragment;
    private Activity mActivity;
    private ArrayList<AndroidReference> mWithAndroidReferencesObjectList = new ArrayList<>();


    /**
     * Instantiates a new Base presenter.
     *
     * @param activity the activity
     */
    BasePresenter(Activity activity) {
        mActivity = activity;
    }

    /**
     * Instantiates a new Base presenter.
     *
     * @param fragment the fragment
     */
    public BasePresenter(Fragment fragment) {
        mFragment = fragment;
        mActivity = fragment.getActivity();
    }

    /**
     * Gets bind activity.
     *
     * @param <T> the type parameter
     * @return the bind activity
     */
    public <T extends Activity> T getBindActivity() {
        if (mActivity == null && mFragment != null) {
            mActivity = mFragment.getActivity();
        }
        return (T) mActivity;
    }

    public <T extends Fragment> T getBindFragment() {
        return (T) mFragment;
    }


    /**
     * 当Activity 创建的时候调用
     */
    public void onCreate() {

    }

    /**
     * 当Activity 开始的时候调用
     */
    public void onStart() {

    }

    /**
     * 当创建Activity UI 的时候调用
     */
    public void onCreateView() {

    }


    /**
     * 当Activity销毁的时候调用
     */
    public void onDestroy() {
        for (AndroidReference android : mWithAndroidReferencesObjectList) {
            if (android != null) {
                android.onRelease();
            }
        }
        mActivity = null;
        mFragment = null;
    }

    /**
     * Add android reference.
     *
     * @param androidReference the android reference
     */
    public void addAndroidReference(AndroidReference androidReference) {
        mWithAndroidReferencesObjectList.add(androidReference);
    }

}
