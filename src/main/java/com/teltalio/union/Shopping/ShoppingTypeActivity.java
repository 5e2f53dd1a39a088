/*
 * Shows a two-level catalogue of product types: a left list of top-level types and a grid of the
 * sub-types of the chosen one. Both are paged through ProductTypeBean and drawn from one
 * PageCommodiTypes tree. The shared parentId field drives everything: getModel and isParent pick
 * the root node when it is empty or "-1" and a node from subs otherwise, getData requests that
 * node's current page, and onCompelete and onError pick the list, pull view and node the same way.
 * parentId must therefore still point at the requested node when the reply arrives. Picking a type
 * stores it in the node's selectTypeId and in the selectedType label's tag, which paging and the
 * launch of NewShoppingActivity read back.
 */
package com.teltalio.union.Shopping;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.teltalio.bean.BeanListener;
import com.teltalio.bean.union.ProductTypeBean;
import com.teltalio.model.mall.CommodiType;
import com.teltalio.model.response.ResponseCode;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.control.ProcessController;
import com.teltalio.union.model.PageCommodiTypes;
import com.teltalio.union.ui.BaseActivity;
import com.teltalio.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ShoppingTypeActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, BeanListener, AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener{

    private Context context;
    private ListView typeParentList;

    private GridView typeChildList;

    /**
     * Id of the node that the next request and both adapters use; null, empty or "-1" means the
     * top level (see isParent).
     */
    private String parentId;

    private String tagParent = "ShoppingType_parent";
    private String tagChild = "ShoppingType_child";
    /**
     * Page size sent with every list request.
     */
    private String count = "100";
    /**
     * Sprite bitmap from the reply's Photo field; grid cells crop their icons out of it and skip
     * the icon while it is still null.
     */
    private Bitmap allType;
    /**
     * Keeps the Picasso target reachable, since Picasso holds targets only weakly and an
     * unreferenced target could be collected before the image arrives.
     */
    private Target photoTarget;
    ProductTypeBean mProductTypeBean;

    private AbPullToRefreshView mParentPullToRefreshView;
    private AbPullToRefreshView mChildPullToRefreshView;
    private RelativeLayout search_title;

    /**
     * Label showing the chosen top-level type; its tag holds that CommodiType, which child paging
     * and the label click read back.
     */
    private TextView selectedType = null;

    /**
     * Passed to NewShoppingActivity: true when launched from the label, false when launched from a
     * grid cell.
     */
    private boolean isSelectItem;
    /**
     * Type picked last, either a top-level type from the left list or a grid cell; isSelect marks
     * it selected among its siblings.
     */
    private CommodiType itemType;
    private PageCommodiTypes pageCommodiTypes;

    @Override
    protected void initView() {
        ProcessController.createController("shopping").addCache(this);

        context = this;

        mProductTypeBean = new ProductTypeBean(context, this, UnionApplication.getBusinessAreaAccountID(), UnionApplication.mallUrl);

        search_title = findViewById(R.id.product_type_search);
        search_title.setOnClickListener(this);

        typeParentList = findViewById(R.id.product_type_list);
        typeParentList.setOnItemClickListener(this);
        TypeAdapter typeAdapter = new TypeAdapter();
        typeParentList.setAdapter(typeAdapter);

        mParentPullToRefreshView = findViewById(R.id.accountAllNotesPullRefreshView);
        // The top-level list only pages forward: pull-to-refresh is off and footer load stays on.
        mParentPullToRefreshView.setPullRefreshEnable(false);
        mParentPullToRefreshView.setOnFooterLoadListener(this);
        mParentPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.shopiing_circular));
        mParentPullToRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.shopiing_circular));

        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.shopping_hearderview, null);
        RelativeLayout layout1 = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.shopping_footerview, null);

        // From here on, the code expects the left list's getAdapter to return a
        // HeaderViewListAdapter around TypeAdapter, and onItemClick ignores these rows because
        // they carry no ViewHolder tag.
        typeParentList.addHeaderView(layout);
        typeParentList.addFooterView(layout1);


        selectedType = findViewById(R.id.selectedType);
        selectedType.setOnClickListener(this);

        typeChildList = findViewById(R.id.product_type_child_list);
        typeChildList.setOnItemClickListener(this);
        GridviewAdapter gridviewAdapter = new GridviewAdapter();
        typeChildList.setAdapter(gridviewAdapter);

        // The grid's pull view allows both refresh and load more, for the sub-types of the chosen
        // type.
        mChildPullToRefreshView = findViewById(R.id.product_type_child_list_push);
        mChildPullToRefreshView.setOnHeaderRefreshListener(this);
        mChildPullToRefreshView.setOnFooterLoadListener(this);
        mChildPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.shopiing_circular));
        mChildPullToRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.shopiing_circular));

        pageCommodiTypes = new PageCommodiTypes();
        // parentId is still null, so this first request loads the root node; its reply
        // auto-selects the first type, which in turn requests that type's sub-types.
        getData("tagParentRefresh");
    }


    private PageCommodiTypes getModel() {
        return getModel(parentId);
    }

    /**
     * Returns the root node for a top-level id; otherwise it looks the id up in the root's subs.
     */
    private PageCommodiTypes getModel(String parentId) {
        return isParent(parentId) ? pageCommodiTypes : pageCommodiTypes.subs.get(parentId);
    }

    private boolean isParent() {
        return isParent(parentId);
    }

    /**
     * Null, empty and "-1" all stand for the top level.
     */
    private boolean isParent(String parentId) {
        return TextUtils.isEmpty(parentId) || "-1".equals(parentId);
    }

    /**
     * Requests the current page of the node that parentId points at and sends nothing when no node
     * is found; the answer comes back through the BeanListener callbacks below.
     */
    private void getData(String tag) {
        PageCommodiTypes pageListInfo = getModel();
        if (pageListInfo == null) {
            return;
        }

        // The page is the node's own counter, which the pull handlers move before calling here; a
        // footer load on page 2, for example, sends page "3" with count "100".
        mProductTypeBean.getList(tag, UnionApplication.getBusinessAreaAccountID(), UnionApplication.getBusinessAreaMemberID(), UnionApplication.getBusinessAreaID(), parentId, pageListInfo.page + "", this.count, "");
    }

    @Override
    public void onStart(String tag) {
    }

    /**
     * Undoes what the caller prepared: a page bumped by a footer load is stepped back only when it
     * is above 1, and after a top-level request parentId returns to the selected type, so the grid
     * keeps showing its sub-types.
     */
    @Override
    public void onError(String tag, String errorCode, String info) {
        requestEnd();

        PageCommodiTypes pageListInfo = getModel();
        int newPage = pageListInfo == null ? 0 : pageListInfo.page;
        if (newPage > 1) {
            pageListInfo.page--;
        }
        if (isParent() && pageListInfo != null) {
            parentId = pageListInfo.selectTypeId;
        }

        // Only a dead connection gets a toast telling the user that the network connection failed;
        // other error codes are silent.
        if (errorCode.equals(ResponseCode.NETWORK_NOTALIVE)) {
            showToastMessage("网络连接失败,请检查网络设置");
        }
    }

    /**
     * Stops both spinners of the pull view that matches parentId and hides the progress dialog;
     * both callbacks run this first, before parentId can change.
     */
    private void requestEnd() {
        AbPullToRefreshView pullRefreshView = mParentPullToRefreshView;
        if (!isParent()) {
            pullRefreshView = mChildPullToRefreshView;
        }

        pullRefreshView.onFooterLoadFinish();
        pullRefreshView.onHeaderRefreshFinish();

        cancelProgress();
    }

    @Override
    public void onCompelete(String tag, Object o) {
        requestEnd();

        // The list and pull view are chosen now, before the auto-selection below can move parentId
        // to a child node.
        AbPullToRefreshView pullRefreshView = mParentPullToRefreshView;
        AbsListView listView = typeParentList;
        if (!isParent()) {
            pullRefreshView = mChildPullToRefreshView;
            listView = typeChildList;
        }

        List<CommodiType> result = null;
        int total = 0;
        if (o != null) {
            JSONObject res = (JSONObject) o;
            total = res.optInt("Total");
            result = CommodiType.onPuse(res.optJSONArray("List"));
            // Each non-null reply overwrites photo; when it is non-empty the sprite is downloaded
            // and the grid redrawn once it arrives.
            photo = res.optString("Photo");
            if (!TextUtils.isEmpty(photo)) {
                Picasso.with(context).load(photo).into(photoTarget = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        LogUtil.log("ShoppingType", "---------大图加载成功");
                        allType = bitmap;
                        BaseAdapter baseAdapter = (BaseAdapter) typeChildList.getAdapter();
                        baseAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onBitmapFailed(Drawable drawable) {
                        LogUtil.log("ShoppingType", "--------大图加载失败");
                    }

                    @Override
                    public void onPrepareLoad(Drawable drawable) {

                    }
                });
            }
        }

        PageCommodiTypes pageListInfo = getModel();
        // A null reply leaves result null, so nothing is added and neither adapter is notified.
        if (pageListInfo == null || result == null || result.size() < 0) {
            return;
        }

        pageListInfo.total = total;
        // A page-1 reply, from the first load or a pull refresh, replaces the node's contents
        // instead of appending to them.
        if (pageListInfo.page == 1) {
            pageListInfo.clear();
        }

        pageListInfo.add(parentId, result, total);

        // Load more stays enabled only while the node reports more items after this page.
        pullRefreshView.setLoadMoreEnable(pageListInfo.hasMore());

        Adapter adapter = listView.getAdapter();
        BaseAdapter baseAdapter = null;
        // The left list's adapter comes wrapped because of its header and footer views; the grid's
        // adapter does not.
        if (adapter instanceof HeaderViewListAdapter) {
            baseAdapter = (BaseAdapter) ((HeaderViewListAdapter)adapter).getWrappedAdapter();
        } else if (adapter instanceof  BaseAdapter) {
            baseAdapter = (BaseAdapter) adapter;
        }

        // After a top-level reply, the first type is auto-selected when none is chosen yet, which
        // also requests its sub-types; otherwise parentId goes back from null to the chosen type.
        // With types A and B on the first load, A becomes selected, and a later page leaves A
        // selected.
        if (isParent()) {
            if (TextUtils.isEmpty(pageListInfo.selectTypeId) && !pageListInfo.types.isEmpty()) {
                onParentTypeSelcted(pageListInfo.types.get(0));

            } else {
                parentId = pageListInfo.selectTypeId;

            }

        }
        if (baseAdapter != null) {
            baseAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Points parentId at the type's own node, enables grid paging from that node, and then either
     * fetches its first page when it holds no types or redraws the grid from the cached ones.
     * getModel(id) must return a node for the id, or hasMore fails.
     */
    private void selected(CommodiType item) {
        String id = item.getPTypeID();
        PageCommodiTypes pageListInfo = getModel(id);

        boolean hasMore = pageListInfo.hasMore();
        mChildPullToRefreshView.setLoadMoreEnable(hasMore);
        parentId = id;

        if (pageListInfo.types.size() <= 0) {
            getData("tagChildRefresh");
        } else {
            BaseAdapter baseAdapter = (BaseAdapter) typeChildList.getAdapter();
            baseAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Looks up the node that holds the tapped type through its parent id, and acts only when the
     * selection changes, so tapping the current type again sends no request. It then stores the
     * selection, shows its name on the label with the item as tag, and hands on to selected.
     */
    private void onParentTypeSelcted(CommodiType item) {
        this.itemType = item;
        String parentId = item.getParentID();
        PageCommodiTypes pageListInfo = getModel(parentId);

        if (TextUtils.isEmpty(pageListInfo.selectTypeId)
                || !pageListInfo.selectTypeId.equals(item.getPTypeID())) {

            BaseAdapter baseAdapter = (BaseAdapter) ((HeaderViewListAdapter) typeParentList.getAdapter()).getWrappedAdapter();

            baseAdapter.notifyDataSetChanged();

            pageListInfo.selectTypeId = item.getPTypeID();
            selectedType.setText(item.getTypeName());
            selectedType.setTag(item);

            selected(item);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (adapterView.equals(typeParentList)) {
            if (!(view.getTag() instanceof TypeAdapter.ViewHolder)) return;
            // The CommodiType comes from the tag that TypeAdapter put on the row's text view.
            onParentTypeSelcted(((TypeAdapter.ViewHolder) view.getTag()).name.getTag() == null ? null : (CommodiType) ((TypeAdapter.ViewHolder) view.getTag()).name.getTag());
        } else if (adapterView.equals(typeChildList)) {
            // A grid tap marks the cell's type selected among its siblings, records the parent id
            // on their node and opens NewShoppingActivity with that node and isSelectItem false.
            itemType= (CommodiType) ((GridviewAdapter.HoldeView) view.getTag()).tv.getTag();
            isSelectItem = false;
            isSelect();
            PageCommodiTypes pageListInfo = getModel(itemType.getParentID());

            pageListInfo.parentId = itemType.getParentID();

            NewShoppingActivity.lanuch(context, "", "", pageListInfo,isSelectItem);
        }
    }

    /**
     * Marks itemType selected and every other type in its node unselected, matching on type id.
     */
    private void isSelect() {
        itemType.setSelected(true);
        List<CommodiType> types = getModel(itemType.getParentID()).types;
        for (CommodiType commodi : types) {
            if (!itemType.getPTypeID().equals(commodi.getPTypeID())) {
                commodi.setSelected(false);
            } else {
                commodi.setSelected(true);
            }
        }
    }

    /**
     * The label opens NewShoppingActivity with the whole root tree and isSelectItem true, after
     * marking itemType selected; nothing opens until a type has been picked. Every click also
     * reaches the base class.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.product_type_search) {
            ShoppingSearchActivity.lanuch(this,"");
        } else if (id == R.id.selectedType) {
            isSelectItem = true;
            if (itemType==null)return;
            isSelect();
            ProcessController.getController("shopping").addCache(this);
            NewShoppingActivity.lanuch(context, "", "",pageCommodiTypes,isSelectItem);
        }

        super.onClick(view);
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView abPullToRefreshView) {
        // Top-level paging clears parentId so that getModel and the reply use the root node, for
        // example moving it from page 1 to 2; onCompelete or onError later restores parentId to
        // the selection.
        if (abPullToRefreshView == mParentPullToRefreshView) {
            parentId = null;
            getModel().page++;

            getData("tagParentMore");

        } else if (abPullToRefreshView == mChildPullToRefreshView) {
            // Grid paging works on the node of the type shown on the label and points parentId at
            // that node's typeId; with nothing chosen yet, it only stops the spinner.
            CommodiType selectedTag = (CommodiType) selectedType.getTag();
            if (selectedTag == null) {
                abPullToRefreshView.onFooterLoadFinish();
                return;
            }

            PageCommodiTypes pageListInfo = getModel(selectedTag.getPTypeID());
            pageListInfo.page++;

            parentId = pageListInfo.typeId;

            getData("tagChildMore");
        }
    }

    /**
     * Chooses the node the same way as onFooterLoad, but sets its page to 1 so the reply replaces
     * the node's list.
     */
    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        if (view == mParentPullToRefreshView) {
            parentId = null;
            getModel().page = 1;
            getData("tagParentRefresh");

        } else if (view == mChildPullToRefreshView) {
            CommodiType selectedTag = (CommodiType) selectedType.getTag();
            if (selectedTag == null) {
                view.onHeaderRefreshFinish();
                return;
            }

            PageCommodiTypes pageListInfo = getModel(selectedTag.getPTypeID());
            pageListInfo.page = 1;

            parentId = pageListInfo.typeId;
            getData("tagChildRefresh");
        }
    }

    /**
     * Feeds the left list from the root node's types, read again on every call so each reply shows
     * after notifyDataSetChanged.
     */
    private class TypeAdapter extends BaseAdapter {

        private List<CommodiType> list;

        private List<CommodiType> getDatas() {

            PageCommodiTypes pageListInfo = getModel("");

            return pageListInfo == null ? new ArrayList<CommodiType>() : pageListInfo.types;
        }

        @Override
        public int getCount() {

            return getDatas().size();
        }

        @Override
        public Object getItem(int i) {
            return getDatas().get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.product_type_item_parent, null);
                holder.name = (TextView) view.findViewById(R.id.product_item_parent_text);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            CommodiType currentItem = (CommodiType) getItem(i);
            PageCommodiTypes pageListInfo = getModel(currentItem.getParentID());

            // A row is highlighted when its type is the selection stored on the node that holds
            // it.
            final boolean isCheckState = currentItem.getPTypeID().equals(pageListInfo.selectTypeId);
            holder.name.setTextColor(Color.parseColor(isCheckState ? "#f03737" : "#333333"));
            holder.name.setBackgroundColor(Color.parseColor(isCheckState ? "#f7f7f7" : "#ffffff"));
            holder.name.setText(currentItem.getTypeName());
            // The item is kept on the text view so that onItemClick can recover it through the
            // row's ViewHolder.
            holder.name.setTag(currentItem);
            return view;
        }

        class ViewHolder {
            TextView name;
        }
    }


    /**
     * Feeds the grid from whichever node parentId points at, so the grid follows parentId; this is
     * why top-level paging has to restore parentId when the reply arrives.
     */
    class GridviewAdapter extends BaseAdapter {

        private List<CommodiType> getDatas() {
            PageCommodiTypes pageListInfo = getModel();
            return pageListInfo == null ? new ArrayList<CommodiType>() : pageListInfo.types;
        }

        @Override
        public int getCount() {
            return getDatas().size();
        }

        @Override
        public Object getItem(int i) {
            return getDatas().get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            HoldeView holdeView;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.product_type_item_child, null);
                holdeView = new HoldeView();
                holdeView.tv = (TextView) convertView.findViewById(R.id.product_item_child_name);
                holdeView.iv = (ImageView) convertView.findViewById(R.id.product_item_child_img);
                convertView.setTag(holdeView);
            } else {
                holdeView = (HoldeView) convertView.getTag();
            }

            CommodiType shoppingType = (CommodiType) getItem(i);
            holdeView.tv.setText(shoppingType.getTypeName());
            holdeView.tv.setTag(shoppingType);
            // Border holds four comma-separated numbers giving the icon's rectangle in the sprite;
            // the icon is cropped only when there are exactly four of them and the sprite has
            // loaded.
            String[] split = subStr(shoppingType.getBorder());
            if (split != null && split.length == 4 && allType != null) {
                holdeView.iv.setImageBitmap(reSetBitmap(split, allType));
            }
            return convertView;
        }

        class HoldeView {
            TextView tv;
            ImageView iv;
        }
    }

    /**
     * Reads split as x1,y1,x2,y2 and crops from (x1,y1) a rectangle whose sides are the absolute
     * differences. "10,20,60,80" on a 200x200 sprite gives a 50x60 crop at (10,20); an x2 or y2
     * past the sprite, or a negative x1, gives null, and a non-numeric part throws
     * NumberFormatException.
     */
    private Bitmap reSetBitmap(String[] split, Bitmap bitmap) {
        float height = bitmap.getHeight();
        float width = bitmap.getWidth();

        int _x1 = Integer.valueOf(split[0]);
        int _x2 = Integer.valueOf(split[2]);
        int _y2 = Integer.valueOf(split[3]);
        int _y = _y2 > Integer.valueOf(split[1]) ? _y2 - Integer.valueOf(split[1]) : Integer.valueOf(split[1]) - _y2;
        int _x = _x1 > _x2 ? _x1 - _x2 : _x2 - _x1;
        if (_y2 <= height && _x2 <= width && _x1 >= 0) {
            return Bitmap.createBitmap(bitmap, _x1, Integer.valueOf(split[1]), _x, _y, null, false);
        } else {
            return null;
        }
    }

    /**
     * Null or empty input gives null; otherwise it returns the comma-separated parts, so "1,2,3,4"
     * gives four strings.
     */
    private String[] subStr(String date) {
        if (date != null && date.length() > 0) {
            return date.split(",");
        }
        return null;

    }

    @Override
    protected int getLayoutId() {
        return R.layout.market_product_type_activity;
    }

    /**
     * Address of the sprite image; onCompelete overwrites it with each reply's Photo value before
     * loading it.
     */
    String photo = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1494334244731&di=f0c3b6b35591e2f69275b347b6bfacf6&imgtype=0&src=http%3A%2F%2Fjiangsu.sinaimg.cn%2F2013%2F0827%2FU10155P1194DT20130827091449.jpg";

}
