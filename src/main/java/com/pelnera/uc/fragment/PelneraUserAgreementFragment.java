/*
 * Shows the user agreement text in a scroll view with a vertical seek bar beside it and keeps the
 * two in step: dragging the text moves the bar, and dragging the bar scrolls the text. When the
 * bar passes 99.5% of its range, by either route, the agreement counts as read, and only then can
 * the confirm checkbox be ticked by a click. The confirm button leaves the decision to the
 * presenter's canConfirm. showUserAgreement, selectCheckBox, unreadAgreement, the loading-dialog
 * methods and closeActivity are public, and closeActivity returns a finish flag to the calling
 * activity.
 */
package com.pelnera.uc.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sanbao.uc.R;
import com.pelnera.uc.core.PelneraConstMap;
import com.pelnera.uc.core.service.UserAgreementService;
import com.pelnera.uc.core.util.DialogFactory;
import com.pelnera.uc.presenter.PelneraUserAgreementFragmentPresenter;
import com.pelnera.uc.widget.AgreementScrollView;
import com.pelnera.uc.widget.CustomFontButton;
import com.pelnera.uc.widget.CustomFontTextView;
import com.pelnera.uc.widget.LoadingDialog;

public class PelneraUserAgreementFragment extends BaseUserCenterFragment {

	private TextView											mAgreementTextView;
	private AgreementScrollView									mAgreementScrollView;
	private SeekBar												mVerticalSeekBar;
	private ImageView											mConfirmCheckBox;
	private CustomFontTextView									mConfirmCheckBoxTextView;
	private CustomFontButton									mConfirmButton;

	private LoadingDialog										mLoadingDialog;

	/**
	 * Local checkbox state; selectCheckBox is where it is paired with the matching image and text
	 * color.
	 */
	private boolean												isCheckBoxCheck				= false;
	/**
	 * Starts false and becomes true once the seek bar reaches the end; within this class only
	 * unreadAgreement sets it back, and showing new text does not reset it.
	 */
	public boolean												mCurrentAgreementIsRead;

	private PelneraUserAgreementFragmentPresenter				mPelneraUserAgreementFragmentPresenter	= new PelneraUserAgreementFragmentPresenter(this);

	public PelneraUserAgreementFragment()
	{
		setFragmentTitleResID(R.string.uc_pelnera_user_agreement_fragment_title);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		mPelneraUserAgreementFragmentPresenter.onCreateView();
		// Inflate the layout for this fragment
		View root = inflater.inflate(R.layout.uc_pelnera_user_agreement_fragment, container, false);
		buildView(root);

		return root;
	}

