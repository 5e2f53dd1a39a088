/*
 * Drives a withdrawal screen for WeiXin-linked payout accounts. initView wires the widgets, reads
 * DepositInfo from the fragment arguments and fills in the balance, settle time and fee settings.
 * onResume then either queries the server for linked accounts or redraws the list already in
 * memory. The mList entry at index p_tag supplies the nickname, the avatar and the ThirdUserID
 * sent on submit. While the amount is typed, lengthfilter limits the decimals and mTextWatcher
 * toggles the submit button and previews the fee; submitting checks the amount, asks for the pay
 * password in a dialog and posts the withdrawal through getData.
 */
package com.teltalio.union.ui.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.teltalio.model.BusinessAreaSetting;
import com.teltalio.thirdplat.weixin.WeiXinListener;
import com.teltalio.thirdplat.weixin.WeiXinManager;
import com.teltalio.union.R;
import com.teltalio.union.Shopping.view.PayPwdEditText;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.customview.MyImageView;
import com.teltalio.union.enity.AliPay_WX;
import com.teltalio.union.enity.MianXiQia_Request;
import com.teltalio.union.enity.ResponseDeposit;
import com.teltalio.union.http.Api;
import com.teltalio.union.http.ApiListener;
import com.teltalio.union.http.ApiResponse;
import com.teltalio.union.ui.BaseFragment;
import com.teltalio.union.ui.BaseFragmentActivity;
import com.teltalio.union.ui.New_Put_ForwardActivity;
import com.teltalio.union.ui.ProfileExtractionInfoActivity;
import com.teltalio.union.ui.Put_Associated_Obile_PhoneActivity;
import com.teltalio.union.ui.Put_WeiXin_Configuration_PhoneActivity;
import com.teltalio.union.ui.deposit.DepositInfo;
import com.teltalio.union.util.Fragment_Communication_Activity;
import com.teltalio.union.util.GsonUtil;
import com.teltalio.union.view.FitHeightTextView;
import com.teltalio.union.view.WeiboDialogUtils;
import com.teltalio.util.BMapUtil;
import com.teltalio.util.EncrptUtil;
import com.teltalio.util.ImageUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class New_Put_Forward_WeiXin_Fragment extends BaseFragment {
	/**
	 * getDatauid and getDatashuju switch these groups together: meiyouguanlian shows when no
	 * account is loaded, and guanlianchenggong and xianzhe show when at least one is, with xianzhe
	 * hidden again for exactly one.
	 */
	private LinearLayout guanlianchenggong,meiyouguanlian,xianzhe,tianjia;
	private MyImageView image;
	private FitHeightTextView  time,zhanghao,kechuanchujine,quanbutiqian;
	private BusinessAreaSetting bs;
	private EditText shuru;
	private Button tijiao,tishi;
	private PayPwdEditText payPwdEditText;
	/**
	 * Withdrawable amount set in getDatashijian, or 0 if reading it throws; both the submit check
	 * and the text watcher compare the typed amount against it.
	 */
	private float balance;
	private TextView shuoming;
	private WeiXinManager mWeiXinManager = null;
	/**
	 * Index into mList of the selected account; it starts at 0 and changes only in selectItem, so
	 * every get(p_tag) relies on the list holding at least p_tag+1 entries.
	 */
	private int p_tag =0;
	public static New_Put_ForwardActivity forwardActivity;
	private List<AliPay_WX> mList;
	/**
	 * f and r are copied from the rate info in getDatashijian; shouxufei holds the fee the text
	 * watcher last computed from them.
	 */
	private double f,r,shouxufei;
    private double ab;
    /**
     * Fee mode string switched on in afterTextChanged: "1" multiplies r by the amount, "2" uses f
     * as is, and "3" multiplies r but caps the result at the rate info's C; any other value keeps
     * the previous shouxufei.
     */
    private String RT;
    /**
     * Read from getMinFree and shown as the fee-free threshold; when it is non-zero and not above
     * the typed amount, the preview shows a 0.00 fee.
     */
    private double MaxFree;
    private DepositInfo mDepositInfo;
    /**
     * Host activity, cast in onAttach; the xianzhe click hands it id 3, the account list and the
     * current index.
     */
    public New_Put_Forward_ZhiFuBao_Fragment.onCallBackListener  onCallBackListener;
    private String money;
    private Dialog mWeiboDialog;
	 /**
	  * Set to 1 only when getDatauid receives code 1000 with a non-empty list, and back to 0 if
	  * parsing that reply throws; the text watcher enables submit for a valid amount only while it
	  * is 1.
	  */
	 private int kaiguan;
	@Override
	protected void initView() {
		guanlianchenggong = (LinearLayout)findViewById(R.id.guanlianchenggong);
		meiyouguanlian = (LinearLayout)findViewById(R.id.meiyouguanlian);
		xianzhe = (LinearLayout)findViewById(R.id.xianzhe);
		tianjia = (LinearLayout)findViewById(R.id.tianjia);
		tianjia.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	            // Reads the settings at click time and starts authorization with their app ID; the
	            // result arrives in mWxPayHandlerListener, which reads bs again, so bs must be set
	            // before that callback runs.
	            bs = UnionApplication.getBusinessAreaSetting();
	            mWeiXinManager = WeiXinManager.getInstance(bs.getWXAppID());
	            mWeiXinManager.registCallBack(mWxPayHandlerListener).auth(getActivity());
	        }
	    });
        image=(MyImageView)findViewById(R.id.image);
		tishi = (Button)findViewById(R.id.tishi);
		xianzhe.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onCallBackListener.onCallBack(3,mList,p_tag);
			}
		});
		time = (FitHeightTextView )findViewById(R.id.time);
		zhanghao = (FitHeightTextView)findViewById(R.id.zhanghao);
		kechuanchujine = (FitHeightTextView)findViewById(R.id.kechuanchujine);
		shuoming = (TextView)findViewById(R.id.shuoming);
		quanbutiqian = (FitHeightTextView)findViewById(R.id.quanbutiqian);
		
		shuru = (EditText)findViewById(R.id.shuru);
		tijiao = (Button)findViewById(R.id.tijiao);
		result = new ResponseDeposit();
		shuru.addTextChangedListener(mTextWatcher);
		shuru.setFilters(new InputFilter[]{lengthfilter});
		// The arguments must carry a Serializable DepositInfo under "DepositInfo"; getChannel("0")
		// supplies the initial account list as JSON, and if it is null mList stays empty.
		mDepositInfo =(DepositInfo) getArguments().getSerializable("DepositInfo");
		mList = new ArrayList<>();
		Object obj = mDepositInfo.getChannel("0");
		if(obj!=null){
			mList = GsonUtil.fromJsonArray(obj.toString(),AliPay_WX.class);
		}
		// Must run after mDepositInfo is set, because it fills balance, RT, r, f and MaxFree,
		// which the watcher and the submit check read.
		getDatashijian();
		p_tag = 0;
		kaiguan = 0;
		quanbutiqian.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Fills the field with the whole balance; this setText passes through lengthfilter
				// and mTextWatcher just like typed input.
				shuru.setText(Fragment_Communication_Activity.doubleToString(new Double(""+balance)));
			}
		});
		// Kept in a static field, so it is shared by every instance and replaced each time
		// initView runs; selectItem updates p_tag and redraws the nickname and avatar for that
		// entry.
		forwardActivity=new New_Put_ForwardActivity();
	    forwardActivity.setOnSelectItemListener(new com.teltalio.union.ui.New_Put_ForwardActivity.OnSelectItemListener() {
            
            @Override
            public void selectItem(int position,int tag) {
                Log.i("aasd", "tt="+position);
                p_tag=tag;
                zhanghao.setText("昵称："+mList.get(p_tag).getName());
        		ImageUtils.getInstace(getActivity()).display(image,mList.get(p_tag).getHeadImage(),callBack);
             
            }
        });
	    tijiao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			  if(mList.size()==0){
				  return;
			  }
			  // Entries in state "0" need configuring first; clearing mList makes the next
			  // onResume refetch through getDatauid when the configuration screen returns.
			  if(mList.get(p_tag).getState().equals("0")){
				  showToastMessage("本账号需要公众号授权");
				  mList.clear();
				  Put_WeiXin_Configuration_PhoneActivity.lanuch(getActivity(), "1", "", "","1");
				  return;
			  }
				// A parse failure leaves e at 0, so non-numeric text gets the same toast as a zero
				// amount.
				float e = 0;
				try {
					e = Float.parseFloat(shuru.getText().toString());
					
				} catch (Exception e2) {}
				if (e <= 0) {
					showToastMessage("提现金额不能为0!");
				}else if (e > balance) {
				    showToastMessage("提现金额超过余额!");
				}else{
					if (UnionApplication.getCurrentUser().getBAInfo().getNoPayPwd()) {
						showToastMessage("没有设置支付密码，请设置");
					} else {
						// WithdrawalType "3" is the value getData sends; the placeholder result in
						// getData also stores type 3.
						dialog(mList.get(p_tag).getThirdUserID(),"3");
					}
				}
			}
		});
	
	}
	public interface onCallBackListener {
	     public void onCallBack(int id);
	 }
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	    // The host activity must implement New_Put_Forward_ZhiFuBao_Fragment.onCallBackListener,
	    // or this cast throws ClassCastException on attach.
	    onCallBackListener = (com.teltalio.union.ui.fragments.New_Put_Forward_ZhiFuBao_Fragment.onCallBackListener) activity;
	}
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_weixin;
	}
	@Override
	public void onResume() {
		super.onResume();
		Log.i("aasd", "mList="+mList);
		// Refetches from the server when nothing is loaded or the selected entry still has state
		// "0"; otherwise it redraws from the list already held.
		if(mList.size()==0||mList.get(p_tag).getState().equals("0")){
			getDatauid("1");
		}else{
		getDatashuju();
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The listener is registered only after tianjia is clicked; unregistering it here stops
		// the auth callback from reaching views that are gone.
		if (mWeiXinManager != null) {
            mWeiXinManager.unRegistCallBack(mWxPayHandlerListener);
		}
	}
	private WeiXinListener mWxPayHandlerListener = new WeiXinListener() {

        @Override
        public void onError(int errorCode, String arg1) {
            showToastMessage("授权失败!");
            Log.i("aasd", "errorCode="+errorCode);
        }

        @Override
        public void onCompelete(Object data) {
            //回调，成功
            Log.i("aasd", "data="+data);
           
            // Passes the auth result and the app ID to the phone-association screen; clearing
            // mList forces getDatauid on the next onResume, so the new link shows up.
            Put_Associated_Obile_PhoneActivity.lanuch(getActivity(), "1",data.toString(),bs.getWXAppID());
            mList.clear();
        }

        @Override
        public void onCancel() {
        }
    };

	@SuppressLint("SimpleDateFormat")
	private void getDatashijian(){
		String datepick = mDepositInfo.getSettleTime();
		try {
			// Parses the settle time as yyyy-MM-dd HH:mm:ss and shows only the month and day in
			// bold blue; any parse failure, including a null time, falls back to the manual-review
			// label.
			Date date = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).parse(datepick);
			String date1 = "到账时间："+"<font color='#1F99E5'><b>"+(new SimpleDateFormat("MM-dd")).format(date)+"</b></font>";
			time.setText(Html.fromHtml(date1.toString()));
		} catch (Exception e) {
			time.setText(Html.fromHtml("到账时间："+"<font color='#1F99E5'><b>"+" 人工审核"+"</b></font>"));
		}
		try {
			balance = mDepositInfo.getDepositAbleMoney();
		} catch (Exception e) {
			e.printStackTrace();
			balance = 0;
		}
		ab = balance;
		String yue = "可转出余额："+" <font color='#7c7c7c'><b>"+Fragment_Communication_Activity.doubleToString(ab)+"</b></font> "+"元";
		kechuanchujine.setText(Html.fromHtml(yue.toString()));
		// These rate values are read once here and reused on every text change.
		f =mDepositInfo.getRateInfo().getF();
		RT = mDepositInfo.getRateInfo().getRT()+"";
		r = mDepositInfo.getRateInfo().getR();
		MaxFree =mDepositInfo.getMinFree();
	    String xiaofeie = "<font color='#C1C1C8'><b>当前免于手续费提现额度为</b></font>"+" <font color='#1F99E5'><b>"+Fragment_Communication_Activity.doubleToString(MaxFree)+"元</b></font>";
		shuoming.setText(Html.fromHtml(xiaofeie.toString()));
	}
	
    @Override
    protected void showProgress(String text) {
     		// The dialog is created with the text of the first call and only reshown afterwards,
     		// so the text of later calls does not reach it.
     		if (mWeiboDialog == null) {
    			mWeiboDialog = WeiboDialogUtils.createLoadingDialog(getActivity(), ""+text);
    			WeiboDialogUtils.shouwDialog(mWeiboDialog);
    		} else {
    			WeiboDialogUtils.shouwDialog(mWeiboDialog);
    		}
    }
	@Override
	protected void cancelProgress() {
		if (mWeiboDialog != null) {
			WeiboDialogUtils.closeDialog(mWeiboDialog);
		}
		
	}
	@Override
	protected void showToastMessage(String msg) {
		// TextUtils.isEmpty also covers null, so an empty or missing server message shows no
		// toast.
		if (!TextUtils.isEmpty(msg)) {
			BaseFragmentActivity.showToast(getActivity(), msg);
		}
	}
	private void getDatauid(String type){
		String uuid = UnionApplication.getCurrentUser().getUserAccount();

        // Asks the server for the member's linked accounts; on code 1000 the list is reparsed from
        // the whole reply and the layout switched, and on any other code the info text is shown as
        // a toast.
        Api.getInstance(getActivity(), UnionApplication
                .getBusinessAreaAccountID())
                .getJudgment_withdrawal(UnionApplication.getMemberID(), UnionApplication.getBusinessAreaAccountID(),UnionApplication.getBusinessAreaID(),new ApiListener() {

                    @Override
                    public void onStart() {
                        showProgress("正在查询中...");
                    }

                    @Override
                    public void onError(Object error) {
                        cancelProgress();
                        if (error != null) {
                           showToastMessage(error.toString());
                        }
                    }

                    @Override
                    public void onCompelete(Object response) {
                        cancelProgress();
                        Log.i("aasd", "mResponse="+response.toString());
                    try {
						String code = MianXiQia_Request.getshangquancode(response.toString());
                        String info = MianXiQia_Request.getshangquaninfo(response.toString());
                        if("1000".equals(code)){
                        	// Replaces mList with the fresh list but keeps p_tag, so the selected
                        	// index carries over.
                        	mList = AliPay_WX.onPrase(new  JSONObject(response.toString()),"0");
                        	Log.i("aasd", "list_WX="+mList+"");
                        	if(mList.size()==0){
                        		meiyouguanlian.setVisibility(View.VISIBLE);
                        	    guanlianchenggong.setVisibility(View.GONE);
                        	    xianzhe.setVisibility(View.GONE);
                        	    tishi.setVisibility(View.VISIBLE);
                        	}else{
                        		tishi.setVisibility(View.GONE);
                        		meiyouguanlian.setVisibility(View.GONE);
                        		guanlianchenggong.setVisibility(View.VISIBLE);
                        		xianzhe.setVisibility(View.VISIBLE);
                        		// Marks the account list as loaded, so mTextWatcher may enable
                        		// submit.
                        		kaiguan = 1;
                        		// With a single account there is nothing to choose, so the picker
                        		// row stays hidden.
                        		if(mList.size()==1){
                        		xianzhe.setVisibility(View.GONE);
                        		}
                        		zhanghao.setText("昵称："+mList.get(p_tag).getName());
                        		ImageUtils.getInstace(getActivity()).display(image,mList.get(p_tag).getHeadImage(),callBack);
                        	}
                        }else{
                        	  showToastMessage(""+info);
                        }
					} catch (Exception e) {
						// Any exception while handling the reply ends here and resets kaiguan to
						// 0, which keeps mTextWatcher from enabling submit.
						Log.i("aasd", "qqq=进来了");
						kaiguan = 0;
					}
                    	
                    }
                });
	}
	/**
	 * Same layout switch as the code-1000 path of getDatauid, but from the list in memory, with no
	 * request and without changing kaiguan.
	 */
	private void getDatashuju(){
		if(mList.size()==0){
    		meiyouguanlian.setVisibility(View.VISIBLE);
    	    guanlianchenggong.setVisibility(View.GONE);
    	    xianzhe.setVisibility(View.GONE);
    	    tishi.setVisibility(View.VISIBLE);
    	}else{
    		tishi.setVisibility(View.GONE);
    		meiyouguanlian.setVisibility(View.GONE);
    		guanlianchenggong.setVisibility(View.VISIBLE);
    		xianzhe.setVisibility(View.VISIBLE);
    		if(mList.size()==1){
    		xianzhe.setVisibility(View.GONE);
    		}
    		zhanghao.setText("昵称："+mList.get(p_tag).getName());
    		ImageUtils.getInstace(getActivity()).display(image,mList.get(p_tag).getHeadImage(),callBack);
    	}
	}
	/**
     * * 图片的回调方法
     **/
    private BitmapLoadCallBack<ImageView> callBack = new BitmapLoadCallBack<ImageView> () {
        @Override
        public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
             // On a failed load it shows the default head drawable, rounded like a loaded avatar.
             container.setImageBitmap(BMapUtil.toRoundBitmap(BMapUtil.drawableToBitamp(getResources().getDrawable(R.drawable.icon_my_head_default))));
        }

        @Override 
        public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap,
                                    BitmapDisplayConfig config, BitmapLoadFrom from) {
            putHeadLogo(bitmap, container);

        }
        
        
    };
    /**
     * * 设置用户头像LOGO（小图）
     **/
    private void putHeadLogo(Bitmap bitmap, ImageView imageView) {

        // Rounds the loaded bitmap with BMapUtil.toRoundBitmap, the same call the failure path
        // uses for the default image.
        imageView.setImageBitmap(BMapUtil.toRoundBitmap(bitmap));
    }
    private void dialog(final String ThirdUserID,final String WithdrawalType){
		View view =LayoutInflater.from(getActivity()).inflate(R.layout.new_user_payment, null);
		// The custom view is set on the window after show(); clearing FLAG_ALT_FOCUSABLE_IM lets
		// the soft keyboard open for the password field inside the AlertDialog.
		final Dialog dialog=new AlertDialog.Builder(getActivity()).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(view);
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		// Only the lis1 icon or a finished password entry closes the dialog.
		dialog.setCanceledOnTouchOutside(false);
		ImageView lis1 = (ImageView)view.findViewById(R.id.lis1);
		
		lis1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
			}
		});
		payPwdEditText = (PayPwdEditText)view.findViewById(R.id.ppe_pwd);
		payPwdEditText.initStyle(R.drawable.edit_num_bgs, 6, 0.33f, R.color.usercard_light_hei, R.color.usercard_light_hei, 35);
		// When the password box reports it is complete, the dialog closes and the withdrawal
		// request goes out with that password.
		payPwdEditText.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {

			@Override
			public void onFinish(String str) {
				dialog.dismiss();
				getData(str,ThirdUserID,WithdrawalType);
			}

		});
		
	}
	private void getData(String str,String ThirdUserID,String WithdrawalType){
        // Read at submit time and kept in a field, so the response callback can put the same
        // amount on the placeholder result.
        money = shuru.getText().toString();//钱
		// The password is sent as an upper-case MD5 hex digest, joined with the amount, the
		// account ID and the type into one key=value string.
		String params = "Passwd=" + EncrptUtil.getMd5String(str).toUpperCase()+"&Money="+money+ "&ThirdUserID="+ ThirdUserID+"&WithdrawalType="+ WithdrawalType;
        Api.getInstance(getActivity(), UnionApplication
                .getBusinessAreaAccountID())
                .getWithdraw(UnionApplication.getCurrentUser().getMemberID(), UnionApplication.getBusinessAreaAccountID(),UnionApplication.getBusinessAreaID(),params, new ApiListener() {

                    @Override
                    public void onStart() {
                        showProgress("正在提交申请...");
                    }

                    @Override
                    public void onError(Object error) {
                        cancelProgress();

                        if (error != null) {
                            showToastMessage(error.toString());
                        }
                    }

                    @Override
                    public void onCompelete(Object response) {
                        cancelProgress();
                        ApiResponse apiResponse = (ApiResponse) response;
						if (apiResponse != null) {
							// A missing or empty data object leaves the user on this screen, with
							// result holding placeholder values (fee 0.00, type 3); a filled one
							// is parsed and shown in ProfileExtractionInfoActivity, and the host
							// activity is finished.
							if (apiResponse.data == null || ((JSONObject)apiResponse.data).length() <= 0) {
								result.setCardNumber("");
						        result.setFee("0.00");
						        result.setMoney(money);
						        result.setOrderID("");
						        result.setPaymentDate("");
						        result.setWithdrawalType(3+"");
						        result.setName(""+mList.get(p_tag).getName());
							}else{
								result = ResponseDeposit.onParseResponse((JSONObject) apiResponse.data);
								ProfileExtractionInfoActivity.open(getActivity(),result);
								getActivity().finish();
							}
							// Both branches show errorMessage as a toast; showToastMessage skips
							// it when it is empty.
							if (apiResponse.flag == 0) {
								showToastMessage(apiResponse.errorMessage);
							} else {
								try {
									showToastMessage(apiResponse.errorMessage);
								} catch (Exception e) {
								}
							}
							
						}
                        
                    }
                });
	}
	 /**
     * EditView属性监听器
     */
    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        	final String str = shuru.getText().toString();
            // A lone "." is left as it is; longer text that starts with "." becomes "0" plus the
            // text, so ".5" becomes "0.5". That setText re-enters this watcher with the new text
            // before the outer call goes on.
            if (str.startsWith(".", 0) && shuru.getText().toString().length() > 1 == false) {
                return;
            }
            if (shuru.getText().toString().startsWith(".", 0) && shuru.getText().toString().length() > 1 == true) {
                shuru.setText("0" + s + "");
                shuru.setSelection(shuru.getText().length());
            }
            
            // E stays 0 when the text is empty or not a number, and 0 counts as within the
            // balance.
            float E = 0;

    		try {
    			E = Float.valueOf(shuru.getText().toString()) ;
    		} catch (Exception e2) {
    		}

    		try {
    			// Over the balance, submit is disabled with the grey background. Within it and
    			// non-empty, submit is disabled while no account is loaded, enabled with the other
    			// background only when kaiguan is 1, and left unchanged otherwise. Empty input
    			// disables it and turns it grey.
    			if (E > balance) {
    				tijiao.setEnabled(false);
    			    tijiao.setBackgroundResource(R.drawable.bg_inputpwd_huise_1_button);

    			} else {
    				
    				if (s.length() > 0) {
                    	if(mList.size()==0){
                    		tijiao.setEnabled(false);
                            tijiao.setBackgroundResource(R.drawable.bg_inputpwd_huise_1_button);
                    	}else{
                    		if(kaiguan==1){
                    			tijiao.setEnabled(s.length() > 0);
        	                    tijiao.setBackgroundResource(R.drawable.bg_inputpwd_jin_button);
                    		}
                    	  
                    	}
                    } else {
                        tijiao.setEnabled(s.length() > 0);
                        tijiao.setBackgroundResource(R.drawable.bg_inputpwd_huise_1_button);
                    }
    				
    				

    			}
    		} catch (Exception e) {
    		}

            if (!TextUtils.isEmpty(shuru.getText().toString())) {
                final double k = Double.parseDouble(shuru.getText().toString());

                // Without a fee mode the input is cleared; that setText re-enters the watcher with
                // empty text, which shows only the threshold text.
                if (RT == null) {
                    shuru.setText("");
                    return;
                }
                // Example: with r 0.006 and an amount of 100, mode "1" gives 0.6, mode "3" with C
                // 0.5 caps it to 0.5, and mode "2" gives f whatever the amount.
                switch (RT) {
                    case "1":
                        shouxufei = r * k;
                        break;
                    case "2":
                        shouxufei = f;
                        break;
                    case "3":

                        if (mDepositInfo != null && r * k > mDepositInfo.getRateInfo().getC()) {
                            shouxufei = mDepositInfo.getRateInfo().getC();
                        } else {
                            shouxufei = r * k;
                        }

                        break;

                    default:

                        break;
                }
                // Example: with MaxFree 200 and an amount of 300 the preview shows a 0.00 fee;
                // with an amount of 100, or with MaxFree 0, it shows the computed shouxufei as the
                // expected fee.
                final String free = MaxFree <= k && MaxFree != 0.0 ? "<font color='#C1C1C8'><b>当前免于手续费提现额度为</b></font> <font color='#1F99E5'><b>" + Fragment_Communication_Activity.doubleToString(MaxFree) + "元</b></font>\n  <font color='#C1C1C8'><b>本次提现金额为</b></font> <font color='#1F99E5'><b>" + Fragment_Communication_Activity.doubleToString(new Double(s.toString())) + "元</b></font> <font color='#C1C1C8'><b>,提现手续费:</b></font> <font color='#1F99E5'><b>" + "0.00元</b></font>" : "<font color='#C1C1C8'><b>当前免于手续费提现额度为</b></font> <font color='#1F99E5'><b>" + Fragment_Communication_Activity.doubleToString(MaxFree) + "元</b></font>\n  <font color='#C1C1C8'><b>本次提现金额为</b></font> <font color='#1F99E5'><b>" + Fragment_Communication_Activity.doubleToString(new Double(s.toString())) + "元</b></font> <font color='#C1C1C8'><b>,预计提现手续费:</b></font> <font color='#1F99E5'><b>" + Fragment_Communication_Activity.doubleToString(Fragment_Communication_Activity.formatDouble1(shouxufei)) + "元</b></font>";
                shuoming.setText(Html.fromHtml(free.toString()));
            } else {
                // Empty input shows only the fee-free threshold, the same text getDatashijian
                // sets.
                final String free = "<font color='#C1C1C8'><b>当前免于手续费提现额度为</b></font> <font color='#1F99E5'><b>" + Fragment_Communication_Activity.doubleToString(MaxFree) + "元</b></font>";
                shuoming.setText(Html.fromHtml(free.toString()));
            }
        }

    };
    
    /**
     * 限制小数点后的位数
     */
    InputFilter lengthfilter = new InputFilter() {
        // Limits input to two decimal places when inserting after the dot. Example: dest "12.3"
        // gives diff 0, so "4" is accepted; dest "12.34" gives diff 1, so a one-character insert
        // after the dot is cut to subSequence(0, 0) and dropped. Inserts before the dot pass
        // unchanged, as does any text in which split finds no fraction, such as "12.".
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            if ("".equals(source.toString())) {
                return null;
            }


            String dValue = dest.toString();
            String[] splitArray = dValue.split("\\.");
            if (splitArray.length > 1) {
                String dotValue = splitArray[1];
                int diff = (dotValue.length() + 1) - 2;//设置你想要的精度.
                if (diff > 0 && dstart > dValue.indexOf(".")) {
                    return source.subSequence(start, Math.max(start, end - diff));
                }
            }


            return null;
        }
    };
    /**
     * Set in initView and overwritten by getData, either with placeholder values or with the
     * parsed server result.
     */
    private ResponseDeposit result = null  ;
}
