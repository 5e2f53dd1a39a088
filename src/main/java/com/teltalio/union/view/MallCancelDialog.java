/*
 * Builds a payment-abandon confirmation dialog entirely in code. A prompt sits above a separator
 * and a row of "否"/"是" buttons, all sized from the screen width. The dialog cannot be dismissed by
 * touching outside or by cancelling. The content view is built once and reused across onCreateView
 * calls. onClick routes button presses to a MallCancelDialogListener set by the caller.
 */
package com.teltalio.union.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;

public class MallCancelDialog extends DialogFragment implements View.OnClickListener{
    private Button btnOk,btnCancel;
	private RelativeLayout contentView;
    /**
     * Optional callback; clicks are dropped silently while it is null.
     */
    private MallCancelDialogListener listener;
    private Context mContext;

    public void setListener(MallCancelDialogListener listener){
    	this.listener=listener;
    }
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
	    getDialog().setCanceledOnTouchOutside(false);
	    getDialog().setCancelable(false);

	    // The view built on the first call is kept. On later calls it is detached from its
	    // previous parent first, because Android lets a view have only one parent.
	    if(contentView==null)
	    	init();
	    else
	    	   ((ViewGroup) contentView.getParent()).removeView(contentView);

		return contentView;
	}
	public View getContentView(){
		return contentView;
	}
	/**
	 * Builds the whole view tree and stores context in mContext, which getResurceString also
	 * relies on. It must therefore run before any string lookup.
	 */
	void init(){
		mContext=getActivity();

	    contentView = new RelativeLayout(mContext);
	    contentView.setBackgroundResource(R.drawable.bg_inputpwd);

	    // The dialog takes two thirds of the screen width. With a screen width of 1080, cw = 1080
	    // - 360 = 720, the button row height ch = 120 and the prompt height th = 160.
	    int cw = UnionApplication.SCREEN_WIDTH - UnionApplication.SCREEN_WIDTH/3;
	    int ch = cw / 6;
	    ViewGroup vg = getButtons(cw,ch);
	    // Reads the row height back from the layout params that getButtons set, which holds the
	    // same ch value.
	    ch = vg.getLayoutParams().height;
        int th = ch*4/3;

        //vg的高度

	    TextView tv = new TextView(mContext);
        tv.setText(getResurceString(R.string.inputpasswd_tip));
        tv.setLayoutParams(new RelativeLayout.LayoutParams(cw,th));
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.parseColor("#22222d"));
        tv.setTextSize(16);
        // Ids 1 and 2 tie the RelativeLayout rules together: the separator and the button row are
        // both placed BELOW view 1.
        tv.setId(1);
        tv.setText("是否放弃付款?");
        contentView.addView(tv);

        View line = new View(mContext);
        RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(cw,2);
        lp.addRule(RelativeLayout.BELOW, 1);
        line.setLayoutParams(lp);
        line.setBackgroundColor(Color.parseColor("#CDCDCD"));
        contentView.addView(line);

        ((RelativeLayout.LayoutParams)vg.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL);
        ((RelativeLayout.LayoutParams)vg.getLayoutParams()).addRule(RelativeLayout.BELOW, 1);

        vg.setId(2);
        contentView.addView(vg);

	    // The total height is the prompt plus one pixel plus the button row. For the 720 example
	    // this is 160 + 0 + 1 + 120 = 281.
	    ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(cw,th+0+1+ch);
	    contentView.setLayoutParams(params);
	}

	/**
	 * Returns a horizontal LinearLayout holding cancel, a 2-pixel divider and ok, sized with
	 * RelativeLayout params so init can add positioning rules.
	 */
	private ViewGroup getButtons(int cw,int ch){
    	LinearLayout rl = new LinearLayout(mContext);
    	rl.setOrientation(LinearLayout.HORIZONTAL);
        rl.setLayoutParams(new RelativeLayout.LayoutParams(cw, ch));

        // Each button gets half of the width left after one pixel. For cw = 720, w = 359.
        int w = (cw-1)/2;

	    btnCancel  = new Button(mContext);
	    btnCancel.setGravity(Gravity.CENTER);
	    btnCancel.setBackgroundColor(Color.TRANSPARENT);
	    btnCancel.setText("否");
	    btnCancel.setTextColor(Color.rgb(205,0,0));
	    btnCancel.setTextSize(16);

	    LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(w,ch);
	    btnCancel.setLayoutParams(params);
	    btnCancel.setOnClickListener(this);
	    rl.addView(btnCancel);


	    View line = new View(mContext);
	    line.setLayoutParams(new LinearLayout.LayoutParams(2,ch));
	    line.setBackgroundColor(Color.parseColor("#CDCDCD"));
        rl.addView(line);

	    btnOk  = new Button(mContext);
	    btnOk.setGravity(Gravity.CENTER);
	    btnOk.setBackgroundColor(Color.TRANSPARENT);
	    btnOk.setText("是");
	    btnOk.setTextColor(Color.rgb(205,0,0));
	    btnOk.setTextSize(16);
	    LinearLayout.LayoutParams params2=new LinearLayout.LayoutParams(w,ch);
	    btnOk.setLayoutParams(params2);
	    btnOk.setOnClickListener(this);
	    rl.addView(btnOk);

	    return rl;
    }

	@Override
	public void onClick(View v) {
		// Any click that is not on btnCancel counts as confirmation, which covers btnOk.
		if(v==btnCancel){
			if(listener!=null)
				listener.cancel();
		}else{
			if(listener!=null)
				listener.ok();
		}
	}

	public interface  MallCancelDialogListener{
		public void ok();
		public void cancel();
	}

	private String getResurceString(int id){
    	return mContext.getResources().getString(id);
    }

}
