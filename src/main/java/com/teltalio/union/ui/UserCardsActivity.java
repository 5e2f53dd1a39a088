/*
 * Lists the member's cards, fetching them again on each resume and opening the fast-pay screen
 * when a card row is tapped. putData flattens the parsed cards into datas: prepayment cards, a 线
 * separator when both kinds exist, bank cards, then a closing 没有更多 marker, or the lone string null
 * when there are no cards. The adapter tells rows apart by those strings, giving types 1 to 3, and
 * treats anything else as a card of type 0.
 */
package com.teltalio.union.ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.teltalio.model.response.Response;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.MemberCard;
import com.teltalio.union.request.CustomerAsyncTask;
import com.teltalio.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class UserCardsActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	
	private ListView mBankCardsList;
	private CustomerAsyncTask mCardsTask;
	
	private List<Object> datas = new ArrayList<Object>();
	private Adapter mAdapter = null;
	
	private List<MemberCard> memberCards = null;
	
	private boolean showDel = false;
	private LayoutInflater inflater = null;
	@Override
	protected int getLayoutId() {
		return R.layout.usercards;
	}

	@Override
	protected void onResume() {
		super.onResume();
		getData();
	}

	@Override
	protected void initView() {
		setTitle(getResources().getString(R.string.mymember_title));
		setRight(R.drawable.mymember_add);
		mBankCardsList = (ListView) findViewById(R.id.bankcards_list);
		mAdapter = new Adapter();
		mBankCardsList.setAdapter(mAdapter);
		mBankCardsList.setOnItemClickListener(this);
	}

	@Override
	protected void doRight() {
		Intent intent = new Intent(this,AddBankActivity.class);
		startActivity(intent);
	}
	/**
	 * The task is built once and rerun on each resume; it fetches cards for the stored member,
	 * account and area, and on success rebuilds the list.
	 */
	private void getData() {
		if (mCardsTask == null) {
			mCardsTask = new CustomerAsyncTask(UserCardsActivity.this) {
				Response res = null;
				@Override
				public void doInBack() {
					res = getNewApi().getCards(
							UnionApplication.getMemberID(),
							UnionApplication.getBusinessAreaAccountID(),
							UnionApplication.getBusinessAreaID());
				}

				@Override
				public void onPosExcute() {
					super.onPosExcute();
					if (res.flag == Response.FLAG.SUCCESS) {
						JSONArray jcardsarray = (JSONArray) res.data;
						// Cards are replaced only when the array has entries; with an empty or
						// missing array the previous list is kept, but the clear below then
						// empties datas so nothing is shown.
						if( jcardsarray != null && jcardsarray.length() >0){
							if(memberCards != null){
								memberCards.clear();
							}
							memberCards = MemberCard.onParseResponse(jcardsarray);
						}
						putData();
						if(jcardsarray == null || jcardsarray.length() == 0){
							mAdapter.clear();
							mAdapter.notifyDataSetChanged();
						}
					}
				}
			}.setMessage("正在更新数据...");
		}
		mCardsTask.excute();
	}
	
	/**
	 * Example: two prepayment cards and one bank card give [P1, P2, 线, B1, 没有更多]; only bank cards
	 * give no separator, since datas is still empty at that check; no cards give just the null
	 * string.
	 */
	private void putData() {
		if(datas == null){
			datas = new ArrayList<Object>();
		}else{
			datas.clear(); 
		}
		if(memberCards != null && memberCards.size()>0){
			memberCards = MemberCard.sortIsAuthList(memberCards);
			List<MemberCard> perlist =  MemberCard.getList(memberCards,MemberCard.CardType.PrepaymentCard);
			if(perlist != null && perlist.size()>0){
				datas.addAll(perlist);
			}
			List<MemberCard> banklist = MemberCard.getList(memberCards,MemberCard.CardType.BankCard);		 
			if (datas.size() > 0
					&& (banklist != null && banklist.size() > 0)) {
				datas.add("线");
			}
			if (banklist != null && banklist.size() > 0) {
				datas.addAll(banklist);
			}
		}
		if(memberCards != null && memberCards.size()>0){
			datas.add("没有更多");
		}else{
			datas.add("null");
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		if(view.getId() == R.id.bankcards_add){
			showDel = false;	
		}
	}
	
	/**
	 * Only card rows carry a MemberViewHolder tag; the position indexes datas directly because
	 * this list has no header rows.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(view.getTag() instanceof MemberViewHolder){
			BanKCardFastPayActivity.launch(UserCardsActivity.this,(MemberCard)datas.get(position));
		}
	}
	
	class MemberViewHolder {
		ImageView bankcard_logo;
		TextView bankcard_num;
		TextView bankcard_type;
		ImageView card_status;
	}
	
	class TiSHIViewHolder {
		TextView tishi;
	}
	
	private class Adapter extends BaseAdapter{
		
		private MemberViewHolder memberViewHolder = null;
		private TiSHIViewHolder tiSHIViewHolder = null;

		/**
		 * Marker strings map to types 1 to 3 and every other item to 0; each value must stay below
		 * the 4 returned by getViewTypeCount.
		 */
		@Override
			public int getItemViewType(int position) {
				Object object = getItem(position);
				if ("线".equals(object.toString())) {
					return 1;
				} else if ("没有更多".equals(object.toString())) {
					return 2;
				} else if ("null".equals(object.toString())) {
					return 3;
				} else {
					return 0;
				}
			}

			@Override
			public int getViewTypeCount() {
				return 4;
			}

			@Override
			public int getCount() {
				return datas == null ?0:datas.size();
			}

			@Override
			public Object getItem(int position) {
				return datas.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Views are inflated per type only when none is recycled; the ListView passes back
				// only views of the same type, so the cast of the tag below matches.
				int type = getItemViewType(position);
				if (convertView == null) {
					switch (type) {
					case 0:
						convertView = LayoutInflater.from(UserCardsActivity.this)
								.inflate(R.layout.bankcards_item, null);
						memberViewHolder = new MemberViewHolder();
						memberViewHolder.bankcard_num = (TextView) convertView.findViewById(R.id.bankcard_num);
						memberViewHolder.bankcard_type = (TextView)convertView.findViewById(R.id.bankcard_type);
						memberViewHolder.card_status = (ImageView)convertView.findViewById(R.id.card_status); 
						memberViewHolder.bankcard_logo = (ImageView)convertView.findViewById(R.id.bankcard_logo); 
						convertView.setTag(memberViewHolder);
						break;
					case 1:
						convertView = LayoutInflater.from(UserCardsActivity.this).inflate(
								R.layout.line_grey, null);
						break;
					case 2:
						convertView = LayoutInflater.from(UserCardsActivity.this).inflate(
								R.layout.usercard_none_more, null);
						tiSHIViewHolder = new TiSHIViewHolder();
						tiSHIViewHolder.tishi = (TextView) convertView.findViewById(R.id.tishi);
						convertView.setTag(tiSHIViewHolder);
						break;
					case 3:
						convertView = LayoutInflater.from(UserCardsActivity.this).inflate(
								R.layout.member_card_none, null);
						tiSHIViewHolder = new TiSHIViewHolder();
						tiSHIViewHolder.tishi = (TextView) convertView.findViewById(R.id.tishi);
						convertView.setTag(tiSHIViewHolder);
						break;
					}
				}
				
				switch (type) {
				case 0:
					memberViewHolder = (MemberViewHolder) convertView.getTag();
					MemberCard card = (MemberCard) getItem(position);
					memberViewHolder.bankcard_type.setText(card.getBankName());
					// Bank cards get the blue logo and every other card type the VIP logo.
					int cardLogoId = R.drawable.bankcard_blue;
					if(card.getCardType() == MemberCard.CardType.BankCard.ordinal()){
						cardLogoId = R.drawable.bankcard_blue;
					}else{
						cardLogoId = R.drawable.bankcard_vip_logo;
					}
					memberViewHolder.bankcard_logo.setImageDrawable(getResources().getDrawable(cardLogoId));
					// -1 hides the status icon, 0 shows the gray one, and any other value shows
					// blue for bank cards or orange for other cards.
					int is_auth = card.getIsAuth();
					if(is_auth != -1){
						if(is_auth != 0){
							memberViewHolder.card_status.setVisibility(View.VISIBLE);
							if(card.getCardType() == MemberCard.CardType.BankCard.ordinal()){
								memberViewHolder.card_status.setImageDrawable(getResources().getDrawable(R.drawable.fast_pay_blue));
							}else{
								memberViewHolder.card_status.setImageDrawable(getResources().getDrawable(R.drawable.fast_pay_orange));
							}
						}else{
							memberViewHolder.card_status.setVisibility(View.VISIBLE);
							memberViewHolder.card_status.setImageDrawable(getResources().getDrawable(R.drawable.fast_pay_gray));
						}
					}else{
						memberViewHolder.card_status.setVisibility(View.GONE);
					}
					String num = StringUtil.formatBankCardNumber4End(card.getBankNum());
					memberViewHolder.bankcard_num.setText(num);
					break;
				case 2:
					// The hint text is replaced only when datas is empty; otherwise the layout's
					// own text stays.
					if(datas.size()<1){
						tiSHIViewHolder.tishi.setText("您还未添加会员卡");
					}
					break;
				}
				return convertView;

			}

			/**
			 * Empties the shared datas list; getData follows this with notifyDataSetChanged so the
			 * list redraws.
			 */
			public void clear() {
				datas.clear();
			}
	}
	 
}
