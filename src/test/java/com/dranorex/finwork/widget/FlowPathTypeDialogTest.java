/*
 * Checks the flow-type picker on FlowPathManagedActivity. Clicking the header title opens a
 * FlowPathTypeDialog listing six types with their request codes, and the current type is marked by
 * a visible check. Picking a type retitles the header and closes the dialog. Reopening shows the
 * same dialog instance with the new choice checked, and a click outside the content closes it.
 */
package com.dranorex.finwork.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dranorex.finwork.R;
import com.dranorex.finwork.TestUtil;
import com.dranorex.finwork.activity.contact.FlowPathManagedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FlowPathTypeDialogTest {

    @Test
    public void titleOpensPickerAndPickChangesType() {
        FlowPathManagedActivity ac = Robolectric.buildActivity(FlowPathManagedActivity.class,
                FlowPathManagedActivity.getLaunchIntent(RuntimeEnvironment.getApplication())).setup().get();
        TextView title = ac.findViewById(R.id.header_title);
        assertEquals("支出流程", title.getText().toString());

        title.performClick();
        TestUtil.waitFor(() -> ShadowDialog.getLatestDialog() instanceof FlowPathTypeDialog);
        FlowPathTypeDialog dialog = (FlowPathTypeDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // 六种类型依次排列，当前类型打勾
        ListView list = dialog.findViewById(R.id.listView);
        FlowPathTypeAdapter adapter = (FlowPathTypeAdapter) list.getAdapter();
        String[] texts = {"支出流程", "事务流程", "收入流程", "合同流程", "应付流程", "应收流程"};
        // texts and requests are parallel: row i shows texts[i] and carries requests[i]. For
        // example, row 2 is 收入流程 with request 9, so the codes do not follow row order.
        String[] requests = {"1", "2", "9", "8", "6", "7"};
        assertEquals(6, adapter.getCount());
        for (int i = 0; i < 6; i++) {
            assertEquals(texts[i], adapter.getItem(i).text);
            assertEquals(requests[i], adapter.getItem(i).request);
            View row = adapter.getView(i, null, list);
            // Only the current type's row, which is row 0 at launch, may show its check.
            assertEquals(i == 0, row.findViewById(R.id.check).getVisibility() == View.VISIBLE);
        }

        // 选 收入流程：标题改变，对话框关闭
        list.performItemClick(null, 2, 2);
        // Picking row 2 must close the dialog and set the title to that row's text.
        TestUtil.waitFor(() -> !dialog.isShowing());
        assertEquals("收入流程", title.getText().toString());

        // 再次打开时 收入流程 打勾
        title.performClick();
        TestUtil.waitFor(dialog::isShowing);
        // Rows that are not chosen hide their check with INVISIBLE, not GONE, so the exact value
        // is asserted.
        assertEquals(View.VISIBLE, adapter.getView(2, null, list).findViewById(R.id.check).getVisibility());
        assertEquals(View.INVISIBLE, adapter.getView(0, null, list).findViewById(R.id.check).getVisibility());

        // 点内容以外的地方关闭
        ((View) list.getParent().getParent()).performClick();
        TestUtil.waitFor(() -> !dialog.isShowing());
    }
}
