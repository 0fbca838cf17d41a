/*
 * Backs a list of phone areas for picking one: each row shows the area name and number, the row
 * whose number equals the stored selection is red and the others white, and tapping a row stores
 * and reports its area number. Rows are recycled through a ViewHolder kept as the view tag.
 */
package com.pelnera.uc.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sanbao.uc.R;
import com.pelnera.uc.core.model.PhoneAreaModel;
import com.pelnera.uc.listener.CustomPopWindowResultListener;

import java.util.List;

public class CommonListAdapter extends BaseAdapter {

    private Context mContext;

    private List<PhoneAreaModel> data;
    private String selectPhoneArea;

    private CustomPopWindowResultListener resultListener;

    /**
     * The list is used as given and must be non-null, since getCount calls data.size() directly.
     */
    public CommonListAdapter(Context context, List<PhoneAreaModel> phoneAreaList, CustomPopWindowResultListener customPopWindowResultListener){
        mContext = context;
        data = phoneAreaList;
        resultListener = customPopWindowResultListener;
    }

    public void setSelectPhoneArea(String selectPhoneArea){
        this.selectPhoneArea = selectPhoneArea;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * Returns the position boxed as an Integer, not the PhoneAreaModel.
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
            convertView.setTag(tempHolder);
        } else {
            tempHolder = (ViewHolder) convertView.getTag();
        }

        PhoneAreaModel phoneAreaModel = data.get(position);

        // Name and number are joined by one space, e.g. name "Canada" and number "+1" give "Canada
        // +1".
        String area = phoneAreaModel.getAreaName()+" "+phoneAreaModel.getAreaNumber();

        tempHolder.tv.setText(area);

        // Matching is by area number only, so two areas sharing a number are both highlighted.
        if(phoneAreaModel.getAreaNumber().equals(selectPhoneArea)){
            tempHolder.tv.setTextColor(mContext.getResources().getColor(R.color.uc_red));
        }else{
            tempHolder.tv.setTextColor(mContext.getResources().getColor(R.color.uc_white));
        }

        // Re-set on every bind so a recycled view reports the area at its current position.
        tempHolder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(resultListener != null){
                    // The listener receives the number alone, not the displayed text, and the new
                    // selection shows in the colours only when rows are next bound.
                    setSelectPhoneArea(data.get(position).getAreaNumber());
                    resultListener.onDataResult(data.get(position).getAreaNumber());
                }
            }
        });
        return convertView;
    }

    class ViewHolder{
        private TextView tv;
    }

}
