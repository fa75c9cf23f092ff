/*
 * No-op base for IActivityCallback: a subclass overrides a few lifecycle methods and registers
 * with FDSDK.setActivityCallback, which forwards each activity call to every registered callback
 * in registration order.
 */
package com.bridevan.sdk;

import android.content.Intent;

/**
 * Empty IActivityCallback; a plugin overrides only the calls it needs.
 */
public class ActivityCallbackAdapter implements IActivityCallback {

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onCreate() {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onNewIntent(Intent newIntent) {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onRestart() {
	}

	@Override
	public void onBackPressed() {
	}
}
