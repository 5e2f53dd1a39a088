/*
 * Builds in code, not from XML, one white row for a comment list. The row holds a round avatar, a
 * member name beside it, a time at the right edge, up to two lines of comment text below, and a
 * centred arrow button at the bottom. Every size comes from screenWidth, so rows scale with the
 * screen. Each child view is stored in a ViewHolder, which is set as tag on both the row and the
 * arrow button; the holder's folding method later switches the text between two line limits and
 * swaps the arrow image.
 */
package com.teltalio.union.Shopping.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltalio.union.R;
import com.teltalio.util.BMapUtil;

public class CommentView {
	public static ViewGroup getCommentItemView(Context context,int screenWidth){
		// The integer arithmetic runs before the float conversion: a 720 px screen gives 26, 1080
		// gives 39, and 480 gives 17 (12480/720 truncated). This one value serves as padding,
		// avatar half-size and gap.
		float lineMargin = screenWidth*26/720;
		RelativeLayout.LayoutParams params ;
		ViewHolder holder = new ViewHolder();

		
		RelativeLayout convertView = new RelativeLayout(context);
		convertView.setBackgroundColor(0xffffffff);
		convertView.setPadding((int)lineMargin, (int)lineMargin, (int)lineMargin, (int)lineMargin);
        
		//头像
		ImageView scannerIco = new ImageView(context);

        // The cast assumes the resource decodes to a BitmapDrawable; any other drawable type
        // throws ClassCastException.
        BitmapDrawable draw = (BitmapDrawable)context.getResources().getDrawable(R.drawable.default_ads);
		Bitmap bitmap = draw.getBitmap();
		scannerIco.setImageBitmap(BMapUtil.toRoundBitmap(bitmap));
        
        scannerIco.setBackgroundColor(Color.TRANSPARENT);
        scannerIco.setScaleType(ScaleType.CENTER_INSIDE);
        // The avatar is a square of twice the margin, e.g. 52 px on a 720 px screen.
        params = new RelativeLayout.LayoutParams((int)lineMargin*2,(int)lineMargin*2);
        scannerIco.setLayoutParams(params);
        // Ids 1 to 5 are set before siblings refer to them in RIGHT_OF, ALIGN_* and BELOW rules;
        // without an id those rules would have nothing to anchor to.
        scannerIco.setId(1);
        convertView.addView(scannerIco);
        holder.icon = scannerIco;
	        
		//会员名
		TextView scannerName = new TextView(context);
		scannerName.setTextSize(14.0F);
		scannerName.setTextColor(Color.rgb(51, 63, 88));
		scannerName.setBackgroundColor(Color.TRANSPARENT);
		scannerName.setGravity(Gravity.CENTER_VERTICAL);
		scannerName.setSingleLine();
        params = new RelativeLayout.LayoutParams(screenWidth/2, (int)lineMargin*2);
        params.addRule(RelativeLayout.RIGHT_OF,scannerIco.getId());
        params.addRule(RelativeLayout.ALIGN_TOP,scannerIco.getId());
        params.addRule(RelativeLayout.ALIGN_BOTTOM,scannerIco.getId());
        params.setMargins((int)lineMargin, 0, (int)lineMargin, 0);
		scannerName.setLayoutParams(params);
		scannerName.setId(2);
		convertView.addView(scannerName);
		
		holder.tvMemberName=scannerName;
		
		//时间
		TextView timePoint = new TextView(context);
		timePoint.setTextSize(11.0F);
		timePoint.setTextColor(Color.rgb(163, 163, 163));
		timePoint.setBackgroundColor(Color.TRANSPARENT);
		timePoint.setGravity(Gravity.CENTER_VERTICAL);
		timePoint.setSingleLine();
        // The height of 0 gives way to the top and bottom alignment with the name, so the time
        // shares the name's row height and its vertical centring.
        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,0);
        params.addRule(RelativeLayout.ALIGN_TOP,scannerName.getId());
		params.addRule(RelativeLayout.ALIGN_BOTTOM,scannerName.getId());
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		timePoint.setLayoutParams(params);
		timePoint.setId(3);
		convertView.addView(timePoint);
		
		holder.tvTime=timePoint;
		//评论
		TextView showTv = new TextView(context);
		showTv.setTextSize(14.0F);
		showTv.setTextColor(Color.rgb(47, 47, 47));
		showTv.setBackgroundColor(Color.TRANSPARENT);
		// The text starts collapsed at two lines; ViewHolder.folding changes this limit later.
		showTv.setMaxLines(2);
        params = new RelativeLayout.LayoutParams(screenWidth-26,
        		LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 10, 0, 0);
        // Left and right alignment make the text span from the avatar's left edge to the time's
        // right edge, and BELOW places it under the avatar.
        params.addRule(RelativeLayout.ALIGN_LEFT,scannerIco.getId());
        params.addRule(RelativeLayout.ALIGN_RIGHT,timePoint.getId());
        params.addRule(RelativeLayout.BELOW,scannerIco.getId());
		showTv.setLayoutParams(params);
		showTv.setId(4);
		convertView.addView(showTv);
		
		holder.tvContent=showTv;
		
        ImageButton more = new ImageButton(context);
        more.setBackgroundColor(0x00000000);
		more.setPadding((int)lineMargin, 0, (int)lineMargin, 0);
        params = new RelativeLayout.LayoutParams(
        		LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, (int)lineMargin, 0, 0);
        params.addRule(RelativeLayout.BELOW,showTv.getId());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        more.setLayoutParams(params);
        more.setImageResource(R.drawable.bg_mall_arrow_down);
        more.setId(5);
        // The button carries the holder too, so code given only the button can reach the text view
        // and call folding.
        more.setTag(holder);
        convertView.addView(more);
        holder.more=more;
        
		convertView.setLayoutParams(
                new AbsListView.LayoutParams(screenWidth, LayoutParams.WRAP_CONTENT));
		convertView.setTag(holder);
    	return convertView;
	}
	public static class ViewHolder {
		ImageView icon;
		TextView tvMemberName;
		TextView tvTime;
		TextView tvContent;
		ImageButton more;
		int lineCount=0;
		int lines=0;
		boolean folding=false;
		void folding(){
			// XOR with true flips the flag. The first call applies `lines` as the limit with the
			// up arrow, and the next call applies `lineCount` with the down arrow. Both counts
			// start at 0 until assigned.
			folding^=true;
			tvContent.setMaxLines(folding?lines:lineCount);
			more.setImageResource(folding?R.drawable.bg_mall_arrow_up:R.drawable.bg_mall_arrow_down);
		}
	}
}
