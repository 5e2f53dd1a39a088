/*
 * Builds two four-column grids on a platform android.app.Fragment. The remen grid shows three
 * placeholder strings. The lishi grid gets one placeholder per row of search history read through
 * HistoricalSearchDao, and its adapter also receives the history maps through setList. For
 * example, five stored searches give five cells in the second grid, arranged as a row of four and
 * a row of one.
 */
package com.teltalio.union.Shopping.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltalio.dao.HistoricalSearchDao;
import com.teltalio.db.DBManager;
import com.teltalio.union.R;
import com.teltalio.union.Shopping.adapder.Shopping_Search_One_Adapter;
import com.teltalio.union.Shopping.adapder.Shopping_Search_One_Search_Adapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Shopping_Searcah_One_Fragment extends Fragment implements View.OnClickListener {
    private View view;
    private RecyclerView remen, lishi;
    private List<String> mList,List;
    private Shopping_Search_One_Adapter adapter1;
    private Shopping_Search_One_Search_Adapter adapter2;
    private List<Map<String, String>> searchHistory;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view kept from an earlier creation is detached from its old parent before a new one is
        // inflated.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        view = inflater.inflate(R.layout.fragment_searcah_one, container, false);
        initView();
        return view;
    }

    private void initView() {
        remen = (RecyclerView) view.findViewById(R.id.remen);
        lishi = (RecyclerView) view.findViewById(R.id.lishi);

        mList = new ArrayList<String>();
        for(int i = 0; i< 3;i++){
            mList.add("my love " + i);
        }
        searchHistory = new ArrayList<>();
        // The DAO result replaces the empty list from the line above. It must not be null, because
        // the log call and the loop below dereference it.
        searchHistory = HistoricalSearchDao.getHistorcalSreach(DBManager.getInstance(getActivity()));
        Log.i("aasd","searchHistory="+searchHistory.toString());
        // Here List is the field, not the type. It is filled with one placeholder per history row,
        // so its size always equals searchHistory.size().
        List = new ArrayList<String>();
        for(int i = 0; i< searchHistory.size();i++){
            List.add("my love " + i);
        }
        remen = (RecyclerView) view.findViewById(R.id.remen);
         // A four-column span: three placeholders fill three cells of the first row.
         GridLayoutManager manager = new GridLayoutManager(getActivity(), 4);
        remen.setLayoutManager(manager);
        adapter1 = new Shopping_Search_One_Adapter(getActivity(),mList);
        remen.setAdapter(adapter1);
        adapter1.notifyDataSetChanged();

        lishi = (RecyclerView) view.findViewById(R.id.lishi);
        GridLayoutManager manager1 = new GridLayoutManager(getActivity(), 4);
        lishi.setLayoutManager(manager1);
        adapter2 = new Shopping_Search_One_Search_Adapter(getActivity(),List);
        // The history maps go to the adapter before it is attached, alongside the placeholder list
        // passed to the constructor.
        adapter2.setList(searchHistory);
        lishi.setAdapter(adapter2);
        adapter2.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shangpingjieshao:
                break;
            case R.id.guigecanshu:
                break;
        }
    }
}
