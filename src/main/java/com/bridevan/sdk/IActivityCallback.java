package com.bridevan.sdk;

import android.content.Intent;

/**
 * Lifecycle calls of the game activity, handed by FDSDK to every callback that was set.
 */
public interface IActivityCallback {

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onCreate();

	void onStart();

	void onPause();

	void onResume();

	void onNewIntent(Intent newIntent);

	void onStop();

	void onDestroy();

	void onRestart();

	void onBackPressed();
}
