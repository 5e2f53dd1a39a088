/*
 * Puts the home-screen prompt bar into a caller-supplied container, either as one fixed row
 * (drawTopTextView) or as a rotating MarqueeView whose items NoticeMF builds. Both draw methods
 * store the list of single-entry prompt maps in maps and route taps to the TopViewCancelListener.
 * The fixed row handles Update itself through UpdateVersionController. getTopText and getTopType
 * convert between a type plus raw value and the displayed hint string. getMarqueeView and
 * getMarqueeFactory return null until one of the drawTopMarqueeView methods has run.
 */
package com.teltalio.union.permission.topview;

import android.Manifest;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gongwen.marqueen.MarqueeFactory;
import com.gongwen.marqueen.MarqueeView;
import com.teltalio.union.R;
import com.teltalio.union.permission.NeedCheckPermistionInterface;
import com.teltalio.union.permission.RequestPermissionProcess;
import com.teltalio.union.permission.UpdateVersionController;
import com.teltalio.union.permission.type.HomeTopShowType;

import java.util.List;
import java.util.Map;

public class TopView {
	private Context context;
	private TextView textView;
    private MarqueeFactory<RelativeLayout, Map<HomeTopShowType.HomeTopType,String>> marqueeFactory;
    private int id;
    private MarqueeView marqueeView;
    private List<Map<HomeTopShowType.HomeTopType,String>> maps;
    private HomeTopShowType.HomeTopType topType = HomeTopShowType.HomeTopType.NUll;
    private  NoticeMF.TopViewCancelListener listener;
    /**
     * Filled only by getInstance; objects made with the public constructors are separate and do
     * not replace it.
     */
    private static TopView instance;
    private NeedCheckPermistionInterface checkPermistionInterface;
    public TopView(Context context,NoticeMF.TopViewCancelListener listener){
        this.context=context;
        this.listener=listener;
    }

    public TopView(Context context, NoticeMF.TopViewCancelListener listener, NeedCheckPermistionInterface checkPermistionInterface) {
        this.context=context;
        this.listener=listener;
        this.checkPermistionInterface = checkPermistionInterface;
    }

    /**
     * Creates the instance on the first call only; later calls return that object and ignore their
     * own context and listener arguments.
     */
    public static TopView getInstance(Context mContext, NoticeMF.TopViewCancelListener listener) {
        if (instance==null) {
            instance = new TopView(mContext,listener);
        }
        return instance;
    }
    public  NoticeMF.TopViewCancelListener getTopViewListener(){
        return this.listener;
    }

    public NeedCheckPermistionInterface getcheckPermistionReslut() {
         return checkPermistionInterface;
    }

