/*
 * Builds a PIN-style keypad on KeyBoard whose ten digit keys are shuffled each time the view is
 * constructed. generateView fills all twelve grid slots, with delete at slot 9 and confirm at slot
 * 11. setContent, which the base constructor calls afterwards, labels the rest with a random order
 * of 0 to 9. Typing, deleting and confirming go through the base onClick handling.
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

/**
 * 自定义键盘Panel
 */
public class PasswdKeyBoard  extends KeyBoard {

	public PasswdKeyBoard(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PasswdKeyBoard(Context context) {
		super(context);
	}

	@Override
	protected void setContent() {
		// Slots 0–8 and 10 take the ten shuffled digits in order, so index ends at 10 and keys.get
		// stays inside the list.
		List<String> keys = randomKeyNum();

		int index = 0;
		for (int i = 0; i < keyWordViews.length; i++) {
			View view = keyWordViews[i];

			switch (view.getId()) {
				case ID_DEL:
					setDeleteTextView((TextView) view);
					break;
				case ID_OK:
					setConfirmTextView((TextView) view);
					break;
				default:
					setKeyTextView((TextView) view, keys.get(index));
					index++;
					break;
			}
		}
	}

	private List<String> randomKeyNum(){
		List<String> list = new ArrayList<>(10);

		Random random = new Random();
		// Draws digits and discards repeats until all ten are collected, giving a random order of
		// 0–9 in about 29 draws on average.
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
				int id = row * columns + column;
				// Other slots keep their index as id and act as digit keys in onClick's default
				// branch.
				if (id == 9)
					id = ID_DEL;
				else if ( id== 11)
					id = ID_OK;
				TextView v = getTextView(id);
				keyWordViews[row * columns + column] = v;
				linearLayout.addView(v);
			}
			addView(linearLayout);
		}
	}

	@Override
	protected void dealInputText() {
		if (number != null) {
			inputString = number.toString();
			resultString = number.toString();
			if (listener != null) {
				listener.onKeyBoardClick(inputString, resultString);
			}
		}
	}

	@Override
	protected void ok() {
		super.ok();
	}

}
