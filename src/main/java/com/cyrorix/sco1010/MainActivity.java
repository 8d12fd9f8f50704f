/*
 * Hooks the UM class into the activity lifecycle: it is initialised on creation, then told of each
 * resume through its country variant and of each pause.
 */
package com.cyrorix.sco1010;

import android.app.Activity;
import android.os.Bundle;

import com.belvalix.redumsdk.UM;

public class MainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UM.init(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		UM.onResume_country();
	}

	@Override
	protected void onPause() {
		super.onPause();
		UM.onPause();
	}
}
