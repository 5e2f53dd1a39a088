/*
 * Provides a detail fragment with three text labels that switch the R.id.sp area between the
 * picture, specification and after-sale fragments. initView creates the three child fragments,
 * shows the specification one first, and wires the labels to onClick. onClick picks a dianji
 * method by view id. Each dianji method colors its own label #F80830 and the other two #333333,
 * then swaps in its fragment through changeFragment.
 */
package com.teltalio.union.Shopping.fragment;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltalio.union.R;

public class Details_Fragment extends Fragment implements View.OnClickListener {

    private TextView shangpingjieshao;
    private TextView guigecanshu;
    private TextView shouhongfuwuw;
    private Commodity_Picture_Fragment commodity_picture_fragment;
    private Specification_Parameter_Fragment specification_parameter_fragment;
    private AfterSale_Service_Fragment afterSale_service_fragment;
    private LinearLayout fragments;
    private View view;

    public Details_Fragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view != null) {
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(view);
            }
        }

        view = inflater.inflate(R.layout.fragment_details, container, false);
        initView();
        return view;
    }

    private void initView() {

        // The three fragments are created once per onCreateView, so switching labels reuses the
        // same instances rather than building new ones.
        afterSale_service_fragment = new AfterSale_Service_Fragment();
        specification_parameter_fragment = new Specification_Parameter_Fragment();
        commodity_picture_fragment = new Commodity_Picture_Fragment();

        // The specification fragment is shown first, but the label colors are left as the layout
        // defines them until a label is tapped.
        changeFragment(specification_parameter_fragment);


        shangpingjieshao = (TextView) view.findViewById(R.id.shangpingjieshao);
        guigecanshu = (TextView) view.findViewById(R.id.guigecanshu);
        shouhongfuwuw = (TextView) view.findViewById(R.id.shouhongfuwuw);
        shangpingjieshao.setOnClickListener(this);
        guigecanshu.setOnClickListener(this);
        shouhongfuwuw.setOnClickListener(this);

    }

    private void dianji_1() {
        // #F80830 marks the tapped label, and the other two return to #333333.
        shangpingjieshao.setTextColor(Color.parseColor("#F80830"));
        guigecanshu.setTextColor(Color.parseColor("#333333"));
        shouhongfuwuw.setTextColor(Color.parseColor("#333333"));

        changeFragment(commodity_picture_fragment);
    }

    private void dianji_2() {
        shangpingjieshao.setTextColor(Color.parseColor("#333333"));
        guigecanshu.setTextColor(Color.parseColor("#F80830"));
        shouhongfuwuw.setTextColor(Color.parseColor("#333333"));

        changeFragment(specification_parameter_fragment);

    }

    private void dianji_3() {
        shangpingjieshao.setTextColor(Color.parseColor("#333333"));
        guigecanshu.setTextColor(Color.parseColor("#333333"));
        shouhongfuwuw.setTextColor(Color.parseColor("#F80830"));

        changeFragment(afterSale_service_fragment);

    }

    /**
     * getFragmentManager returns the manager this fragment belongs to, not a child manager. The
     * replace therefore targets R.id.sp in that manager's host hierarchy. commit schedules the
     * transaction instead of running it at once.
     */
    public void changeFragment(Fragment fragment) {

        getFragmentManager().beginTransaction()
                .replace(R.id.sp, fragment)
                .setTransitionStyle(4099)
                .commit();
    }

    @Override
    public void onClick(View v) {

        // Clicks from any id other than the three labels are ignored.
        if (v.getId() == R.id.shangpingjieshao) {
            dianji_1();
        } else if (v.getId() == R.id.guigecanshu) {
            dianji_2();
        } else if (v.getId() == R.id.shouhongfuwuw) {
            dianji_3();
        }

    }
}
