/*
 * Shows a deletion warning and hands the actual deletion to UserDeleteACActivity. Cancel returns
 * to the base user-center fragment. Confirm starts that activity for a result and hides both the
 * manager title and this layout; onActivityResult restores both and goes back to the base fragment
 * when the matching request code returns, whatever the result code.
 */
package com.pelnera.uc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sanbao.uc.R;
import com.pelnera.uc.activity.BaseUserCenterActivity;
import com.pelnera.uc.activity.UserCenterManagerActivity;
import com.pelnera.uc.activity.UserDeleteACActivity;
import com.pelnera.uc.core.PelneraConstMap;
import com.pelnera.uc.core.PelneraFragmentManager;

public class PelneraDeleteTipFragment extends BaseUserCenterFragment {


    private Button     mCancalDeleteButton;
    private Button     mSureDeleteButton;
    private TextView   mText;
    /**
     * Root layout of the warning, hidden while the deletion activity is in front.
     */
    RelativeLayout holder;

    private String mCustomFontName = "";

    public PelneraDeleteTipFragment() {
        super();
        // Set in the constructor so the title is known before the view is created.
        setFragmentTitleResID(R.string.uc_pelnera_delete_account_tip_title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.uc_account_management_delete_tip_fragment, container, false);
        buildView(view);
        return view;
    }

    private void buildView(final View view) {

        holder = view.findViewById(R.id.layout_delete_tip);
        mCancalDeleteButton = view.findViewById(R.id.button_uc_account_management_info_fragment_delete_cancel);
        mSureDeleteButton = view.findViewById(R.id.button_uc_account_management_info_fragment_sure_delete);
        mText = view.findViewById(R.id.textView_uc_account_management_info_fragment_delete_info);

        mCancalDeleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel leaves without starting any deletion.
                PelneraFragmentManager.getInstance().backBaseUserCenterLoginActivityFragment((BaseUserCenterActivity) getActivity());
            }
        });

        mSureDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Request code 514546 is the value onActivityResult checks below. It is started from this
                // fragment: the FragmentActivity host takes only 16-bit request codes.
                Intent intent = new Intent(getActivity(), UserDeleteACActivity.class);
                startActivityForResult(intent, PelneraConstMap.cUserDeleteActivityCode);
                // HideTitle is a static call on the manager activity. INVISIBLE keeps the layout's
                // space, so the screen does not reflow when it is shown again.
                UserCenterManagerActivity.HideTitle();
                holder.setVisibility(View.INVISIBLE);
            }
        });

        // Html.fromHtml renders the markup held in the string resource as styled text.
        mText.setText(Html.fromHtml(getString(R.string.uc_pelnera_management_fragment_delete_tip)));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // resultCode and data are ignored, so a cancelled deletion activity still restores the
        // title and returns to the base fragment.
        if (requestCode == PelneraConstMap.cUserDeleteActivityCode) {
            holder.setVisibility(View.VISIBLE);
            UserCenterManagerActivity.ShowTitle();
            PelneraFragmentManager.getInstance().backBaseUserCenterLoginActivityFragment((BaseUserCenterActivity) getActivity());
        }
    }
}
