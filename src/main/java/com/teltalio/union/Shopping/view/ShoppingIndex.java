/*
 * Builds pieces of the shopping screen in code. One static factory returns a white tile with a
 * centred image, a right-aligned caption under it and a small image under the caption. Onclick
 * logs its index, broadcasts "shopping" and then calls showPopUp. showPopUp opens a gray square
 * popup above the tapped view and broadcasts "shoppingend" when it is dismissed. The context field
 * is written by showPopUp and read later by the dismiss listener.
 */
package com.teltalio.union.Shopping.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltalio.union.application.UnionApplication;
import com.teltalio.util.LogUtil;

public class ShoppingIndex {


    /**
     * The image is 7/8 of w, using integer division, and its height is 4/5 of that; for w=400 that
     * gives 400-50=350 wide and 280 high.
     */
    public static View getShoppingItem1(Context context, int w, int h) {
        RelativeLayout layout = new RelativeLayout(context);
        layout.setBackgroundColor(Color.WHITE);
        ImageView imageview = new ImageView(context);
        int width = w - w / 8;
        int high = (width*4)/5;
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
                width, high);
        imageview.setBackgroundColor(Color.TRANSPARENT);
        imageview.setScaleType(ImageView.ScaleType.MATRIX);
        imageview.setLayoutParams(rp);
        // The rule is added after setLayoutParams, which still works because it changes the same
        // params object, and RelativeLayout reads rules at layout time.
        rp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The ids 1, 2 and 3 act as anchors for the RelativeLayout rules below.
        imageview.setId(1);
        layout.addView(imageview);
        TextView mesage = new TextView(context);
        mesage.setTextColor(Color.BLACK);
        mesage.setTextSize(13.5f);
        mesage.setGravity(Gravity.CENTER | Gravity.RIGHT);
        RelativeLayout.LayoutParams fp = new RelativeLayout.LayoutParams(
                width, ViewGroup.LayoutParams.WRAP_CONTENT);
        fp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The caption sits under the image and is right-aligned to the tile, at the image's width.
        fp.addRule(RelativeLayout.BELOW, 1);
        mesage.setId(2);
        mesage.setLayoutParams(fp);
        layout.addView(mesage);
        ImageView right = new ImageView(context);
        right.setBackgroundColor(Color.TRANSPARENT);
        right.setImageResource(android.R.drawable.alert_dark_frame);
        RelativeLayout.LayoutParams rg = new RelativeLayout.LayoutParams(
                width, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The third image goes under the caption, with its right edge lined up with the caption's.
        rg.addRule(RelativeLayout.BELOW, 2);
        rg.addRule(RelativeLayout.ALIGN_RIGHT, 2);
        right.setLayoutParams(rg);
        right.setId(3);
        layout.addView(right);
        return layout;
    }

    public static View getShoppingItem2() {
        return null;
    }

    public static View getShoppingItem3() {
        return null;
    }

    public static View getShoppingItem4() {
        return null;
    }

    /**
     * Set on each showPopUp call so the dismiss listener can send its broadcast later.
     */
    Context context;

    /**
     * A non-static inner class, so its onClick can call the enclosing instance's private
     * showPopUp.
     */
    class Onclick implements View.OnClickListener {
        LinearLayout layout;
        int dex;
        Context context;

        public Onclick(Context context, LinearLayout layout, int i) {
            this.layout = layout;
            dex = i;
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            LogUtil.log("shoppingItem", dex + "   点击了");
            Intent intent = new Intent("shopping");
            intent.putExtra("yaner", "发送广播，相当于在这里传送数据");
            context.sendBroadcast(intent);
            showPopUp(v, context);
        }
    }

    private void showPopUp(View view, Context context) {
        this.context = context;
        LinearLayout linearLayout = new LinearLayout(this.context);
        linearLayout.setBackgroundColor(Color.GRAY);
        TextView view1 = new TextView(this.context);
        view1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view1.setText("I'm a pop -----------------------------!");
        view1.setTextColor(Color.WHITE);
        linearLayout.addView(view1);
        // The popup is a square one third of the screen width; with SCREEN_WIDTH 1080 that is 360
        // by 360.
        int length = UnionApplication.SCREEN_WIDTH / 3;
        PopupWindow popWindow1 = new PopupWindow(linearLayout, length, length);
        // Focusable, outside-touchable and a background drawable together let a touch outside
        // close the popup; older Android needs the background for that.
        popWindow1.setFocusable(true);
        popWindow1.setOutsideTouchable(true);
        popWindow1.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        popWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Intent intent = new Intent("shoppingend");
                ShoppingIndex.this.context.sendBroadcast(intent);
            }
        });
        // Subtracting the popup width and adding the view width lines up the right edges, and
        // subtracting the popup height places it just above; for a view at (500,800), 200 wide,
        // with a 360 popup, it appears at (340,440).
        popWindow1.showAtLocation(view, Gravity.NO_GRAVITY, location[0] - popWindow1.getWidth() + view.getWidth(), location[1] - popWindow1.getHeight());
    }

}
