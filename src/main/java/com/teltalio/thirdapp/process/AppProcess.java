/*
 * Opens a third-party app described by a ThirdAppModel. When StringUtil.isAvilible accepts the
 * package, doAction starts the intent that getIntent builds; otherwise it opens the model's appurl
 * with ACTION_VIEW.
 */
package com.teltalio.thirdapp.process;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.teltalio.thirdapp.model.ThirdAppModel;
import com.teltalio.util.StringUtil;

public class AppProcess implements ThirdAppProcessInterface{

	@Override
	public void doAction(Context context, ThirdAppModel thirdAppModel) {
		// Expects the model to carry an action, since getAction() is dereferenced directly.
		String packageName = thirdAppModel.getAction().getPname();
		// 检测用户是否安装应用，如果没有安装就去下载
		if(StringUtil.isAvilible(context, packageName)){
			Intent launchIntent = getIntent(context, thirdAppModel);
			// A null intent means nothing is started; it comes from an empty package name or from
			// a package with no launcher activity.
			if(launchIntent == null) return;
			try {
				context.startActivity(launchIntent);
			}catch (Exception e){
				e.printStackTrace();
			}
		}else{
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			Uri content_url = Uri.parse(thirdAppModel.getAppurl());
			intent.setData(content_url);
			try {
				context.startActivity(intent);
			}catch (Exception e){
				e.printStackTrace();
			}
		}

	}
	
	/**
	 * Uses the explicit launcher class when one is given, otherwise the package manager's default
	 * launch intent; an empty package name yields null.
	 */
	private Intent getIntent(Context content, ThirdAppModel thirdAppModel){
		Intent launchIntent ;
		ThirdAppModel.ActivityAction activityAction = thirdAppModel.getAction();
		if(TextUtils.isEmpty(activityAction.getPname())) {
			launchIntent = null;
		} else if(TextUtils.isEmpty(activityAction.getLauncherClass())){
			launchIntent = content.getPackageManager().getLaunchIntentForPackage(activityAction.getPname());
		}else {
			launchIntent = new Intent();
			ComponentName comp = new ComponentName(thirdAppModel.getAction().getPname(), thirdAppModel.getAction().getLauncherClass());
			launchIntent.setComponent(comp);
		}
		return launchIntent;
	}

}
