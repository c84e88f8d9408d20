/*
 * Shows a list of six process types pinned to the top of the screen and reports the entry the user
 * taps. The constructor builds the list once, and each Item pairs a display text with a request
 * code. A tap passes the adapter item and its list position to the Callback, and setShowAsBelow
 * can place the window directly below an anchor view.
 */
package com.dranorex.finwork.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.myutils.util.ScreenUtils;
import com.dranorex.finwork.R;

import java.util.ArrayList;
import java.util.List;

public class FlowPathTypeDialog extends CustomFrameDialog implements AdapterView.OnItemClickListener{

    private ListView mListView;
    private FlowPathTypeAdapter mAdapter;
    private Callback mCallback;

    public FlowPathTypeDialog(Context context) {
        super(context);
        initView();
        initData();
    }

    private void initView(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_search_process, null);
        view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mListView = view.findViewById(R.id.listView);
        mListView.setOnItemClickListener(this);
        // Full width, wrapped height, pinned to the top of the frame to match the slide-from-top
        // enter and exit animations.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP;
        setContentView(view, params);
        setContentEnterAnimation(R.anim.dialog_slide_top_in);
        setContentExitAnimation(R.anim.dialog_slide_top_out);
    }

    private void initData(){
        mAdapter = new FlowPathTypeAdapter(getContext(), getStateList());
        mListView.setAdapter(mAdapter);
    }

    /**
     * List order sets the position, not the request code: position 2 carries request "9". Adding
     * or reordering items changes the positions passed to the callback.
     */
    private List<FlowPathTypeAdapter.Item> getStateList(){
        List<FlowPathTypeAdapter.Item> items = new ArrayList<>();

        FlowPathTypeAdapter.Item item = new FlowPathTypeAdapter.Item();
        item.text = "支出流程";
        item.request = "1";
        items.add(item);

        item = new FlowPathTypeAdapter.Item();
        item.text = "事务流程";
        item.request = "2";
        items.add(item);

        item = new FlowPathTypeAdapter.Item();
        item.text = "收入流程";
        item.request = "9";
        items.add(item);

        item = new FlowPathTypeAdapter.Item();
        item.text = "合同流程";
        item.request = "8";
        items.add(item);

        item = new FlowPathTypeAdapter.Item();
        item.text = "应付流程";
        item.request = "6";
        items.add(item);

        item = new FlowPathTypeAdapter.Item();
        item.text = "应收流程";
        item.request = "7";
        items.add(item);

        return items;
    }

    /**
     * Setting the same adapter again makes the ListView rebuild its rows, so they are redrawn with
     * the new selection text.
     */
    public void setSelectionText(String text){
        mAdapter.setSelectionText(text);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no callback set, taps are ignored.
        if (mCallback != null){
            mCallback.onItemClick(mAdapter.getItem(position), position);
        }
    }

    /**
     * The anchor must already be laid out, because an unmeasured view reports height 0. Example:
     * an anchor at screen y 300 with measured height 120, a status bar of 60 and a screen height
     * of 1920 give params.y = 360 and params.height = 1920 - 360 - 60 = 1500; x is the anchor's
     * left edge.
     */
    public void setShowAsBelow(View anchor){
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.TOP | Gravity.LEFT);
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.x = location[0];
        params.y = location[1] + anchor.getMeasuredHeight() - ScreenUtils.getStatusBarHeight(getContext());
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ScreenUtils.getScreenHeight(getContext()) - params.y - ScreenUtils.getStatusBarHeight(getContext());
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public interface Callback{
        void onItemClick(FlowPathTypeAdapter.Item item, int position);
    }
}
