/*
 * Lets the user pick 男 or 女 and returns the choice under the "sex" extra with RESULT_OK, finishing
 * on the first pick. The incoming "sex" extra decides which box starts checked.
 */
package com.teltalio.union;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

/**
 * 选择性别的弹窗
 */
public class SexDialog extends Activity implements View.OnClickListener {

	CheckBox checkBox1, checkBox2;
	TextView female, male;
	String sex = "";
	Intent intent;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		intent = getIntent();
		sex = intent.getStringExtra("sex");
		setContentView(R.layout.activity_sex_dialog);

		female = (TextView) findViewById(R.id.female);
		female.setOnClickListener(this);
		male = (TextView) findViewById(R.id.male);
		male.setOnClickListener(this);
		checkBox2 = (CheckBox) findViewById(R.id.checkBox2);
		checkBox2.setOnClickListener(this);
		checkBox1 = (CheckBox) findViewById(R.id.checkBox1);
		checkBox1.setOnClickListener(this);
		// Any value other than "男", including a missing extra (null), preselects checkBox2, the 女
		// box.
		if ("男".equals(sex)) {
			checkBox1.setChecked(true);
		} else {
			checkBox2.setChecked(true);
		}
	}

	@Override
	public void onClick(View v) {
		// A fresh result intent, separate from the launching intent stored in the field.
		Intent intent = new Intent();
		switch (v.getId()) {
		// A tap on either the checkbox or its text label picks the value; the other box is
		// unchecked before the result is set and the activity finishes.
		case R.id.checkBox1:
		case R.id.male:
			checkBox2.setChecked(false);
			sex = "男";
			intent.putExtra("sex", sex);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.checkBox2:
		case R.id.female:
			checkBox1.setChecked(false);
			sex = "女";
			intent.putExtra("sex", sex);
			setResult(RESULT_OK, intent);
			finish();
			break;

		default:
			break;
		}
	}

}
