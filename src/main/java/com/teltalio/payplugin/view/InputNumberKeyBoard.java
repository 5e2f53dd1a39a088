/*
 * Builds a fixed numeric keypad on top of KeyBoard as a 4-by-3 grid. The first three rows hold 1
 * to 9, and the last row holds delete and a double-width 0 key. The base constructor calls
 * generateView to create the keys into keyWordViews, then setContent to label them, so labelling
 * depends on the slots already filled. There is no confirm key here.
 */
package com.teltalio.payplugin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class InputNumberKeyBoard  extends KeyBoard{

	public InputNumberKeyBoard(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InputNumberKeyBoard(Context context) {
		super(context);
	}

	@Override
	protected void setContent() {
		//定义一个从1开始的整数

		final int firstNumber=1;

		// temp%10 makes the tenth digit key show 0: slots 0–8 get "1" to "9", and slot 10 gets
		// temp 10, which shows "0".
		int temp = firstNumber;

		for (int i = 0; i < keyWordViews.length; i++) {
			View view = keyWordViews[i];
			// Slot 11 is never filled by generateView, so it stays null and is skipped.
			if(view!=null){
				if(view.getId()!=ID_DEL){
					setKeyTextView((TextView)view, temp%10+"");
					temp++;
				}else{
					setDeleteTextView((TextView)view);
				}
			}
		}
	}

	private List<String> randomKeyNum(){
		List<String> list = new ArrayList<String>(10);

		Random random = new Random();
		while(list.size() < 10){
			//因为nextInt得到的是0到n-1的随机数 这里限制是10，所以得到的是0到9之间的随机数
			int i = random.nextInt(10);
			String num = i + "";
			if(!list.contains(num)){
				list.add(num);
			}
		}

		return list;
	}

	@Override
	protected void generateView() {
		int rowCount = getRowCounts();
		int columns = getColumnCounts();
		setWeightSum(rowCount);
		for (int row = 0; row < rowCount; row++) {
			LinearLayout linearLayout = new LinearLayout(getContext());
			LayoutParams layoutParams = new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			layoutParams.weight = 1.0f;
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);
			linearLayout.setLayoutParams(layoutParams);
			linearLayout.setWeightSum(columns);
			for (int column = 0; column < columns; column++) {
				// Digit keys use their grid index as view id, so onClick sends them to its default
				// branch, which appends the key's label text.
				int index=row * columns + column;
				int id = index;
				float weightv = 1.0f;
				if(index==9)
				{
				    id = ID_DEL;
				    weightv = 1.0f;
				}
				else if(index==10)
				{
				    id = index;
				    // In a row with weight sum 3, weight 2 makes this key two columns wide beside
				    // delete.
				    weightv = 2.0f;
				}
				else if(index==11)
				{
				    return;
				}
				
				TextView v = getTextView(id);
				// This is the params object getTextView set on the view, so changing its weight
				// resizes the key without another setLayoutParams call.
				layoutParams = (LayoutParams) v.getLayoutParams();
				layoutParams.weight=weightv;
				keyWordViews[index] = v;
				linearLayout.addView(v);
				// 第10个键占两格，该行到此结束
				if (index==10)
					break;
			}
			// After the break the last row is still added, holding only delete and 0.
			addView(linearLayout);
		}
	}
}