    /**
     * Shows only the first prompt in maps. The row is added to mContentView before maps.get(0) is
     * read, so an empty list throws IndexOutOfBoundsException after the view is already in the
     * container.
     */
    public int drawTopTextView(List<Map<HomeTopShowType.HomeTopType,String>> maps, int id, ViewGroup mContentView, RelativeLayout.LayoutParams params){
        this.maps=maps;
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.home_top_adapter_item,null);
        view.setLayoutParams(params);
        TextView textView = (TextView) view.findViewById(R.id.topHint);
        View cancle = view.findViewById(R.id.cancel);
        mContentView.addView(view);
        String str = "";
        // Prompt maps carry one entry each; if there were more, the last one iterated would decide
        // both topType and the text.
        for (Map.Entry<HomeTopShowType.HomeTopType,String> entry:this.maps.get(0).entrySet()){
            topType = entry.getKey();
            str = entry.getValue();
        }
        textView.setText(getTopText(topType,str));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the topType field at tap time, so a later drawTopTextView call changes
                // what an older row does. NUll matches no case and the tap does nothing.
                switch (topType){
                    case Update:
                        UpdateVersionController.getUpVersionController(context).updateVersion();
                        break;
                    case Permission:
                        listener.goPermissionManager(HomeTopShowType.HomeTopType.Permission);
                        break;
                    case Notyfication:
                        listener.goPermissionManager(HomeTopShowType.HomeTopType.Notyfication);
                        break;
                }
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Looks up this.maps when tapped, so it reports the first map of whichever list
                // the latest draw call stored.
                listener.topCancel(TopView.this.maps.get(0));
            }
        });
        // The id is stored and returned unchanged; unlike drawTopMarqueeView, this method assigns
        // it to no view.
        this.id=id;
		return id;
    }
    /**
     * Gives the marquee the passed id and returns the next free one. For example, id 5 makes the
     * marquee's id 5, and both the return value and getViewId become 6. maps is only stored here;
     * no data is set on the factory by this method.
     */
    public int drawTopMarqueeView(List<Map<HomeTopShowType.HomeTopType,String>> maps, int id, ViewGroup mContentView, RelativeLayout.LayoutParams layoutParams) {
        this.maps = maps;
        //轮播顶部布局
        marqueeView = new MarqueeView(this.context);
        marqueeView.setBackgroundColor(context.getResources().getColor(R.color.home_top_hint));
        marqueeView.setLayoutParams(layoutParams);
        marqueeView.setInterval(5000);
        marqueeView.setId(id++);
        mContentView.addView(marqueeView);
        marqueeFactory = new NoticeMF(this.context,listener);
        marqueeView.setMarqueeFactory(marqueeFactory);
        this.id=id;
        return id;
    }

	/**
	 * Same setup as the id-taking overload, but the marquee gets no explicit id and this.id keeps
	 * its previous value.
	 */
	public void drawTopMarqueeView(List<Map<HomeTopShowType.HomeTopType,String>> maps, ViewGroup mContentView, RelativeLayout.LayoutParams layoutParams) {
        this.maps=maps;
        //轮播顶部布局
        marqueeView = new MarqueeView(this.context);
        marqueeView.setBackgroundColor(context.getResources().getColor(R.color.home_top_hint));
        marqueeView.setLayoutParams(layoutParams);
        marqueeView.setInterval(5000);
        mContentView.addView(marqueeView);
        marqueeFactory = new NoticeMF(this.context,listener);
        marqueeView.setMarqueeFactory(marqueeFactory);
    }

    public MarqueeFactory<RelativeLayout, Map<HomeTopShowType.HomeTopType, String>> getMarqueeFactory() {
        return marqueeFactory;
    }

    public MarqueeView getMarqueeView() {
		return marqueeView;
	}

    /**
     * After drawTopMarqueeView with an id, this is one past the marquee's id; after
     * drawTopTextView, it is the id that was passed.
     */
    public int getViewId(){
        return  this.id;
    }

    /**
     * Update and Notyfication always replace str with their fixed hint. Permission maps camera,
     * coarse location, and either storage permission to a hint, for example (Permission,
     * Manifest.permission.CAMERA) gives PERMISSION_CAMERA_HINT. Any other permission name, and
     * every NUll entry, comes back unchanged.
     */
    public static String getTopText(HomeTopShowType.HomeTopType topType, String str) {
        switch (topType){
            case Update:
                str=RequestPermissionProcess.UPDTE_HINT;
                break;
            case Permission:
                if(Manifest.permission.CAMERA.equals(str)){
                    str = RequestPermissionProcess.PERMISSION_CAMERA_HINT;
                }
                if(Manifest.permission.ACCESS_COARSE_LOCATION.equals(str)){
                    str = RequestPermissionProcess.PERMISSION_LOCATION_HINT;
                }
                if(Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(str) || Manifest.permission.READ_EXTERNAL_STORAGE.equals(str)){
                    str = RequestPermissionProcess.PERMISSION_STORAGE_HINT;
                }
                break;
            case Notyfication:
                str=RequestPermissionProcess.NPTIFYCATION_HINT;
                break;
        }
        return str;
    }

    /**
     * Inverse of getTopText. The text must equal a hint constant exactly, and anything else gives
     * NUll. Both storage permissions share one hint, but only the type is recovered here. A null
     * str throws NullPointerException at the first equals.
     */
    public static HomeTopShowType.HomeTopType getTopType(String  str) {
        HomeTopShowType.HomeTopType topType= HomeTopShowType.HomeTopType.NUll;
        if(str.equals(RequestPermissionProcess.UPDTE_HINT)){
            topType= HomeTopShowType.HomeTopType.Update;
        }else if(str.equals(RequestPermissionProcess.NPTIFYCATION_HINT)){
            topType= HomeTopShowType.HomeTopType.Notyfication;
        }else if(str.equals(RequestPermissionProcess.PERMISSION_CAMERA_HINT) ||
                str.equals(RequestPermissionProcess.PERMISSION_LOCATION_HINT) ||
                str.equals(RequestPermissionProcess.PERMISSION_STORAGE_HINT)
                ){
            topType= HomeTopShowType.HomeTopType.Permission;
        }

        return topType;
    }

}
