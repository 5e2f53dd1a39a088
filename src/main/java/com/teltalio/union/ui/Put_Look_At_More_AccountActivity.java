/*
 * Shows a list of associated accounts in a RecyclerView, with a header naming one of two account
 * types chosen by the "tag" extra passed through lanuch. initView builds five in-memory entries
 * named "测试+0" through "测试+4" and hands that list to Put_Select_Adapter. Each row's xuanzhong
 * button opens a dialog built from R.layout.dialog_put, and both of its buttons only dismiss it.
 */
package com.teltalio.union.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.User;
import com.teltalio.union.permission.BaseFragmentRequestPermissionActivity;
import com.teltalio.union.view.FitHeightTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 浏览更多账号
 */
public class Put_Look_At_More_AccountActivity extends BaseFragmentRequestPermissionActivity {
    private static String TAG = Put_Look_At_More_AccountActivity.class.getSimpleName();
    private RecyclerView Hot_Commodities_GengDuo;
    private Put_Select_Adapter adapter;
    private List<Map<String, String>> mList;
    private FitHeightTextView fasong;
    private User user;
    /**
     * tag "0" shows 微信 and any other non-empty value shows 支付宝. lanuch turns a null tag into
     * "null", which takes the 支付宝 branch.
     */
    private String tag;
    private TextView name;

    public static void lanuch(Context context, String tag) {
        Intent intent = new Intent(context, Put_Look_At_More_AccountActivity.class);
        intent.putExtra("tag", "" + tag);
        context.startActivity(intent);
    }
    @Override
    protected void initView() {
        user = UnionApplication.getCurrentUser();
        tag = getIntent().getStringExtra("tag");
        name = (TextView) findViewById(R.id.name);

        // An empty or missing tag leaves the name text and title at their layout defaults.
        if (!TextUtils.isEmpty(tag)) {
            if (tag.equals("0")) {
                name.setText("微信");
                setTitle("新增关联账号");
            } else {
                name.setText("支付宝");
                setTitle("新增关联账号");
            }
        }

        Hot_Commodities_GengDuo = findViewById(R.id.Hot_Commodities_GengDuo);

        mList = new ArrayList<Map<String, String>>();
        // i runs from 0 to 4, giving names "测试+0" to "测试+4".
        for (int i = 0; i < 5; i++) {
            Map<String, String> map1 = new HashMap<String, String>();
            map1.put("name", "测试+" + i);
            mList.add(map1);
        }
        LinearLayoutManager manager = new LinearLayoutManager(this);
        Hot_Commodities_GengDuo.setLayoutManager(manager);
        adapter = new Put_Select_Adapter(this, mList);
        Hot_Commodities_GengDuo.setAdapter(adapter);
        // The adapter stores the list reference, not a copy, so later edits to mList appear after
        // notifyDataSetChanged.
        adapter.setList(mList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_left:
                doBack();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    protected void doBack() {
        super.doBack();

    }

    @Override
    public void onClick(Dialog dialog, boolean which, boolean prompt) {
        super.onClick(dialog, which, prompt);
        dialog.dismiss();
        // A positive answer in the base class's permission dialog opens settings once the dialog
        // is dismissed.
        if (which) {
            goSetting();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_put_look_at_more;
    }

    //适配
    public class Put_Select_Adapter extends RecyclerView.Adapter<Put_Select_Adapter.MyViewHolder> {

        /**
         * getItemCount and onBindViewHolder read this list directly, so it must not be null once
         * the adapter is attached.
         */
        private List<Map<String, String>> list;
        private Context context;
        private LayoutInflater layoutInflater;

        public void setList(List<Map<String, String>> list) {
            this.list = list;
        }

        public Put_Select_Adapter(Context context, List<Map<String, String>> list) {
            this.list = list;
            this.context = context;
            layoutInflater = LayoutInflater.from(context);
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View inflate = layoutInflater.inflate(R.layout.put_look_at_more_item, parent, false);
            return new MyViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
            Log.i("aasd", "aa============");
            // Concatenating with "" shows "null" for a map without a "name" key.
            holder.name.setText("" + list.get(position).get("name"));
            // A new listener is set on each bind. It ignores position, so every row opens the same
            // dialog.
            holder.xuanzhong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog();
                }
            });
        }

        @Override
        public int getItemCount() {
            Log.i("aasd", "list============" + list.size());
            return list.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView name;
            private Button xuanzhong;

            /**
             * Views are looked up once per inflated row and reused on rebinding.
             */
            MyViewHolder(View view) {
                super(view);
                name = (TextView) view.findViewById(R.id.name);
                xuanzhong = (Button) view.findViewById(R.id.xuanzhong);
            }
        }
    }

    private void dialog() {

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_put, null);
        final Dialog dialog = new AlertDialog.Builder(this).create();
        // show runs before setContentView so the AlertDialog has finished its own content setup
        // and the custom view replaces it rather than being overwritten.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(view);
        // Only submit, cancel or the back key can close the dialog.
        dialog.setCanceledOnTouchOutside(false);

        TextView submit = view.findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View view) {
                // Submit only dismisses the dialog and sends nothing.
                dialog.dismiss();
            }
        });

        TextView cancel = view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }

}
