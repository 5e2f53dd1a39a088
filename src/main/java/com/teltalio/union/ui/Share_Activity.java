package com.teltalio.union.ui;

import android.content.Context;
import android.content.Intent;

/**
 * 分享推广(汇通卡待审核页右上角): 与"我要推广"相同
 */
public class Share_Activity extends ProfileShareActivity {

    public static void lanuch(Context context) {
        context.startActivity(new Intent(context, Share_Activity.class));
    }
}
