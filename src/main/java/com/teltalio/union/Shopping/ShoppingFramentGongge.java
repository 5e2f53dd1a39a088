/*
 * Shows a pull-to-refresh product list inside a fragment; the list view is inflated once and
 * reused on later onCreateView calls. The first build reads the "products" and "FacePhotoPath"
 * arguments into a ShoppingAdapter. Pulling the header or footer goes to the shopping listener as
 * refreshOrMore with "onHeaderRefresh" or "onFooterLoad". The host then calls upAdapter with new
 * data, or upfinish, to stop both progress indicators. setProductItemClickListener has to come
 * before the first onCreateView, since the listener is handed to the adapter when it is built.
 */
package com.teltalio.union.Shopping;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.ab.view.pullview.AbPullToRefreshView;
import com.teltalio.model.mall.Product;
import com.teltalio.union.R;

import java.util.List;

public class ShoppingFramentGongge extends Fragment implements AbPullToRefreshView.OnHeaderRefreshListener,AbPullToRefreshView.OnFooterLoadListener {
    String TAG = "ShoppingFramentGongge";
    private ShoppingAdapter adapter;
    private String facePhotoPath;
    private RelativeLayout listViews;
    private ProductItemClickListener mProductItemClickListener;
    public void setProductItemClickListener(ProductItemClickListener productItemClickListener){
        mProductItemClickListener = productItemClickListener;
    }


    private AbPullToRefreshView mAbPullToRefreshView = null;
    private ShoppingActivity.ShoppingListener shoppingListener;
    public void setshoppingListener(ShoppingActivity.ShoppingListener shoppingListener){
        this.shoppingListener = shoppingListener;
    }
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated and wired only when no cached view exists, so arguments are read
        // only on the first call.
        if(listViews==null){
            listViews = (RelativeLayout) inflater.inflate(R.layout.activity_shopping_frament_gongge,container,false);
            Bundle bundle = getArguments();
            List<Product> products = (List<Product>) bundle.getSerializable("products");
            facePhotoPath = bundle.getString("FacePhotoPath");
            adapter = new ShoppingAdapter(getActivity(),mProductItemClickListener);
            adapter.setFacePhotoPath(facePhotoPath);
            mAbPullToRefreshView = (AbPullToRefreshView) listViews.findViewById(R.id.accountAllNotesPullRefreshView);
            mAbPullToRefreshView.setOnHeaderRefreshListener(this);
            mAbPullToRefreshView.setOnFooterLoadListener(this);
            mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.shopiing_circular));
            mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.shopiing_circular));
            ListView listView = (ListView) listViews.findViewById(R.id.allNotesListList);
            //添加头布局和底布局
            RelativeLayout hearderview = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.shopping_hearderview, null);
            RelativeLayout footerview = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.shopping_footerview, null);
            listView.addHeaderView(hearderview);
            listView.addFooterView(footerview);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                }
            });
            // This adapter replaces the one built above; it is the one attached to the list and
            // later updated by upAdapter.
            adapter = new ShoppingAdapter(getActivity(),mProductItemClickListener);
            adapter.setFacePhotoPath(facePhotoPath);
            if(products!=null){
                adapter.setProducts(products);
            }
            listView.setAdapter(adapter);
        }

        return listViews;
    }

    /**
     * Needs onCreateView to have run first, because the adapter and the refresh view are assigned
     * there. Null products return early and leave any running refresh indicator spinning.
     */
    public void upAdapter(List<Product> products,String facePhotoPath) {
        if(products==null){
            return;
        }
        adapter.setProducts(products);
        adapter.setFacePhotoPath(facePhotoPath);
        adapter.notifyDataSetChanged();
        mAbPullToRefreshView.onFooterLoadFinish();
        mAbPullToRefreshView.onHeaderRefreshFinish();
    }

    /**
     * Stops both the footer and the header indicators, for when a refresh or load ends without new
     * data.
     */
    public void upfinish(){
        mAbPullToRefreshView.onFooterLoadFinish();
        mAbPullToRefreshView.onHeaderRefreshFinish();
    }




    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }



    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        if(shoppingListener!=null) {
            shoppingListener.refreshOrMore("onFooterLoad", true);
        }

    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        if(shoppingListener!=null) {
            shoppingListener.refreshOrMore("onHeaderRefresh", true);
        }

    }
}