	private void buildView(View root)
	{
		// The cast assumes DialogFactory returns a LoadingDialog for the LOADING type; anything
		// else throws here.
		mLoadingDialog = (LoadingDialog)DialogFactory.create(getActivity(), DialogFactory.DialogType.LOADING);

		// Find view
		mAgreementTextView = root.findViewById(R.id.textView_uc_user_agreement_fragment_info);
		mAgreementScrollView = root.findViewById(R.id.scrollView_uc_user_agreement_fragment);
		mVerticalSeekBar = root.findViewById(R.id.verticalSeekBar_uc_user_agreement_fragment);

		// Returning false below leaves the event to the scroll view, so this listener only watches
		// movement and never blocks scrolling.
		mAgreementScrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Only move events sync the bar. per is the share of content whose bottom edge is
				// in view: view height 500, scrollY 1500 and content 2000 give (500+1500)/2000 =
				// 1.0, so the bar is set to its max.
				if (event.getAction() == MotionEvent.ACTION_MOVE)
				{
					// Sync the seek bar with the scroll position
					final float per = (1.0f * (v.getHeight() + v.getScrollY()) / mAgreementScrollView.getChildAt(0).getMeasuredHeight());

					mVerticalSeekBar.post(new Runnable() {
						@Override
						public void run()
						{
							// A programmatic setProgress reaches onProgressChanged with fromUser
							// false, so the bar does not scroll the text again, yet reaching the
							// end this way still marks the agreement read.
							mVerticalSeekBar.setProgress((int)(mVerticalSeekBar.getMax() * per));
						}
					});
				}
				return false;
			}
		});

		// Clear view
		clearAgreementText();

		// Registered after clearAgreementText, so the first setProgress(0) does not reach this
		// listener; later clears from showUserAgreement do, with per 0, which marks nothing.
		mVerticalSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(final SeekBar seekBar, final int progress, boolean fromUser)
			{
				float per = progress * 1.0f / seekBar.getMax();

				if (fromUser == true)
				{
					final float finalPer = per;
					mAgreementScrollView.post(new Runnable() {
						@Override
						public void run()
						{
							// Here the fraction maps to the top of the view: with a max of 100,
							// progress 50 and content 2000 give scrollTo(0, 1000).
							int x = (int)(finalPer * mAgreementScrollView.getChildAt(0).getMeasuredHeight());
							mAgreementScrollView.scrollTo(0, x);
						}
					});
				}

				// With a max of 100, progress 99 gives 0.99 and fails, so only the last position
				// 100 counts as read.
				if (per > 0.995)
				{
					readAgreement();
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{}
		});

		mConfirmCheckBoxTextView = root.findViewById(R.id.textView_uc_user_agreement_fragment_i_read);
		mConfirmCheckBox = root.findViewById(R.id.checkbox_uc_user_agreement_fragment_i_read);

		mConfirmCheckBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// Change status and UI when click
				isCheckBoxCheck = !isCheckBoxCheck;
				// Unchecking is always allowed; a check is undone at once with a toast while the
				// agreement is unread.
				if (isCheckBoxCheck && !mCurrentAgreementIsRead)
				{
					// Read agreement before check
					isCheckBoxCheck = false;
					selectCheckBox(isCheckBoxCheck);

					Toast.makeText(getActivity(), R.string.uc_pelnera_user_agreement_fragment_unread_prompt_info, Toast.LENGTH_LONG).show();
				}
				else
				{
					selectCheckBox(isCheckBoxCheck);
				}
			}
		});

		mConfirmButton = root.findViewById(R.id.button_uc_user_agreement_fragment_confirm);
		mConfirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// A refusal from canConfirm only shows a toast and changes no state.
				if (mPelneraUserAgreementFragmentPresenter.canConfirm())
				{
					mPelneraUserAgreementFragmentPresenter.confirmUserAgreement();
				}
				else
				{
					Toast.makeText(getActivity(), R.string.uc_pelnera_user_agreement_fragment_confirm_button_unread_info, Toast.LENGTH_LONG)
							.show();
				}
			}
		});
		
		// Runs before loadAgreement and is given the application context rather than the activity.
		UserAgreementService.getInstance().recover(getActivity().getApplicationContext());

		mPelneraUserAgreementFragmentPresenter.loadAgreement();
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	/**
	 * Also stores the flag, so a caller can set the checkbox state without passing the read check
	 * in the click handler.
	 */
	public void selectCheckBox(boolean isChecked) {
		isCheckBoxCheck = isChecked;
		if (isChecked)
		{
			mConfirmCheckBox.setImageResource(R.drawable.uc_button5);
			mConfirmCheckBoxTextView.setTextColor(Color.parseColor("#de3326"));
		}
		else
		{
			mConfirmCheckBox.setImageResource(R.drawable.uc_button4);
			mConfirmCheckBoxTextView.setTextColor(Color.parseColor("#FFFFFF"));
		}
	}

	public void readAgreement()
	{
		mCurrentAgreementIsRead = true;
	}

	public void unreadAgreement()
	{
		mCurrentAgreementIsRead = false;
	}

	/**
	 * The scroll reset is posted so it runs after pending layout, while text and progress reset at
	 * once; the read flag is left as it is.
	 */
	private void clearAgreementText()
	{
		// Reset position
		mAgreementScrollView.post(new Runnable() {
			@Override
			public void run() {
				mAgreementScrollView.fullScroll(View.FOCUS_UP);
			}
		});

		// Reset text
		mAgreementTextView.setText("");

		// Reset seek bar
		mVerticalSeekBar.setProgress(0);
	}

	public boolean isCheckBoxChecked()
	{
		return isCheckBoxCheck;
	}

	/**
	 * Skipped once onDestroy has cleared the dialog, while it already shows, or while the activity
	 * is finishing.
	 */
	public void showLoadingDialog()
	{
		// Show loading dialog
		if (mLoadingDialog != null && !mLoadingDialog.isShowing() && !getActivity().isFinishing())
		{
			mLoadingDialog.show();
		}
	}

	public void dismissLoadingDialog()
	{
		// Dismiss loading dialog
		if (mLoadingDialog != null && mLoadingDialog.isShowing() && !getActivity().isFinishing())
		{
			mLoadingDialog.dismiss();
		}
	}

	public void showUserAgreement(String agreementStr)
	{
		// Clearing first returns the text to the top and the bar to zero, so the old position does
		// not carry over to the new text.
		clearAgreementText();
		mAgreementTextView.setText(agreementStr);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// Dismiss dialog before close activity
		if (mLoadingDialog != null && mLoadingDialog.isShowing())
		{
			mLoadingDialog.dismiss();
			mLoadingDialog.cancel();
		}
		// After this, the show and dismiss methods do nothing because of their null checks.
		mLoadingDialog = null;
		mPelneraUserAgreementFragmentPresenter.onDestroy();
	}

	public void closeActivity(boolean isAllAgreementFinish)
	{
		Intent intent = new Intent();
		intent.putExtra(PelneraConstMap.cIsCheckAllAgreementFinish, isAllAgreementFinish);
		// cUserAgreementActivityCode is passed as the result code, and the boolean extra under
		// cIsCheckAllAgreementFinish tells the caller whether all agreements are done; finish then
		// delivers both.
		getActivity().setResult(PelneraConstMap.cUserAgreementActivityCode, intent);
		getActivity().finish();
	}

}
