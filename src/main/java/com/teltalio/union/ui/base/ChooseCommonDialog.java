/*
 * Bottom-sheet picker that lists ChooseCommonModel rows. It is made through its Builder and can't
 * be cancelled except through the close button or a row tap. initView runs from
 * BaseBottomDialog.onCreate after binding: it sets the title and optional theme color, creates the
 * adapter over the builder's list and adds an optional header. Tapping an unchosen row marks it
 * chosen, clears the previous choice, refreshes both rows and reports it to ChooseListener. Any
 * row tap then dismisses the dialog.
 */
package com.teltalio.union.ui.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teltalio.union.R;
import com.teltalio.union.ui.base.adapter.ChooseCommonAdapter;
import com.teltalio.union.ui.base.model.ChooseCommonModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择菜单
 */
public class ChooseCommonDialog extends BaseBottomDialog {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    protected Context context;
    @IdRes
    private int themeColor;
    /**
     * Layout id of an optional header row; 0 means none.
     */
    @LayoutRes
    private int hederView;
    private View.OnClickListener onHederClickListener;

    private String title;

    private List<ChooseCommonModel> dataModels;

    private ChooseCommonAdapter commonAdapter;

    private ChooseListener chooseListener;
    @BindView(R.id.titleTv)
    TextView titleTv;

    /**
     * Keeps the builder's list reference itself, so later changes through setDataModels also
     * change the caller's list.
     */
    private ChooseCommonDialog(Builder builder) {
        super(builder.context);
        this.context = builder.context;
        this.title = builder.title;
        this.themeColor = builder.themeColor;
        this.dataModels = builder.dataModels;
        this.chooseListener = builder.chooseListener;
        this.hederView = builder.headerView;
        this.onHederClickListener = builder.onHeaderClickListener;
    }

    public void setDataModels(List<ChooseCommonModel> dataModels) {
        // Works in place on the list the adapter already holds. commonAdapter exists only after
        // initView, so call this once the dialog has been created. A null or empty argument leaves
        // the list empty.
        this.dataModels.clear();
        if(dataModels != null && !dataModels.isEmpty()) {
            this.dataModels.addAll(dataModels);
        }
        commonAdapter.notifyDataSetChanged();
    }

    public interface ChooseListener {
        void onChoose(ChooseCommonModel commonModel);
    }

    @SuppressLint("ResourceType")
    @Override
    protected void initView() {
        titleTv.setText(title);
        // -1 marks that no theme color was given. A nonzero themeColor is resolved as a color
        // resource and applied to the title and then to the adapter.
        int tempThemeColor = -1;
        if (themeColor != 0) {
            tempThemeColor = context.getResources().getColor(themeColor);
            titleTv.setTextColor(tempThemeColor);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // A missing list is replaced by an empty one, so the adapter and setDataModels have a list
        // to work on.
        if(dataModels == null) {
            dataModels = new ArrayList<>();
        }
        commonAdapter = new ChooseCommonAdapter(dataModels);
        if(tempThemeColor != -1) {
            commonAdapter.setThemeColor(tempThemeColor);
        }
        recyclerView.setAdapter(commonAdapter);
        if(hederView != 0) {
            // Inflated against recyclerView without attaching, so it takes that parent's layout
            // params before being added as a header.
            View hederV = LayoutInflater.from(getContext()).inflate(hederView, recyclerView, false);
            hederV.setOnClickListener(onHederClickListener);
            commonAdapter.addHeaderView(hederV);
        }
        commonAdapter.setOnItemClickListener((adapter, view, position) -> {
            ChooseCommonModel item = commonAdapter.getItem(position);
            if (item != null) {
                // Tapping the row that is already chosen skips the update and the callback and
                // only dismisses.
                if(!item.isChoose){
                    item.isChoose = true;
                    // The previous choice is found through the adapter's choose position; if it
                    // exists, it is unmarked and redrawn.
                    ChooseCommonModel oModel = commonAdapter.getItemData(commonAdapter.getChoosePosition());
                    if (oModel != null) {
                        oModel.setChoose(false);
                        commonAdapter.notifyItemChanged(commonAdapter.getChoosePosition());
                    }
                    commonAdapter.notifyItemChanged(position);
                    if (chooseListener != null) {
                        chooseListener.onChoose(item);
                    }
                }
            }
            dismiss();
        });
    }

    @OnClick(R.id.closeBtn)
    public void onViewClicked() {
        dismiss();
    }

    /**
     * Fields left unset stay null or 0, and the dialog treats a 0 color or header id as absent.
     */
    public static class Builder {
        ChooseListener chooseListener;
        String title;
        Context context;
        List<ChooseCommonModel> dataModels;
        @IdRes
        int themeColor;
        @LayoutRes
        int headerView;
        private View.OnClickListener onHeaderClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setChooseListener(ChooseListener listener) {
            this.chooseListener = listener;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setThemeColor(@IdRes int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        public Builder setHeaderView(@LayoutRes int headerView, View.OnClickListener headerClick) {
            this.headerView = headerView;
            this.onHeaderClickListener = headerClick;
            return this;
        }

        public Builder setDataModels(List<ChooseCommonModel> dataModels) {
            this.dataModels = dataModels;
            return this;
        }

        public ChooseCommonDialog build() {
            return new ChooseCommonDialog(this);
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.dialog_choose_common;
    }
}
