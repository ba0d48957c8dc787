/*
 * Builds a dialog that shows a caller-supplied view in a scroll area, with an optional title bar
 * above it and one full-width button below the view. The constructor builds the whole view tree
 * into layout through createDialog, and onCreate only installs it. So the tree exists before the
 * dialog is shown, and getButton returns the button right after construction.
 */
package com.obleto.clh.view.components;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obleto.clh.utils.CLHFactoryUtils;
import com.obleto.clh.utils.CLHUtils;
import com.obleto.clh.view.CLHBaseActivity;
import com.obleto.clh.view.R;

public final class CLHCustomDialog extends Dialog {

	public static final int COLOR_DIALOG_BG = Color.rgb(225, 228, 233);

	private LinearLayout layout;
	private CLHBaseActivity instance;
	private Button okButton;

	public CLHCustomDialog(CLHBaseActivity instance, View view, String title, String buttonName, int buttonResourceId, View.OnClickListener onClickListener) {
		super(instance);
		this.instance = instance;

		layout = new LinearLayout(instance);
		layout.setBackgroundColor(CLHUtils.DEFAULT_BG_COLOR);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		createDialog(view, title, buttonName, buttonResourceId, onClickListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, because the platform
		// throws if features are requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layout);
	}

	private void createDialog(View view, String title, String buttonName, int buttonResourceId, View.OnClickListener onClickListener) {

		ScrollView scrollView = new ScrollView(instance);
		LinearLayout.LayoutParams paramsScrollView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		scrollView.setBackgroundColor(CLHUtils.DEFAULT_BG_COLOR);
		scrollView.setLayoutParams(paramsScrollView);

		LinearLayout container = new LinearLayout(instance);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// The same padding is used on all four sides of the container and on the sides and bottom
		// of the button row.
		int DEFAULT_PADDING = (int) instance.getResources().getDimension(R.dimen.default_side_padding);
		container.setPadding(DEFAULT_PADDING, DEFAULT_PADDING, DEFAULT_PADDING, DEFAULT_PADDING);
		scrollView.addView(container);

		// A null title adds no title bar. When a title is given, its bar goes into layout before
		// the scroll view, so it stays fixed while the content scrolls.
		if(title != null) {
			TextView screenTitleTextView = new TextView(instance);
			screenTitleTextView.setText(title);
			layout.addView(CLHFactoryUtils.getScreenTitleView(instance, null, null, screenTitleTextView));
		}

		layout.addView(scrollView);

		// The button row is added to the scrolling container after the caller's view, so a tall
		// view pushes the button further down the scroll area.
		container.addView(view);

		okButton = new Button(instance);
		okButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		okButton.setGravity(Gravity.CENTER);
		okButton.setText(buttonName);
		okButton.setTextSize(CLHUtils.getProportionalFontHeight(11f));
		okButton.setTextColor(Color.WHITE);
		okButton.setTypeface(CLHFactoryUtils.defaultFontBold);
		// -1 selects the default login_button_selector background; any other value is used as a
		// drawable resource id.
		if(buttonResourceId != -1) {
			okButton.setBackgroundResource(buttonResourceId);
		} else {
			okButton.setBackgroundResource(R.drawable.login_button_selector);
		}

		// Without a listener the button just dismisses the dialog. A supplied listener replaces
		// that behaviour, so it must dismiss the dialog itself if the dialog should close.
		if(onClickListener == null) {
			okButton.setOnClickListener(new View.OnClickListener() {		
				@Override
				public void onClick(View arg0) {
					CLHCustomDialog.this.dismiss();
				}
			});
		}
		else {
			okButton.setOnClickListener(onClickListener);
		}

		LinearLayout blayout = new LinearLayout(instance);
		blayout.setGravity(Gravity.CENTER);
		blayout.setPadding(DEFAULT_PADDING, 0, DEFAULT_PADDING, DEFAULT_PADDING);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.weight = 0.5f;
		blayout.setLayoutParams(params);
		blayout.addView(okButton);
		container.addView(blayout);
	}

	/**
	 * Returns the button built in the constructor, so callers can change its text, look or
	 * listener afterwards.
	 */
	public Button getButton() {
		return okButton;
	}

}
