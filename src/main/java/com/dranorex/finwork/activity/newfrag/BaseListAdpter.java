/*
 * Adapts a flat list of models to a ListView with two row layouts: a model with a title draws a
 * title row, and any other model draws a row of entry cells. Expansion inserts or removes rows in
 * the adapter's own copy, tracked by mExpanded, so getCount and positions change with each toggle.
 * Click handlers are read at tap time, so listeners may be set after binding.
 */
package com.dranorex.finwork.activity.newfrag;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranorex.finwork.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 首页/报表列表：标题行与每行最多四个入口的行。
 * 标题的 totals 多于一行时可展开（其余行插到第一行之后）和收起。
 */
public class BaseListAdpter extends BaseAdapter {

    private static final int TYPE_TITLE = 0;
    private static final int TYPE_ROW = 1;
    private static final int ROW_CELLS = 4;

    private final ArrayList<BaseModel> mModels;
    /** 已展开的标题 */
    private final HashSet<BaseModel> mExpanded = new HashSet<>();
    private OnItemClickListen mItemListen;
    private OnEditClickListen mEditListen;

    public BaseListAdpter(ArrayList<BaseModel> models) {
        // 复制一份：调用方在后台线程重建列表时，已显示的列表不受影响
        mModels = new ArrayList<>(models);
    }

    public void setOnItemClickListen(OnItemClickListen listen) {
        mItemListen = listen;
    }

    public void setEditListen(OnEditClickListen listen) {
        mEditListen = listen;
        // Redraws so an already shown first title gains or loses its edit button.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mModels.size();
    }

    @Override
    public Object getItem(int position) {
        return mModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Any non-null title, even an empty one, makes the row a title row.
        return mModels.get(position).title != null ? TYPE_TITLE : TYPE_ROW;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseModel model = mModels.get(position);
        if (getItemViewType(position) == TYPE_TITLE) {
            if (convertView == null)
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_base_list_title, parent, false);
            bindTitle(convertView, model);
        } else {
            if (convertView == null)
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_base_list_row, parent, false);
            bindRow((LinearLayout) convertView, model);
        }
        return convertView;
    }

    private void bindTitle(View v, final BaseModel model) {
        ((TextView) v.findViewById(R.id.base_list_title)).setText(model.title);

        // 编辑按钮只在第一个标题上
        TextView editTv = v.findViewById(R.id.base_list_edit);
        if (mEditListen != null && firstTitle() == model) {
            editTv.setVisibility(View.VISIBLE);
            editTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mEditListen != null)
                        mEditListen.editClick();
                }
            });
        } else {
            editTv.setVisibility(View.GONE);
            editTv.setOnClickListener(null);
        }

        TextView expandTv = v.findViewById(R.id.base_list_expand);
        // A single row has nothing to expand, so the button is hidden; a rebound view also drops
        // its old listener.
        if (model.totals.size() > 1) {
            expandTv.setVisibility(View.VISIBLE);
            expandTv.setText(mExpanded.contains(model) ? R.string.home_list_collapse : R.string.home_list_expand);
            expandTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggle(model);
                }
            });
        } else {
            expandTv.setVisibility(View.GONE);
            expandTv.setOnClickListener(null);
        }
    }

    private BaseModel firstTitle() {
        for (BaseModel m : mModels) {
            if (m.title != null)
                return m;
        }
        return null;
    }

    /** 展开：其余行插到第一行之后；收起：移除这些行 */
    private void toggle(BaseModel title) {
        // A title no longer in this list is ignored.
        int index = mModels.indexOf(title);
        if (index < 0)
            return;
        // rest is every row but the first; for example, totals [r0, r1, r2] give [r1, r2].
        List<BaseModel> rest = title.totals.subList(1, title.totals.size());
        if (mExpanded.remove(title)) {
            // removeAll drops every occurrence of those rows in the list, not only the ones after
            // this title.
            mModels.removeAll(rest);
        } else {
            mExpanded.add(title);
            // Inserts at index + 2, just past the title and the row after it, so this relies on
            // that row being the title's first row. For a title at 3, r1 and r2 land at 5 and 6.
            mModels.addAll(index + 2, rest);
        }
        notifyDataSetChanged();
    }

    private void bindRow(LinearLayout row, BaseModel model) {
        // At least four cells are bound, and more when a model has more entries. Two entries give
        // four cells with the last two blank, and six entries give six cells.
        int count = Math.max(ROW_CELLS, model.subModels.size());
        // A reused row keeps the cells it already has and inflates only the shortfall.
        while (row.getChildCount() < count) {
            LayoutInflater.from(row.getContext()).inflate(R.layout.item_base_list_cell, row, true);
        }
        for (int i = 0; i < row.getChildCount(); i++) {
            View cell = row.getChildAt(i);
            if (i >= count) {
                // Extra cells left from a wider model are taken out of the layout; for example, a
                // six-cell row rebound for three entries hides its fifth and sixth cells.
                cell.setVisibility(View.GONE);
                continue;
            }
            if (i >= model.subModels.size()) {
                // 不足四个的格子留空
                cell.setVisibility(View.INVISIBLE);
                cell.setOnClickListener(null);
                continue;
            }
            final BaseModel.SubModel sub = model.subModels.get(i);
            cell.setVisibility(View.VISIBLE);
            ((ImageView) cell.findViewById(R.id.base_cell_icon)).setImageResource(sub.icon);
            ((TextView) cell.findViewById(R.id.base_cell_name)).setText(sub.name);
            TextView badgeTv = cell.findViewById(R.id.base_cell_badge);
            // A zero or negative count hides the badge.
            if (sub.num > 0) {
                badgeTv.setVisibility(View.VISIBLE);
                badgeTv.setText(String.valueOf(sub.num));
            } else {
                badgeTv.setVisibility(View.GONE);
            }
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mItemListen != null)
                        mItemListen.onItemClick(sub);
                }
            });
        }
    }

    public interface OnItemClickListen {
        void onItemClick(BaseModel.SubModel model);
    }

    public interface OnEditClickListen {
        void editClick();
    }
}
