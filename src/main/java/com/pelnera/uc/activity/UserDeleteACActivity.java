/*
 * Shows the account-deletion screen as a dialog-themed activity. onCreate records which container
 * holds user-center fragments, then initView sets up the window, theme and layout, hides the
 * shared header controls and pushes a delete-account fragment into that container through the
 * fragment manager singleton; closeActivity hands the delete result code back to the caller and
 * finishes.
 */
package com.pelnera.uc.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.sanbao.uc.R;
import com.pelnera.uc.core.PelneraConstMap;
import com.pelnera.uc.core.PelneraFragmentManager;
import com.pelnera.uc.fragment.PelneraDeleteAccountFragment;

public class UserDeleteACActivity extends BaseUserCenterActivity {

	private PelneraDeleteAccountFragment mPelneraDeleteAccountFragment = null;
	private Button backButton;
	private Button closeButton;
	private TextView titleTextView;

	@Override
	protected void OnBaseFragment() {
		
	}

	@Override
	protected void onNotBaseFragment() {

	}

	@Override
	public void setTitleForFragment(int titleResID) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before initView, because showFragment places the fragment in whatever
		// container getMainFragmentResID returns at that moment.
		this.setMainFragmentResID(R.id.uc_account_management_main_common_fragment);
		initView();
	}

	private void initView() {
		applyCompat();
		setTheme(R.style.PelneraDialog);
		setContentView(R.layout.uc_account_management_main);
		// Runs after setContentView, since findViewById only finds views once the layout is
		// inflated; all three header views are hidden, so the fragment has the window to itself.
		buildCommonView();
		showFragment();
		// Touches outside the dialog window do not finish the activity.
		setFinishOnTouchOutside(false);
	}

	private void showFragment() {
		mPelneraDeleteAccountFragment = new PelneraDeleteAccountFragment();
		PelneraFragmentManager.getInstance().startBaseUserCenterActivityFragment(this, mPelneraDeleteAccountFragment);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	private void applyCompat() {
		// Below KITKAT the window keeps its default flags; from KITKAT on it goes fullscreen.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			return;
		}
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	private void buildCommonView() {
		this.backButton = (Button) this.findViewById(R.id.button_uc_common_head_fragment_back);
		this.closeButton = (Button) this.findViewById(R.id.button_uc_common_head_fragment_close);
		this.titleTextView = (TextView) this.findViewById(R.id.textView_uc_common_head_fragment_title);

		this.backButton.setVisibility(View.GONE);
		this.titleTextView.setVisibility(View.GONE);
		this.closeButton.setVisibility(View.GONE);
	}

	protected void backFragment() {
		PelneraFragmentManager.getInstance().backBaseUserCenterLoginActivityFragment(this);
	}

	protected void closeActivity() {
		// The caller receives cUserDeleteActivityCode as the result code together with an empty
		// Intent.
		UserDeleteACActivity.this.setResult(PelneraConstMap.cUserDeleteActivityCode, new Intent());
		UserDeleteACActivity.this.finish();
	}

}
