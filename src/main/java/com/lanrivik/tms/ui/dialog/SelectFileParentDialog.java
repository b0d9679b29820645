/*
 * Lets the user walk down a chain of file cabinets and returns the name of the deepest one picked.
 * The lower list shows the cabinets to choose from, and the upper horizontal list shows the path
 * chosen so far. laseSelectFile tracks the path's last entry. Every click on either list updates
 * the path and refills the lower list, and ok sends that entry's name as "parentName".
 */
package com.lanrivik.tms.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanrivik.tms.R;
import com.lanrivik.tms.bean.file.File;
import com.lanrivik.tms.ui.adapter.file.SelectFileParentAdapter;

import java.util.ArrayList;
import java.util.List;

import top.dalvirix.framework.common.fragment.BaseDialogFragment;
import top.dalvirix.framework.common.util.RandomUtils;
import top.dalvirix.framework.common.view.RecyclerHorizontalView;
import top.dalvirix.framework.common.view.RecyclerListView;

public class SelectFileParentDialog extends BaseDialogFragment implements BaseQuickAdapter.OnItemClickListener, View.OnClickListener {
    private RecyclerHorizontalView selectedListView;
    private RecyclerListView parentListView;
    private Button cancelBtn;
    private Button okBtn;
    private SelectFileParentAdapter parentAdapter;
    private SelectFileParentAdapter selectedAdapter;
    private List<File> parentList;
    private List<File> selectedList;
    /**
     * Null until a cabinet is picked, and null again after the path is cut back to empty; ok
     * refuses to finish while it is null.
     */
    private File laseSelectFile;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_select_file_parent;
    }

    @Override
    public void findViews() {
        selectedListView = findViewById(R.id.select_parent);
        parentListView = findViewById(R.id.parent);
        cancelBtn = findViewById(R.id.cancel);
        okBtn = findViewById(R.id.ok);
    }

    @Override
    public void init() {
        dialogFullWindow();
        showBottom();
        selectedList = new ArrayList<>();
        // Both lists use the same adapter class with different item layouts. The lists are changed
        // in place afterwards, each change followed by notifyDataSetChanged.
        selectedAdapter = new SelectFileParentAdapter(R.layout.item_select_file_parent2, selectedList);
        selectedListView.setAdapter(selectedAdapter);
        parentList = new ArrayList<>();
        parentAdapter = new SelectFileParentAdapter(R.layout.item_select_file_parent, parentList);
        parentListView.setAdapter(parentAdapter);
        testData();
    }

    @Override
    public void bundleListener() {
        parentAdapter.setOnItemClickListener(this);
        cancelBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);
        selectedAdapter.setOnItemClickListener(this);
    }

    /**
     * Refills the lower list with numbered cabinets, at least three of them. The count comes from
     * RandomUtils and is raised to 3 when smaller, so a result of 1 gives three entries.
     */
    private void testData() {
        parentList.clear();
        int count = RandomUtils.randomIntNum(15);
        if (count < 3) {
            count = 3;
        }
        for (int i = 1; i <= count; i++) {
            File file = new File();
            file.setName("文件柜" + i);
            parentList.add(file);
        }
        parentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Clicking a path entry at position p keeps entries 0..p-1 and drops p onward. For
        // example, path [A, B, C] clicked at 1 leaves [A], and a click at 0 empties it.
        // laseSelectFile becomes the last entry left, or null when none is.
        if (adapter == selectedAdapter) {
            List<File> data = new ArrayList<>();
            for (int i = position - 1; i >= 0; i--) {
                data.add(0, selectedList.get(i));
            }
            selectedList.clear();
            selectedList.addAll(data);
            laseSelectFile = selectedList.isEmpty() ? null : selectedList.get(selectedList.size() - 1);
            selectedAdapter.notifyDataSetChanged();
            selectedListView.scrollToPosition(selectedList.size() - 1);
            testData();
        } else if (adapter == parentAdapter) {
            // The clicked cabinet is marked selected and appended to the path, then the lower list
            // is refilled, so each pick adds one more level to the path.
            File file = parentList.get(position);
            file.setSelect(true);
            parentAdapter.notifyDataSetChanged();
            selectedList.add(file);
            selectedAdapter.notifyDataSetChanged();
            // Scrolls the path so the entry just added is in view.
            selectedListView.scrollToPosition(selectedList.size() - 1);
            laseSelectFile = file;
            testData();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel) {
            dismiss();
        } else if (id == R.id.ok) {
            if (laseSelectFile == null) {
                Toast.makeText(getContext(), "请选择上级文件柜", Toast.LENGTH_LONG).show();
                return;
            }
            Intent intent = new Intent();
            // Only the name is returned; the File object itself is not put in the result.
            intent.putExtra("parentName", laseSelectFile.getName());
            setResult(Activity.RESULT_OK, intent);
            dismiss();
        }
    }

    @Override
    public int getStyle() {
        return R.style.dialog;
    }
}
