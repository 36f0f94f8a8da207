package com.ralrirex.mobile.ui.weight.pop;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralrirex.mobile.model.HistoryAccountBean;
import com.ralrirex.mobile.utils.ResUtil;

import java.util.List;

/**
 * Drop-down list of the accounts used on this device; each row shows a username and holds its
 * ItemsBean.
 */
public class TfzHistoryAccountPop extends PopupWindow {
    private final Activity activity;
    private final ListView listView;
    private final ProgressBar progressBar;

    public TfzHistoryAccountPop(Activity activity, int width) {
        // Focusable, with the given width and a height that wraps the list.
        super(LayoutInflater.from(activity).inflate(ResUtil.getLayoutId(activity, "tfz_pop_history_account"), null),
                width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        listView = (ListView) getContentView().findViewById(ResUtil.getId(activity, "history_lv"));
        progressBar = (ProgressBar) getContentView().findViewById(ResUtil.getId(activity, "history_pb"));
        // With a background set, touches outside the pop close it.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    public void dismissLoading() {
        progressBar.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    public void setData(List<HistoryAccountBean.ItemsBean> items) {
        final int itemLayout = ResUtil.getLayoutId(activity, "tfz_item_history_account");
        final int usernameId = ResUtil.getId(activity, "username_tv");
        // The adapter writes each item's toString() into username_tv; getView then replaces that
        // text with the username.
        listView.setAdapter(new ArrayAdapter<HistoryAccountBean.ItemsBean>(activity, itemLayout, usernameId, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ((TextView) view.findViewById(usernameId)).setText(getItem(position).getUsername());
                return view;
            }
        });
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        // The position passed to the listener indexes items, as the list has no headers.
        listView.setOnItemClickListener(listener);
    }
}
