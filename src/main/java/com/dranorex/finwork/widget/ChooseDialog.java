/*
 * List-picker dialog fixed at 280dp wide with a wrapping height. setList stores the holders and
 * shows their names through an ArrayAdapter. A row click dismisses the dialog, then looks up the
 * holder at the same position in mList and passes its name and id to the callback. setTitle and
 * setTip only write text into the inflated views.
 */
package com.dranorex.finwork.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.myutils.util.DensityUtils;
import com.dranorex.finwork.R;
import com.dranorex.finwork.model.po.DialogValueHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择对话框：标题、提示和一列选项，点选一项后关闭并回调
 */
public class ChooseDialog extends Dialog {

    private TextView mTitleTv;
    private TextView mTipTv;
    private ListView mListView;
    /**
     * Starts empty, and setList replaces it rather than copying it. Row positions index straight
     * into this list, so it must keep the order and size of the names shown.
     */
    private List<DialogValueHolder> mList = new ArrayList<>();
    private Callback mCallback;

    public ChooseDialog(Context context) {
        super(context, R.style.DimDialogTheme);
        setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_choose, null);
        mTitleTv = view.findViewById(R.id.choose_title);
        mTipTv = view.findViewById(R.id.choose_tip);
        mListView = view.findViewById(R.id.choose_list);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Dismissing first means the dialog is already closing when the callback runs,
                // even if the callback throws.
                dismiss();
                if (mCallback != null) {
                    DialogValueHolder holder = mList.get(position);
                    mCallback.onItemClick(holder.name, holder.id);
                }
            }
        });
        setContentView(view);
        Window window = getWindow();
        // -2 is WRAP_CONTENT for the height; the width is converted from dp to pixels for the
        // device density.
        window.setLayout((int) DensityUtils.dp2px(context, 280), -2);
        window.setWindowAnimations(R.style.DialogZoomAnim);
    }

    /**
     * Overrides Dialog's window title so the text goes into the layout's own title view instead.
     */
    @Override
    public void setTitle(CharSequence title) {
        mTitleTv.setText(title);
    }

    public void setTip(CharSequence tip) {
        mTipTv.setText(tip);
    }

    public void setList(List<DialogValueHolder> list) {
        mList = list;
        List<String> names = new ArrayList<>();
        for (DialogValueHolder holder : mList) {
            names.add(holder.name);
        }
        // A new adapter is set on each call. The names are built in mList's order, so position
        // lookups stay aligned.
        mListView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public interface Callback {
        void onItemClick(String name, int id);
    }
}
