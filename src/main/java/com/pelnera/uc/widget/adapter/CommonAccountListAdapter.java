/*
 * Backs a list of account names where tapping a name marks it selected and passes it to one
 * listener, and tapping a row's close button passes the name to a second listener. Rows are
 * recycled through a ViewHolder kept as the view tag, and each bind re-applies the text, colour
 * and click handlers. getView compares each name with the one stored selection to colour that row
 * red and the rest white.
 */
package com.pelnera.uc.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.sanbao.uc.R;
import com.pelnera.uc.listener.CustomPopWindowResultListener;

import java.util.List;

public class CommonAccountListAdapter extends BaseAdapter {

    private Context mContext;

    private List<String> data;
    private String selectAccount;

    private CustomPopWindowResultListener mResultListener;
    private CustomPopWindowResultListener mDeleteListener;

    public CommonAccountListAdapter(Context context, CustomPopWindowResultListener resultListener,CustomPopWindowResultListener deleteListener){
        mContext = context;
        mResultListener = resultListener;
        mDeleteListener = deleteListener;
    }

    /**
     * Must be called before the list is shown, since getCount reads data.size() without a null
     * check.
     */
    public void setListData(List<String> accountList){
        data = accountList;
    }

    public void setSelectAccount(String selectAccount){
        this.selectAccount = selectAccount;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * Returns the position itself, boxed, rather than the account string.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent){
        ViewHolder tempHolder;

        if (convertView == null) {
            tempHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.uc_common_list_item_fragment, null);
            tempHolder.tv = (TextView) convertView.findViewById(R.id.textView_uc_common_list_item);
            tempHolder.close = (Button) convertView.findViewById(R.id.button_uc_common_list_item_fragment_close);
            convertView.setTag(tempHolder);
        } else {
            tempHolder = (ViewHolder) convertView.getTag();
        }

        tempHolder.close.setVisibility(View.VISIBLE);

        // Handlers are re-attached on every bind because a recycled view would otherwise keep the
        // position of the row it showed before.
        tempHolder.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mDeleteListener != null){
                    mDeleteListener.onDataResult(data.get(position));
                }
            }
        });

        String name = data.get(position);

        tempHolder.tv.setText(name);

        // A null selectAccount never matches, so every row is white; e.g. with data ["a","b"] and
        // selection "b", row 1 is red and row 0 white.
        if(name.equals(selectAccount)){
            tempHolder.tv.setTextColor(mContext.getResources().getColor(R.color.uc_red));
        }else{
            tempHolder.tv.setTextColor(mContext.getResources().getColor(R.color.uc_white));
        }

        tempHolder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is stored only when a result listener exists, and rows show the
                // new colour only when getView next binds them.
                if(mResultListener != null){
                    setSelectAccount(data.get(position));
                    mResultListener.onDataResult(data.get(position));
                }
            }
        });
        return convertView;
    }

    class ViewHolder{
        private TextView tv;
        private Button close;
    }

}
