package com.zalrorix.gaoduanbao.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.zalrorix.gaoduanbao.R;

/**
 * The "loading" dialog shown while a page waits for the server: a spinning wheel and a line of
 * text, in the given theme (R.style.my_dialog).
 */
public class LoadingDialog extends Dialog {

	/**
	 * The caller picks the theme, so the same dialog can look different per screen.
	 */
	public LoadingDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set in onCreate, so the layout is inflated only when the dialog is first shown.
		setContentView(R.layout.loading_dialog);
	}
}
