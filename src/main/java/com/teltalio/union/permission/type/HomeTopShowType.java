/*
 * Gathers the prompts the home screen should show as a list of single-entry maps, in a fixed
 * order: Update if an installable version exists, one Permission entry per home permission still
 * needed (the value is the permission name), then Notyfication if notifications are disabled.
 * Values for Update and Notyfication are "". The order matters because TopView.drawTopTextView
 * shows only the first entry.
 */
package com.teltalio.union.permission.type;

import android.content.Context;

import com.teltalio.union.permission.RequestPermissionProcess;
import com.teltalio.union.util.Update;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeTopShowType {
    /**
     * 获取需要点亮显示的内容
     */
    public static List<Map<HomeTopType,String>> getTopShowTypes(Context mContext){
        List<Map<HomeTopType,String>> maps = new ArrayList<>();
        //应用更新检查
        if(Update.UpdateVerion.get() != null){
            if(Update.UpdateVerion.get().needInstall()) {
                Map<HomeTopType,String> map = new HashMap<>();
                map.put(HomeTopType.Update, "");
                maps.add(map);
            }
        }
        //权限检查
        List<String> list = RequestPermissionProcess.getInstance(mContext).getNeedRequestPermissiones(RequestPermissionProcess.HOME_PERMISSION);
        // With no missing permissions the loop adds nothing, so the list can be empty when update
        // and notification checks also pass.
        if(list.size() > 0) {
            for (String s : list) {
                Map<HomeTopType,String> map= new HashMap<>();
                map.put(HomeTopType.Permission, s);
                maps.add(map);
            }
        }
        //推送通知检查
        if(!RequestPermissionProcess.getInstance(mContext).isNotificationEnabled()){
            Map<HomeTopType,String> map= new HashMap<>();
            map.put(HomeTopType.Notyfication, "");
            maps.add(map);
        }
        return maps;
    }
    public enum HomeTopType{
        Update,Permission,Notyfication,NUll
    }
}
