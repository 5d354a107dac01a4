/*
 * Shows an e-book's table of contents as a bottom dialog with a list. Choosing an entry posts its
 * position on the event bus as EventMessage code 1020 and closes the dialog, while the close icon
 * just hides it. With an empty list, the adapter shows the activity_null layout instead of rows.
 */
package com.bradevik.banyuetan.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.adapter.EBookCatalogAdapter;
import com.bradevik.banyuetan.entity.EBookCatalogInfo;
import com.bradevik.banyuetan.manager.DialogManager;
import com.bradevik.banyuetan.utils.eventbus.EventBusUtils;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;

import java.util.List;

public class DialogEBookCatalog {
    private DialogView dialogView;
    private final TextView mTitle;
    private final EBookCatalogAdapter eBookCatalogAdapter;
    private final ImageView mIvDel;

    public DialogEBookCatalog(Context context, List<EBookCatalogInfo> ebookList) {
        dialogView = DialogManager.getInstance().initView(context, R.layout.dialog_below_rv, Gravity.BOTTOM);
        mTitle = dialogView.findViewById(R.id.title);
        mIvDel = dialogView.findViewById(R.id.iv_del);
        //初始化RecyclerView
        RecyclerView recyclerView = dialogView.findViewById(R.id.recycler_view);
        eBookCatalogAdapter = new EBookCatalogAdapter(ebookList);
        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(eBookCatalogAdapter);

        // An empty ebookList displays this layout in place of list rows.
        eBookCatalogAdapter.setEmptyView(R.layout.activity_null);

        initData();

        initListener();

    }

    private void initListener() {
        mIvDel.setOnClickListener(v -> hide());

        // Only the position p is sent, indexing ebookList in list order, so whoever handles event
        // 1020 must map it back to an entry itself. The dialog hides after posting.
        eBookCatalogAdapter.setOnItemClickListener((adapter1, view, p) -> {
            EventBusUtils.post(new EventMessage<>(1020,p));
            hide();
        });
    }

    private void initData() {
        mTitle.setText("目录");
    }

    /**
     * 显示弹窗
     */
    public void show() {
        DialogManager.getInstance().show(dialogView);
    }

    /**
     * 关闭弹窗
     */
    private void hide() {
        DialogManager.getInstance().hide(dialogView);
    }

    /**
     * 设置是否可取消
     */
    public void setCancelable(boolean cancelable) {
        dialogView.setCancelable(cancelable);
    }

    public interface onClickListener{
        void click(int p);
    }
}
