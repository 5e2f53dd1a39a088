package com.teltalio.union.ui.base.model;

/**
 * 选择菜单 (ChooseCommonDialog) 的一项
 *
 * @param <T> 附带的业务数据
 */
public class ChooseCommonModel<T> {

    private String name;
    private String idStr;
    private T customData;
    public boolean isChoose;

    public String getName() {
        return name;
    }

    public ChooseCommonModel<T> setName(String name) {
        this.name = name;
        return this;
    }

    public String getIdStr() {
        return idStr;
    }

    public ChooseCommonModel<T> setIdStr(String idStr) {
        this.idStr = idStr;
        return this;
    }

    public T getCustomData() {
        return customData;
    }

    public ChooseCommonModel<T> setCustomData(T customData) {
        this.customData = customData;
        return this;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }
}
