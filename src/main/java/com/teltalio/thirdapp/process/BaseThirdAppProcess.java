/*
 * Maps a model's type to a handler: type "0" gets an AppProcess, while any other type or a null
 * model gets null, so callers must check the result.
 */
package com.teltalio.thirdapp.process;

import com.teltalio.thirdapp.model.ThirdAppModel;

public abstract class BaseThirdAppProcess implements ThirdAppProcessInterface{

    /**
     * 创建子处理类
     */
    public static ThirdAppProcessInterface createProcess(ThirdAppModel thirdAppModel){
        ThirdAppProcessInterface thisInstance = null;
        if( thirdAppModel != null){
            if(thirdAppModel.getType().equals("0")){
                thisInstance = new AppProcess();
            }
        }
        return thisInstance;

    }
}
