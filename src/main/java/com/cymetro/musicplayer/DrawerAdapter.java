/*
 * Adapts an array of titles into drawer rows. The count and items come straight from the array,
 * and each row id is its position. Each row is inflated from drawer_item, or reused when recycled,
 * and its drawerTitle text is set to the matching title.
 */
package com.cymetro.musicplayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DrawerAdapter extends BaseAdapter {

        private Context context;
        private String[] drawItemTitle;


    public DrawerAdapter(Context context, String[] drawItemTitle) {
        this.context = context;

        this.drawItemTitle = drawItemTitle;

    }

    @Override
    public int getCount() {
        return drawItemTitle.length;
    }


    @Override
    public Object getItem(int position) {
        return drawItemTitle[position];

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RelativeLayout layout=null;

        // A recycled view is cast to RelativeLayout, so drawer_item's root must be a
        // RelativeLayout or this cast fails.
        if (convertView != null) {
            layout = (RelativeLayout) convertView;

        } else {
            // Passing parent with attach set to false applies the parent's layout params without
            // adding the row, since the list adds it itself.
            layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.drawer_item, parent, false);
        }
        String title = drawItemTitle[position];
        ((TextView) layout.findViewById(R.id.drawerTitle)).setText(title);
        return layout;
    }
}
