/*
 * Shows a popup window with a ListView filled from the caller's adapter, sized to the given width
 * and height. The popup takes focus and a touch outside it closes the window. Its background is a
 * transparent oval drawable.
 */
package com.pelnera.uc.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sanbao.uc.R;

public class CustomPopwindow extends PopupWindow {
    ListView listView;

    public CustomPopwindow(Context context, BaseAdapter adapter, int width, int height) {
        super(context);
        setHeight(height);
        setWidth(width);
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(getDrawable(context));
        LayoutInflater inflater = LayoutInflater.from(context);
        //引入窗口配置文件
        View view = inflater.inflate(R.layout.uc_common_drag_down_box_fragment, null, false);
        listView = (ListView) view.findViewById(R.id.listView_drag_down_box_fragment_area_list);
        // The caller keeps the adapter, so data changes it reports appear in the list while the
        // popup is open.
        listView.setAdapter(adapter);
        setContentView(view);
    }

    private Drawable getDrawable(Context context) {
        Drawable drawable = new ShapeDrawable(new OvalShape());
        ((ShapeDrawable) drawable).getPaint().setColor(context.getResources().getColor(android.R.color.transparent));
        return drawable;
    }
}
