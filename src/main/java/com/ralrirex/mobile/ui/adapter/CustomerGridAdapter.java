/*
 * Binds a list of customer service entries to grid cells. getView reuses a cell's views through a
 * CustomerItemHolder kept as the view tag, fills in the title and icon, and sizes each cell from
 * the grid's current height. The item id is simply the position.
 */
package com.ralrirex.mobile.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrirex.mobile.model.CustomerGridBean;
import com.ralrirex.mobile.utils.ResUtil;

import java.util.List;

/**
 * 客服列表的item.
 */
public final class CustomerGridAdapter extends BaseAdapter {

    private Context context;
    private List<CustomerGridBean> items;
    private LayoutInflater inflater;
    private GridView gridView;

    public CustomerGridAdapter(Context context, List<CustomerGridBean> items, GridView gridView) {
        this.context = context;
        // The list is kept by reference, not copied, so a caller that changes it must notify the
        // adapter.
        this.items = items;
        this.gridView = gridView;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        CustomerItemHolder holder;
        // A new cell is inflated only when no recycled view is passed in; a recycled view carries
        // its holder as its tag.
        if (view == null) {
            // Inflating without a parent drops the root's XML layout params; they are replaced by
            // the params set at the end.
            view = inflater.inflate(ResUtil.getLayoutId(context, "tfz_item_customer_service"), null);
            holder = new CustomerItemHolder(this);
            holder.titleView = (TextView) view.findViewById(ResUtil.getId(context, "content_tv"));
            holder.iconView = (ImageView) view.findViewById(ResUtil.getId(context, "content_iv"));
            view.setTag(holder);
        } else {
            holder = (CustomerItemHolder) view.getTag();
        }

        //show title
        String title = items.get(position).getTitle();
        // Both branches set the text, so a recycled cell never shows the previous item's title.
        if (!TextUtils.isEmpty(title)) {
            holder.titleView.setText(title);
            //这里单独处理客服电话的总字体大小，以展示完全；其他项用布局的13sp
            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, title.contains("客服电话") ? 12 : 13);
        } else {
            holder.titleView.setText("");
        }

        //show icon
        int resId = items.get(position).getResId();
        // A zero resource id means there is no icon. The view is hidden so that a recycled cell's
        // old image is not shown.
        if (resId != 0) {
            holder.iconView.setImageResource(resId);
            holder.iconView.setVisibility(View.VISIBLE);
        } else {
            holder.iconView.setVisibility(View.GONE);
        }
        int height = gridView.getHeight();
        AbsListView.LayoutParams params;
        // With more than four items, each cell gets a third of the grid height; otherwise it gets
        // half. For a 600 px grid, six items get 200 px cells and four items get 300 px cells.
        if (items.size() > 4) {
            params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height / 3);
        } else {
            params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height / 2);
        }
        view.setLayoutParams(params);
        return view;
    }

    class ItemHolder {
        TextView textView;
        ImageView imageView;
    }
}
