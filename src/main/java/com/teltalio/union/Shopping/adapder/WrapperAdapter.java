package com.teltalio.union.Shopping.adapder;

import androidx.recyclerview.widget.RecyclerView;

/**
 * @Description: 该接口标记外层Adapter是一个包装的Adapter
 */
public interface WrapperAdapter {
    /**
     * 得到被包装的Adapter
     */
    RecyclerView.Adapter getWrappedAdapter();
}
