/*
 * Collects a six-digit payment password through a custom keyboard and hands the result to the
 * BaseView listener. Each entered digit shows as an asterisk in one of six text boxes. init wires
 * the keyboard to the inner listener and gathers the boxes in display order, and each keystroke
 * refreshes the mask. ok checks the length and, by default, hashes the digits with MD5. It then
 * passes the hash with the user account to PayInterface.onEncryptData before reporting completion.
 * A wrong length goes to onError, and failures during encryption go to showMessage.
 */
package com.teltalio.payplugin.ui.pay;

import android.content.Context;
import android.widget.TextView;

import com.teltalio.pay.http.PayException;
import com.teltalio.pay.http.PayInterface;
import com.teltalio.payplugin.R;
import com.teltalio.payplugin.ui.BaseView;
import com.teltalio.payplugin.view.KeyBoard;
import com.teltalio.payplugin.view.PasswdKeyBoard;
import com.teltalio.util.EncrptUtil;
import com.teltalio.util.StringUtil;

import java.util.ArrayList;

public class InputPayPasswd extends BaseView{
	private TextView title;
	private PasswdKeyBoard mKeyBoard;
	/**
	 * The six mask boxes in order; index i shows the asterisk for digit i+1.
	 */
	private ArrayList<TextView> tvs=new ArrayList<TextView>();
	/**
	 * When false, ok passes the raw digit string to onCompelete instead of the encrypted value.
	 */
	private boolean needEncrpt=true;
    private String userAccount;
    public InputPayPasswd(Context ct,String userAccount) {
		this(ct);
		this.userAccount=userAccount;
	}	
	public InputPayPasswd(Context ct) {
		super(ct);
	}
	
	@Override
	public void init() {
		mKeyBoard=(PasswdKeyBoard) getContentView().findViewById(R.id.keyboard);
		mKeyBoard.setListener(mKeyBoradListener);
		// Caps input at six digits, which keeps onKeyBoardClick from indexing past the six boxes.
		mKeyBoard.setMaxlength(6);
		tvs.add((TextView)getContentView().findViewById(R.id.tvOne));
		tvs.add((TextView)getContentView().findViewById(R.id.tvTwo));
		tvs.add((TextView)getContentView().findViewById(R.id.tvThree));
		tvs.add((TextView)getContentView().findViewById(R.id.tvFour));
		tvs.add((TextView)getContentView().findViewById(R.id.tvFive));
		tvs.add((TextView)getContentView().findViewById(R.id.tvSix));
		
		title=(TextView)getContentView().findViewById(R.id.title);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.plugin_inputpaypasswd;
	}
	
	private KeyBoard.KeyBoradListener mKeyBoradListener=new KeyBoard.KeyBoradListener() {
		
		@Override
		public void ok(Object obj) {
			   // Anything other than exactly six characters, for example 5 digits, is rejected
			   // before any hashing or encryption.
			   if(obj==null||obj.toString().length()!=6){
			    	if(mBaseViewListener!=null){
					   mBaseViewListener.onError("请输入正确的支付密码");
			    	}
				   return ;
			   }
			    try {
					if(obj!=null&&obj.toString().length()>0){
						if(needEncrpt){
							String md5Pwd=EncrptUtil.getMd5String(obj+"");
							obj=PayInterface.onEncryptData(getContext(),userAccount, md5Pwd);
						}
						if(mBaseViewListener!=null){
							mBaseViewListener.onCompelete(obj);
						}
					}
				} catch (PayException e) {
					e.printStackTrace();
					showMessage(e.getMessage());
				} catch (Exception e) {
					e.printStackTrace();
					showMessage(e.getMessage());
				}
		}
		
		@Override
		public void onKeyBoardClick(String number, String backdata) {
			int count=0;
			// backdata carries the digits entered so far; null counts as none.
			if(backdata==null){
				count=0;
			}else{
				count=backdata.length();
			}
			// All boxes are cleared first, so a deletion from 4 to 3 digits leaves the fourth box
			// empty.
			for (int i = 0; i < tvs.size(); i++) {
				tvs.get(i).setText("");
			}
			for (int i = 0; i <count; i++) {
				tvs.get(i).setText("*");
			}
		}
		
		
		
		@Override
		public void cancel() {
			if(mBaseViewListener!=null){
				mBaseViewListener.onCancel("");
			}
		}

		@Override
		public void showToast() {
			
		}
	};
	
	public void onDestory() {
		// Both the keyboard and the box list are nulled here, so reset must not be called once the
		// view is destroyed.
		mKeyBoard.reset();
		mKeyBoard=null;
		tvs.clear();
		tvs=null;
		 super.onDestory();
	}
	
	public void setNeedEncrpt(boolean need){
		needEncrpt=need;
	}
	
	/*
	 * sets the title text when the message is not empty
	 */
	private void setTitleMessage(String msg){
		if(!StringUtil.isEmpty(msg)){
			title.setText(msg);
		}
	}
	
	public void reset(){
		  for (int i = 0; i < tvs.size(); i++) {
				tvs.get(i).setText("");
			}
	      mKeyBoard.reset();
	}

}
