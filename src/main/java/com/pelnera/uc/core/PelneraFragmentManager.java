/*
 * Keeps one shared instance that stacks user-center fragments inside an activity's container. Each
 * start hides the fragment currently in the container, adds the new one on top and records a
 * back-stack entry, so the first fragment added becomes the base entry. Going back pops one entry
 * and shows the fragment then found in the container, but the base entry is never popped. Titles
 * come from each fragment's title resource and are handed to the activity.
 */
package com.pelnera.uc.core;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

import com.pelnera.uc.activity.BaseUserCenterActivity;
import com.pelnera.uc.fragment.BaseUserCenterFragment;

public class PelneraFragmentManager {
	
	private static PelneraFragmentManager mPelneraFragmentManager = null;
	
	/**
	 * Created lazily on the first call; every later call returns that same instance.
	 */
	public static PelneraFragmentManager getInstance(){
		if(mPelneraFragmentManager == null){
			mPelneraFragmentManager = new PelneraFragmentManager();
		}
		
		return mPelneraFragmentManager;
	}
	
	public void startBaseUserCenterActivityFragment(BaseUserCenterActivity baseUserCenterActivity,BaseUserCenterFragment startFragment){
		startFragment(baseUserCenterActivity, baseUserCenterActivity.getMainFragmentResID(), startFragment);
	}
	
	public void startFragment(BaseUserCenterActivity baseUserCenterActivity, int containtID, BaseUserCenterFragment startFragment){
		// Delegates with an empty tag and a null back-stack name.
		startFragment(baseUserCenterActivity, containtID, startFragment, PelneraConstMap.cEmptyString, null);
	}
	
	public void startFragment(BaseUserCenterActivity baseUserCenterActivity, int containtID, BaseUserCenterFragment startFragment, String tag, String name){
		FragmentTransaction fragmentTransaction = baseUserCenterActivity.getFragmentManager().beginTransaction();
		Fragment currentFragment = baseUserCenterActivity.getFragmentManager().findFragmentById(containtID);
		// Hiding rather than replacing keeps the previous fragment attached, so backFragment can
		// show it again.
		if(currentFragment != null){
			fragmentTransaction.hide(currentFragment);
		}
		fragmentTransaction.add(containtID, startFragment, tag);

		fragmentTransaction.addToBackStack(name);
		fragmentTransaction.commit();
		// A title resource of 0 means no title, so setTitleForFragment is skipped; commit only
		// schedules the transaction, so this runs before the new fragment is attached.
		if(startFragment.getFragmentTitleResID() != 0){
			baseUserCenterActivity.setTitleForFragment(startFragment.getFragmentTitleResID());
		}
	}
	
	public boolean backBaseUserCenterLoginActivityFragment(final BaseUserCenterActivity baseUserCenterActivity){
		return backFragment(baseUserCenterActivity, baseUserCenterActivity.getMainFragmentResID());
	}
	
	public boolean backFragment(final Activity activity, int containtID){
		// With one entry left, popping would remove the base fragment; false tells the caller
		// nothing was undone.
		if(isOnBaseFragment(activity.getFragmentManager())){
			return false;
		}
		
		activity.getFragmentManager().popBackStack();
		Fragment f = activity.getFragmentManager().findFragmentById(containtID);
		if(f != null){
			FragmentTransaction fragmentTransaction = activity.getFragmentManager().beginTransaction();
			fragmentTransaction.show(f);
			fragmentTransaction.commit();
		}
		return true;
	}
	
	public boolean isOnBaseFragment(FragmentManager fragmentManager){
		// Every startFragment call adds exactly one back-stack entry, so a count of 1 means only
		// the first fragment pushed remains.
		return (fragmentManager.getBackStackEntryCount() == 1);
	}
	
	public boolean isEmptyBackStackEntry(FragmentManager fragmentManager){
		return (fragmentManager.getBackStackEntryCount() == 0);
	}
	
	public int getCurrentFragmentTitle(BaseUserCenterActivity baseUserCenterLoginActivity,int containtID){
		Fragment f = baseUserCenterLoginActivity.getFragmentManager().findFragmentById(containtID);
		int id = 0;
		if(f != null){
			// Treats the fragment in the container as a BaseUserCenterFragment; an empty container
			// yields 0.
			id = ((BaseUserCenterFragment)f).getFragmentTitleResID();
		}
		return id;
	}
	
}
