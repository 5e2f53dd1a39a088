package com.teltalio.union.ui.base.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.teltalio.union.R;
import com.teltalio.union.ui.base.BaseAdapter;
import com.teltalio.union.ui.base.model.ChooseCommonModel;

import java.util.List;

/**
 * 选择菜单的列表, 已选中的一项用主题色显示
 */
public class ChooseCommonAdapter extends BaseAdapter<ChooseCommonModel, BaseViewHolder> {

    private int themeColor = Color.parseColor("#1f99e5");
    private int choosePosition = -1;

    public ChooseCommonAdapter(List<ChooseCommonModel> data) {
        super(R.layout.choose_common_adapter, data);
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).isChoose) {
                choosePosition = i;
                break;
            }
        }
    }

    public void setThemeColor(int themeColor) {
        this.themeColor = themeColor;
    }

    /**
     * 上一次选中的位置, 没有时为 -1
     */
    public int getChoosePosition() {
        return choosePosition;
    }

    public ChooseCommonModel getItemData(int position) {
        return position >= 0 && position < getData().size() ? getData().get(position) : null;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChooseCommonModel item) {
        super.convert(helper, item);
        TextView nameTv = helper.getView(R.id.choose_common_name);
        nameTv.setText(item.getName());
        nameTv.setTextColor(item.isChoose ? themeColor : Color.parseColor("#333333"));
        helper.getView(R.id.choose_common_check).setVisibility(item.isChoose ? View.VISIBLE : View.INVISIBLE);
        if (item.isChoose) {
            choosePosition = getData().indexOf(item);
        }
    }
}
