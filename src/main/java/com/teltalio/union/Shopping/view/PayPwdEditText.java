/*
 * Shows a fixed number of password boxes over a hidden numeric EditText. initStyle must be called
 * before any other method: it sets the length, adds the EditText, then lays a row of TextViews and
 * dividers over it. Each text change in the EditText is copied character by character into the
 * boxes, and when the text reaches full length the finish listener receives it. Separately,
 * onLayout counts layout passes to decide when to call a BackListener.
 */
package com.teltalio.union.Shopping.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltalio.util.LogUtil;

public class PayPwdEditText extends RelativeLayout{
	private TextView[] textViews;
	private EditText editText;
	private int pwdlength=6;
	private OnTextFinishListener onTextFinishListener;
	private Context context;
	private LinearLayout linearLayout;
	public PayPwdEditText(Context context) {
		this(context, null);
	}
	public PayPwdEditText(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public PayPwdEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context=context;
	}
	/**
	 * 初始化style
	 *
	 * @param backgroud 要输入的EditText的背景
	 * @param pwdlength 设置所展示输入框的个数
	 * @param lineW 输入框之间的分割线的宽度
	 * @param linecolorid 用来设置分割线的颜色id
	 * @param inputcolor 用来设置输入字符的颜色
	 * @param inputsize 用来设置输入字符的大小
	 */
	public void initStyle(int backgroud,int pwdlength,float lineW,int linecolorid,int inputcolor,int inputsize){

		// Stored before initEdit because the EditText's LengthFilter reads this field, so typing
		// stops at exactly pwdlength characters.
		this.pwdlength=pwdlength;
		initEdit(backgroud);
		// Added after the EditText, so the box row is the later child and draws over it.
		initShowInput(backgroud,pwdlength,lineW,linecolorid,inputcolor,inputsize);
	}
	/**
	 * 初始化输入框
	 */
	private void initEdit(int r){
		editText=new EditText(context);
		editText.setBackgroundResource(r);
		editText.setCursorVisible(false);
		// Text size 0 and a hidden cursor keep the EditText's own text out of view, so only the
		// boxes show the digits.
		editText.setTextSize(0);
		editText.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_VARIATION_PASSWORD);//设置输入的类型
		editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(pwdlength)});//设置输入的长度限制
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			//在文字改变前 让光标始终在末尾
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
				Editable etable = editText.getText();
				// Moving the selection to the end before each change keeps edits at the end of the
				// text.
				Selection.setSelection(etable, etable.length());
			}
			//用来控制显示隐藏，以及输入完后的回调
			@Override
			public void afterTextChanged(Editable s) {

				initDatas(s);
				//输入完 返回结果值
				if(s.length()==pwdlength){
					if(null!=onTextFinishListener){  //回调
						onTextFinishListener.onFinish(s.toString().trim());
					}

				}
			}
		});
		LayoutParams params=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
		addView(editText, params);
	}
	public interface BackListener{
		void back();
	}
	private BackListener listener;
	/*
	* 用来回传当前editText状态
	*
	* */
	public void setBackListener(BackListener listener){
		this.listener=listener;
	}
	int changeIndex=1;
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Only passes whose bounds did not change are counted. Starting at 1, the third such pass
		// sees 3 and calls back, then the counter moves to 4, so back fires once.
		if(!changed){
			if(changeIndex==3) {
				if(null!=listener)listener.back();
			}
			changeIndex++;
		}
		LogUtil.log("PAYPWD","changeIndex=-----------------"+changeIndex);
	}

	/**
	 * 初始化要显示的输入框
	 * @param ediid   背景资源
	 * @param pwdLength  要展示输入框的个数
	 * @param lineW 输入框之间的分割线的宽度
	 * @param linecolorid 用来设置分割线的颜色id
	 * @param inputcolor 用来设置输入字符的颜色
	 * @param inputsize 用来设置输入字符的大小
	 */
	public void initShowInput(int ediid,int pwdLength,float lineW,int linecolorid,int inputcolor,int inputsize){
		linearLayout=new LinearLayout(context);
		linearLayout.setBackgroundResource(ediid);
		LayoutParams params1=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		linearLayout.setLayoutParams(params1);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(linearLayout);
		textViews=new TextView[pwdLength];
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT);
		params.weight=1;
		params.gravity=Gravity.CENTER;
		// Dividers are lineW dp wide, converted to pixels; the boxes share the remaining width
		// equally through weight 1.
		LinearLayout.LayoutParams view_params=new LinearLayout.LayoutParams(dip2px(context, lineW),LinearLayout.LayoutParams.MATCH_PARENT);
		for (int i = 0; i < textViews.length; i++) {
			TextView textView=new TextView(context);
			textView.setGravity(Gravity.CENTER);
			textViews[i]=textView;
			textViews[i].setTextSize(inputsize);
			// inputcolor and linecolorid are colour resource ids resolved here, not colour values.
			textViews[i].setTextColor(context.getResources().getColor(inputcolor));
			textViews[i].setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_VARIATION_PASSWORD);
			linearLayout.addView(textView,params);	//添加输入框显示空间

			// Dividers go only between boxes: 6 boxes get 5 dividers.
			if( i<textViews.length-1){	//添加分隔线
				View view=new View(context);
				view.setBackgroundColor(context.getResources().getColor(linecolorid));
				linearLayout.addView(view,view_params);
			}
		}
	}
	public void setShowPwd(boolean isShowPwd){	//是不是需要用点号隐藏
		for (int i = 0; i < textViews.length; i++) {
			if(isShowPwd) {
				// Passing true shows dots, and passing false shows the characters as typed.
				textViews[i].setTransformationMethod(PasswordTransformationMethod.getInstance());
			}else{
				textViews[i].setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			}
		}
	}
	 public void setInputType(int type){  		//设置输入类型
		for (int i = 0; i < textViews.length; i++) {
			textViews[i].setInputType(type);
		}
	}
	public void clearText(){	//清空输入框
		// Clearing the EditText fires afterTextChanged, which already blanks the boxes through
		// initDatas; the loop then blanks them directly as well.
		editText.setText("");
		for (int i = 0; i < pwdlength; i++) {
			textViews[i].setText("");
		}
	}
	public void setOnTextFinishListener(
			OnTextFinishListener onTextFinishListener) {
		this.onTextFinishListener = onTextFinishListener;
	}
	public void initDatas(Editable s) {

		if(s.length()>0){
			int length = s.length();
			for (int i = 0; i < pwdlength; i++) {

				if (i < length) {
					// For each index below the text length, the inner loop rewrites boxes 0 to
					// length-1; indexes past the length are blanked. With "123" and 6 boxes, boxes
					// 0 to 2 show 1, 2 and 3, and boxes 3 to 5 are empty.
					for (int j = 0; j < length; j++) {
						char contentChar = s.charAt(j);
						textViews[j].setText(String.valueOf(contentChar));
					}
				} else {
					textViews[i].setText("");
				}
			}
		}else{
			for (int i = 0; i < pwdlength; i++) {
				textViews[i].setText("");
			}
		}
	}
	public String getPwdText(){
		// Returns an empty string before initStyle has created the EditText.
		return editText!=null?editText.getText().toString().trim():"";
	}
	/**
	 * dip转换成px
	 */
	public static int dip2px(Context context, float dip) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds to the nearest pixel: 1 dp at density 1.5 gives 2.0,
		// so 2 px, and 0.3 dp at density 2 gives 1.1, so 1 px.
		return (int) (dip * scale + 0.5f);
	}
	public interface OnTextFinishListener{
		void onFinish(String password);
	}

}
