/*
 * Callbacks a fragment implements to show loading and then result data.
 */
package com.teltalio.union.Shopping;

/**
 * 每个Fragment需要实现的接口，该接口可以用来更新UI等操作
 */
public interface ViewFragmentInterface {
    /**
     * 显示要加载数据的对话框
     */
    void showProcessing();

    void showData(Object result);
}
