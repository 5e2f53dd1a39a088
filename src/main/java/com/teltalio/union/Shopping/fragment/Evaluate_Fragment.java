/*
 * Provides a review fragment that lists ten strings in a vertical RecyclerView through
 * Shopping_Evaluate_Adapter and shows four buttons. Each button click goes through onClick by view
 * id to a dianji method. That method colors the clicked button #fff80830 and the other three
 * #ff666666. No dianji method touches the list or the adapter, so only the button colors follow
 * the choice.
 */
package com.teltalio.union.Shopping.fragment;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltalio.union.R;
import com.teltalio.union.Shopping.adapder.Shopping_Evaluate_Adapter;

import java.util.ArrayList;
import java.util.List;

public class Evaluate_Fragment extends Fragment implements View.OnClickListener {
    private View view;
    private List<String> mList;
    private RecyclerView Hot_Commodities_GengDuo;
    private Shopping_Evaluate_Adapter shopping_evaluate_adapter;

    private Button quanbu;
    private Button haoping;
    private Button zhongping;
    private Button cahping;

    public Evaluate_Fragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view kept from an earlier call is detached from its parent before a fresh one is
        // inflated.
        if (view != null) {
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(view);
            }
        }

        view = inflater.inflate(R.layout.fragment_evaluate, container, false);
        initView();


        return view;
    }

    private void initView() {

        // Ten rows, "my love 0" to "my love 9", back the adapter. The list is rebuilt on every
        // onCreateView.
        mList = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            mList.add("my love " + i);
        }
        Hot_Commodities_GengDuo = (RecyclerView) view.findViewById(R.id.Hot_Commodities_GengDuo);
        shopping_evaluate_adapter = new Shopping_Evaluate_Adapter(mList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        Hot_Commodities_GengDuo.setLayoutManager(layoutManager);
        Hot_Commodities_GengDuo.setAdapter(shopping_evaluate_adapter);

        shopping_evaluate_adapter.notifyDataSetChanged();

        // All four ids must exist in fragment_evaluate. A missing one leaves its field null, and
        // setOnClickListener then throws.
        quanbu = (Button) view.findViewById(R.id.quanbu);
        haoping = (Button) view.findViewById(R.id.haoping);
        zhongping = (Button) view.findViewById(R.id.zhongping);
        cahping = (Button) view.findViewById(R.id.cahping);
        quanbu.setOnClickListener(this);
        haoping.setOnClickListener(this);
        zhongping.setOnClickListener(this);
        cahping.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Ids other than the four buttons fall through and change nothing.
        if (v.getId() == R.id.quanbu) {
            dianji_1();
        } else if (v.getId() == R.id.haoping) {
            dianji_2();
        } else if (v.getId() == R.id.zhongping) {
            dianji_3();
        } else if (v.getId() == R.id.cahping) {
            dianji_4();
        }

    }


    private void dianji_1() {
        // The colors are ARGB with full alpha: the ff prefix, then f80830 for the chosen button
        // and 666666 for the rest.
        quanbu.setTextColor(Color.parseColor("#fff80830"));
        haoping.setTextColor(Color.parseColor("#ff666666"));
        zhongping.setTextColor(Color.parseColor("#ff666666"));
        cahping.setTextColor(Color.parseColor("#ff666666"));


    }

    private void dianji_2() {
        // The second button is selected the same way, and the other three are set back to grey.
        quanbu.setTextColor(Color.parseColor("#ff666666"));
        haoping.setTextColor(Color.parseColor("#fff80830"));
        zhongping.setTextColor(Color.parseColor("#ff666666"));
        cahping.setTextColor(Color.parseColor("#ff666666"));

    }

    private void dianji_3() {
        // The third button takes the highlight, and the first, second and fourth turn grey.
        quanbu.setTextColor(Color.parseColor("#ff666666"));
        haoping.setTextColor(Color.parseColor("#ff666666"));
        zhongping.setTextColor(Color.parseColor("#fff80830"));
        cahping.setTextColor(Color.parseColor("#ff666666"));

    }

    private void dianji_4() {
        // The fourth button takes the highlight, and all the others turn grey.
        quanbu.setTextColor(Color.parseColor("#ff666666"));
        haoping.setTextColor(Color.parseColor("#ff666666"));
        zhongping.setTextColor(Color.parseColor("#ff666666"));
        cahping.setTextColor(Color.parseColor("#fff80830"));

    }

}
