/*
 * Captures a signature drawn on the DrawView of the plugin_sign layout and reports the outcome
 * through the BaseView listener. init wires the cancel, redraw and ok buttons to onClick. onClick
 * then cancels, clears the canvas, or checks the drawing with DrawView.getIsMoreLong before ok
 * passes the bitmap, transformed by BMapUtil.roateBitmapWH, to onCompelete. When no bitmap exists,
 * ok reports an error instead.
 */
package com.teltalio.payplugin.ui.sign;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.teltalio.payplugin.R;
import com.teltalio.payplugin.ui.BaseView;
import com.teltalio.payplugin.view.DrawView;
import com.teltalio.util.BMapUtil;

public class Sign extends BaseView implements View.OnClickListener {

    private String userAccount;
    private String url;
    private String orderId;
    private DrawView mDrawView;
    private Bitmap bitmap;

    public Sign(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // Buttons are dispatched by view id; the redraw and ok branches depend on init having set
        // mDrawView first.
        int id = v.getId();
        if (id == R.id.cancel) {
            mBaseViewListener.onCancel(null);
        } else if (id == R.id.reDraw) {
            mDrawView.clean();
        } else if (id == R.id.ok) {
            if (mDrawView.getIsMoreLong()) {
                ok();
            } else {
                // When the check fails, the canvas is wiped so the user starts over, and a message
                // is shown instead of calling the listener.
                mDrawView.clean();
                showMessage("签名不合格");
            }
        }

    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    private void ok() {

        // A null bitmap from getBitmap is treated as no signature at all, and either listener call
        // happens only when a listener is set.
        bitmap = mDrawView.getBitmap();
        if (bitmap == null) {
            if (mBaseViewListener != null) {
                mBaseViewListener.onError("未发现任何签名!");
            }
        } else {
            if (mBaseViewListener != null) {
                mBaseViewListener.onCompelete(BMapUtil.roateBitmapWH(bitmap));
            }
        }

    }

    @Override
    public void init() {
        mDrawView = (DrawView) getContentView().findViewById(R.id.drawView);
        getContentView().findViewById(R.id.cancel).setOnClickListener(this);
        getContentView().findViewById(R.id.ok).setOnClickListener(this);
        getContentView().findViewById(R.id.reDraw).setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.plugin_sign;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

}
