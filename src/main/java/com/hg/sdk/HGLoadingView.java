/*
 * Wraps a label and a progress bar already in the activity's layout, finds them by resource name,
 * and shows or hides both together. Both start hidden. The activity's content view must be set
 * first; otherwise the lookups return null and the visibility calls throw.
 */
package com.hg.sdk;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

public class HGLoadingView {
	private TextView textView;
	private ProgressBar progressBar;
	
	public TextView getTextView() {
		return textView;
	}
	public void setTextView(TextView textView) {
		this.textView = textView;
	}
	public ProgressBar getProgressBar() {
		return progressBar;
	}
	public void setProgressBar(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}
	public HGLoadingView(Activity context){
	   textView = (TextView) context.findViewById(HGResourceHelper.getResourcesByIdentifier(context, HGResourceHelper.ResourceType.ID, "hg_loading_textview"));
	   progressBar = (ProgressBar) context.findViewById(HGResourceHelper.getResourcesByIdentifier(context, HGResourceHelper.ResourceType.ID, "hg_loading_pregressbar"));
	   textView.setVisibility(View.GONE);
	   progressBar.setVisibility(View.GONE);
	}
	
	/**
	 * Changes only the text; call show to make it visible.
	 */
	public void setText(String text){
		textView.setText(text);
	}
	
	public void show() {
		textView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
	}

	public void hide() {
		textView.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
	}
	
	
}
