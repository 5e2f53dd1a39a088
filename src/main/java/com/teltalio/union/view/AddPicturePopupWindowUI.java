package com.teltalio.union.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.teltalio.union.R;

/**
 * 添加图片的底部弹窗: 拍照(btn_take_photo)、从相册选择(btn_pick_photo)、取消
 */
public class AddPicturePopupWindowUI extends PopupWindow {

    public AddPicturePopupWindowUI(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.add_picture_popup_window_ui, null);
        contentView.findViewById(R.id.btn_take_photo).setOnClickListener(itemsOnClick);
        contentView.findViewById(R.id.btn_pick_photo).setOnClickListener(itemsOnClick);
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }
}
