package com.dranorex.finwork.widget;

import android.app.Dialog;
import android.content.Context;

import com.dranorex.finwork.model.po.DialogValueHolder;

import java.util.List;

// SKELETON: to be written
public class ChooseDialog extends Dialog {

    public ChooseDialog(Context context) {
        super(context);
    }

    public void setTip(CharSequence tip) {
    }

    public void setList(List<DialogValueHolder> list) {
    }

    public void setCallback(Callback callback) {
    }

    public interface Callback {
        void onItemClick(String name, int id);
    }
}
