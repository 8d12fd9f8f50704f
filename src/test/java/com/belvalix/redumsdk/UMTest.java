/*
 * Robolectric tests that start MainActivity and check UM by what the Umeng stubs log and what ends
 * up in the Cocos2dxPrefsFiles preferences. The @Before method first launches the activity under
 * the US locale, so when a test body starts, the logs already hold that launch's entries and the
 * US key and secret are saved. Country and weight choices are read back as the saved key and
 * secret pair.
 */
package com.belvalix.redumsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyrorix.sco1010.MainActivity;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UMTest {
	private static List<String> logs(String tag) {
		// Gives the messages of one tag in the order they were logged, so a list index counts
		// launches.
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
	}

	private static void assertAgentGot(String... calls) {
		// containsAll ignores order and extra entries, so earlier calls such as those of the
		// @Before launch do not break the check.
		assertTrue(logs("UMGameAgent").containsAll(Arrays.asList(calls)));
	}

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("Cocos2dxPrefsFiles", Context.MODE_PRIVATE);
	}

	@Before
	public void launch() {
		launch(Locale.US);
	}

	private static void launch(Locale locale) {
		// The default locale is set before the build, so it is already in place when setup drives
		// onCreate and onResume.
		Locale.setDefault(locale);
		Robolectric.buildActivity(MainActivity.class).setup();
	}

	@Test
	public void startResolvesListedCountryAndStartsAgentAndPush() {
		// Exactly one push init is expected, the one from the @Before launch.
		assertEquals(List.of("init key_us secret_us"), logs("UMPush"));
		assertAgentGot("onResume key_us com.cyrorix.sco1010");
		assertTrue(UM.getIsInitFinished());
		assertEquals("key_us", prefs().getString("um_appKey(new)", null));
		assertEquals("secret_us", prefs().getString("um_appSecret(new)", null));
	}

	@Test
	public void unlistedCountryGetsDefaultAndSavedPairWins() {
		// Clearing drops the pair saved by the @Before launch, so the France launch has to resolve
		// a key afresh.
		prefs().edit().clear().commit();
		launch(Locale.FRANCE);
		// Index 1, since index 0 is the @Before launch.
		assertEquals("init key_default secret_default", logs("UMPush").get(1));
		prefs().edit().putString("um_appKey(new)", "key_saved").putString("um_appSecret(new)", "secret_saved").commit();
		launch(Locale.US);
		// A US launch would otherwise register key_us, so this shows that a saved pair takes
		// precedence over the country lookup.
		assertEquals("init key_saved secret_saved", logs("UMPush").get(2));
	}

	@Test
	public void weightPicksEachPositiveWeightAndNeverZero() {
		Set<String> picked = new HashSet<>();
		// 200 draws make it near certain that both pairs appear. Set equality also shows that no
		// other pair is ever saved.
		for (int i = 0; i < 200; i++) {
			UM.setUmId_weight();
			picked.add(prefs().getString("um_appKey(new)", "") + " " + prefs().getString("um_appSecret(new)", ""));
		}
		assertEquals(Set.of("key_w1 secret_w1", "key_w2 secret_w2"), picked);
	}

	@Test
	public void sessions() {
		UM.onResume("key_a", "channel_a");
		UM.onResume();
		UM.onPause();
		assertAgentGot("onResume key_a channel_a", "onResume", "onPause");
	}

	@Test
	public void customEvents() {
		UM.onEvent("open");
		UM.onEvent("clear", Map.of("level", "3"), 42);
		// The attribute map is logged through its toString, hence {level=3}.
		assertAgentGot("onEvent open", "onEventValue clear {level=3} 42");
	}

	@Test
	public void levels() {
		UM.startLevel("1");
		UM.finishLevel("1");
		UM.failLevel("2");
		assertAgentGot("startLevel 1", "finishLevel 1", "failLevel 2");
	}

	@Test
	public void onlineParameters() throws Exception {
		// The stub's updateOnlineConfig loads properties from the file that this system property
		// names.
		System.setProperty("umeng.online_config", Files.writeString(Files.createTempFile("online", ""), "gift=5").toString());
		UM.updateOnlineConfig();
		assertEquals("5", UM.getConfigParams("gift"));
		// An absent parameter reads as "", not null.
		assertEquals("", UM.getConfigParams("absent"));
	}

	@Test
	public void virtualEconomy() {
		UM.pay(10, 100);
		UM.buy("sword", 2, 50);
		UM.use("sword", 1, 50);
		UM.bonus(20, 3);
		UM.bonus("shield", 1, 30, 4);
		// The amounts are logged as doubles, hence 10.0. The pay entry ends in source 2, although
		// the test passes no source.
		assertAgentGot("pay 10.0 100.0 2", "buy sword 2 50.0", "use sword 1 50.0", "bonus 20.0 3", "bonus shield 1 30.0 4");
	}
}
