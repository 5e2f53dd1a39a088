/*
 * Builds each rotating banner item from a map of prompt type to value, and passes taps on it to a
 * TopViewCancelListener. generateMarqueeItemView inflates the item layout and reads the map's
 * entry; if the map has several entries, the last one iterated wins. It turns that entry into the
 * shown hint with TopView.getTopText. The cancel button reports the same map through topCancel. A
 * tap on the text recovers the type from the displayed string with TopView.getTopType and passes
 * it to goPermissionManager.
 */
package com.teltalio.union.permission.topview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gongwen.marqueen.MarqueeFactory;
import com.teltalio.union.R;
import com.teltalio.union.permission.type.HomeTopShowType;

import java.util.Map;

/**
 * 滚动布局
 */
public class NoticeMF extends MarqueeFactory<RelativeLayout, Map<HomeTopShowType.HomeTopType,String>> {
    private LayoutInflater inflater;
    /**
     * Overwritten by every generateMarqueeItemView call, so it holds the type of the most recently
     * built item, not the one currently on screen.
     */
    HomeTopShowType.HomeTopType topType = HomeTopShowType.HomeTopType.NUll;
    private TopViewCancelListener listener;
    public NoticeMF(Context mContext,TopViewCancelListener listener) {
        super(mContext);
        inflater = LayoutInflater.from(mContext);
        this.listener = listener;
    }
    @Override
    public RelativeLayout generateMarqueeItemView(final Map<HomeTopShowType.HomeTopType,String> data) {

        RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.home_top_adapter_item, null);
        String str = "";
        for (Map.Entry<HomeTopShowType.HomeTopType,String> entry:data.entrySet()){
            topType = entry.getKey();
            str = entry.getValue();
        }
        final TextView textView = (TextView) view.findViewById(R.id.topHint);
        textView.setText(TopView.getTopText(topType,str));
        View cancel = view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Hands back the exact map this item was built from, so the listener can find and
               // remove that entry from its own list.
               listener.topCancel(data);
            }
        });
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The type is read back from the visible text rather than from topType. For a
               // Permission entry whose name has no hint mapping, getTopText shows the raw name,
               // and getTopType then yields NUll.
               listener.goPermissionManager(TopView.getTopType(textView.getText().toString()));
            }
        });
        return view;
    }


    public interface TopViewCancelListener{
        void topCancel(Map<HomeTopShowType.HomeTopType,String> maps);
        void goPermissionManager(HomeTopShowType.HomeTopType topType);
        void notifyDataTopView();
    }
}
