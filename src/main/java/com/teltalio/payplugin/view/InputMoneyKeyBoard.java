/*
 * Amount keypad on a 5 x 3 grid, with digits, a dot, and + and X operators. The operand being
 * typed lives in the inherited number builder. addCommand moves it into numbers together with the
 * operator pressed after it, so both lists stay the same length and commands[i] follows
 * numbers[i]. dealInputText evaluates that sequence strictly left to right and passes the
 * expression text and result to the listener. inputNumber keeps at most two decimals and undoes a
 * character whose value exceeds ff.
 */
package com.teltalio.payplugin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltalio.util.LogUtil;
import com.teltalio.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class InputMoneyKeyBoard extends KeyBoard{
	
	private List<String> numbers = new ArrayList<String>();
	private List<String> commands = new ArrayList<String>();
	public InputMoneyKeyBoard(Context context) {
		super(context);
	}

	public InputMoneyKeyBoard(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Digit keys are labelled in grid order from i % 10, so the first nine read 1 to 9 and the
	 * tenth, at index 10, reads 0.
	 */
	@Override
	protected void setContent() {
		int i = 1;
		for(int index=0;index<keyWordViews.length;index++){
			View v = keyWordViews[index];
			switch (v.getId()) {
			case ID_DEL:// 删除
				setDeleteTextView((TextView) v);
				break;
			case ID_DOT:// 小数点
				setDotTextView((TextView) v);
				break;
			case ID_OK:// 确定
				setConfirmTextView((TextView) v);
				break;
			case ID_PLUS:// 加
				setPlusTextView((TextView)v);
				break;
			case ID_MULTI:// 乘
				setMultiTextView((TextView)v);
				break;
			default:
				setKeyTextView((TextView) v, i%10+"");
				i++;
				break;
			}
		}
	}
	
	/**
	 * The rows read 1 2 3 / 4 5 6 / 7 8 9 / + 0 X / delete . OK. Digit keys take their grid index
	 * as their id.
	 */
	@Override
	protected void generateView() {
		int row = getRowCounts();
		int column = getColumnCounts();
		setWeightSum(row);
		for(int i=0;i<row;i++){
			LinearLayout layout = new LinearLayout(getContext());
			LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			layoutParams.weight=1.0f;
			layout.setOrientation(LinearLayout.HORIZONTAL);
			layout.setLayoutParams(layoutParams);
			layout.setWeightSum(column);
			for(int j=0;j<column;j++){
				int k=i*column+j;
				int tvId = 0;
				switch (k) {
				case 9:
					tvId = ID_PLUS;
					break;
				case 11:
					tvId = ID_MULTI;
					break;
				case 12:
					tvId = ID_DEL;
					break;
				case 13:
					tvId = ID_DOT;
					break;
				case 14:
					tvId = ID_OK;
					break;
				default:
					tvId = k;
					break;
				}
				TextView tv = getTextView(tvId);
				// setContent walks this array, so it relies on it being filled here.
				keyWordViews[k]=tv;
				layout.addView(tv);
			}
			addView(layout);
		}
	}

	@Override
	protected int getColumnCounts() {
		return 3;
	}

	@Override
	protected int getRowCounts() {
		return 5;
	}
	
	@Override
	protected void inputNumber(String num) {
		super.inputNumber(num);
		// Parsed before the decimal trim below, so the ff test uses the untrimmed value.
		Float s = getFloat(number.toString());
		LogUtil.log("putText", "a : "+number.toString());
		String [] ss = number.toString().split("\\.");
		// "12.345" splits into "12" and "345", so the last digit is dropped, leaving "12.34".
		if(ss.length>1 && ss[1].length()>2)
		number.delete(number.toString().length()-1, number.toString().length());
		if(s>ff){
			listener.showToast();
			number.delete(number.toString().length()-1, number.toString().length());
		}
		LogUtil.log("putText", "b  : "+number.toString());
	}
	
	private Float getFloat(String number){
		if(StringUtil.isEmpty(number))return 0.00f;
		return Float.parseFloat(number);
	}
	
	/**
	 * There is no precedence. Numbers 2 and 3 with commands + and X, and a current 4, give (2 + 3)
	 * x 4 = 20.0 and the text "2.0+3.0X4".
	 */
	@Override
	protected void dealInputText() {
		int index =0;
		StringBuilder is = new StringBuilder();
		double calculation = 0.0;
		double before = Double.MIN_VALUE;
		String direction ="";
		while (numbers.size()>0 && index < numbers.size()) {
			double d = Double.parseDouble(numbers.get(index));	
			String com = commands.get(index);
			
			is.append(d+com);
			if(before == Double.MIN_VALUE){
				calculation = d;
			}else{
				if(direction == "+"){
					calculation += d;
				} else if(direction == "X"){
					calculation *= d;
				}
			}
			index++;
			direction = com;
			before = d;
		}
		
		// With no stored operators, direction stays empty, so the result is just the current
		// operand. With an empty operand, a trailing operator adds nothing.
		if(number.length() > 0){
			is.append(""+number);
			double d = Double.parseDouble(number.toString());
			if(direction == "+"){
				calculation += d;
			} else if(direction == "X"){
				calculation *= d;
			} else {
				calculation = d;
			}
		}
		resultString = ""+calculation;
		inputString = is.toString();
		
		if(listener != null){
			listener.onKeyBoardClick(inputString, resultString);
		}
	}

	/**
	 * With no digits left, backspace removes the last operator and restores its operand for
	 * editing, so "12+" returns to "12".
	 */
	@Override
	protected void del() {		
		if(number.length()>0){
			number.deleteCharAt(number.length()-1);
		} else if(commands.size()>0){
			commands.remove(commands.size()-1);
			if(numbers.size()>0){
				number.append(numbers.remove(numbers.size()-1));
			}
		}
	}

	@Override
	protected void dot() {
		// An empty operand becomes "0."; a second dot is ignored.
		String s = number.toString();
		if(s.length() == 0){
			number.append("0.");
		} else if(!s.contains(".")){
			number.append(".");
		}
	}
	
	@Override
	protected void addCommand(String c){
		// Without a current operand the operator is ignored, so operators never stack.
		if(number.length()<=0){
			return;
		}
		commands.add(c);
		numbers.add(number.toString());	
		number=number.delete(0, number.length());
	}
	
	@Override
	protected void plus() {
		addCommand("+");
	}

	@Override
	protected void multi() {
		addCommand("X");
	}

	@Override
	public void reset() {
		super.reset();
		commands.clear();
		numbers.clear();
	}
}
