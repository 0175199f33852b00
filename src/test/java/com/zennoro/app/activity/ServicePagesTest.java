/*
 * Robolectric tests for the service page and the activity list, both filled from content the stub
 * server serves. setUp loads the LoginConfig singleton from Constants.LOGIN_CONFIG, then logs a
 * user in through the stub. The service tests check the ad pager, both sections and a row's link.
 * One test empties the stub's servicePage map and expects the page to clear itself on resume. The
 * activity test checks each row's status label and that clicks are counted on the stub.
 */
package com.zennoro.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.zennoro.app.R;
import com.zennoro.app.TestSupport;
import com.zennoro.app.utils.Constants;
import com.zennoro.app.utils.LoginConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ServicePagesTest {
	private StubServer stub;

	@Before
	public void setUp() {
		stub = TestSupport.stub();
		LoginConfig config = LoginConfig.getInstance();
		config.loadConfig(RuntimeEnvironment.getApplication(), Constants.LOGIN_CONFIG);
		TestSupport.loggedIn(stub, config);
	}

	/**
	 * Asks the adapter for the row view at a position, which works whether or not the list has
	 * laid that row out.
	 */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void servicePageShowsTheAdsAndBothSections() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceMainActivity.class).putExtra("title", "车险服务");
		ServiceMainActivity service = Robolectric.buildActivity(ServiceMainActivity.class, intent).setup().get();
		// The second section turning visible marks that the reply is in; the first section and the
		// ads are checked only after that.
		TestSupport.idleUntil(() -> service.findViewById(R.id.main_item_layout2).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, service.findViewById(R.id.main_item_layout1).getVisibility());
		// One ad, two rows in the first list and one in the second, matching the stub's
		// servicePage content.
		assertEquals(1, ((ViewPager) service.findViewById(R.id.ad_viewPager)).getAdapter().getCount());
		ListView insurance = (ListView) service.findViewById(R.id.list_view);
		assertEquals(2, insurance.getAdapter().getCount());
		assertEquals(1, ((ListView) service.findViewById(R.id.list_view2)).getAdapter().getCount());
		View quote = row(insurance, 0);
		assertEquals("车险报价", TabsTest.text(quote, R.id.my_info_title));
		// A row click opens ADWebViewActivity with the row's link in the url extra.
		quote.findViewById(R.id.ad_item_info_layout).performClick();
		Intent page = shadowOf(service).getNextStartedActivity();
		assertEquals(ADWebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("https://insure.example/quote", page.getStringExtra("url"));
	}

	@Test
	public void servicePageEmptiesItsAdsAndSectionsWhenTheServerSendsNone() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceMainActivity.class).putExtra("title", "车险服务");
		ActivityController<ServiceMainActivity> controller = Robolectric.buildActivity(ServiceMainActivity.class, intent).setup();
		ServiceMainActivity service = controller.get();
		TestSupport.idleUntil(() -> service.findViewById(R.id.main_item_layout2).getVisibility() == View.VISIBLE);
		// The stub's live map is edited in place, so a copy is kept and restored in finally;
		// otherwise the emptied content would reach later tests.
		Map<String, Object> page = stub.content.map("servicePage");
		Map<String, Object> before = new LinkedHashMap<>(page);
		page.clear();
		try {
			// Pausing and resuming makes the page load again, this time getting no ads and no
			// sections.
			controller.pause().resume();
			ViewPager ads = (ViewPager) service.findViewById(R.id.ad_viewPager);
			// The pager's children drop to zero only after the empty reply has been applied.
			TestSupport.idleUntil(() -> ads.getChildCount() == 0);
			assertEquals(0, ((ListView) service.findViewById(R.id.list_view)).getAdapter().getCount());
		} finally {
			page.putAll(before);
		}
	}

	@Test
	public void activityListShowsEachStatusAndCountsTheClick() {
		ActivityMainActivity activities = Robolectric.buildActivity(ActivityMainActivity.class).setup().get();
		ListView list = (ListView) activities.findViewById(R.id.list_view);
		// The adapter is set only once the reply arrives, so both the null check and the count are
		// needed.
		TestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		// Data rows begin after any header views, so every position below is offset by this count.
		int first = list.getHeaderViewsCount();
		// The first three rows must read started, ended and waiting, in that order.
		String[] statuses = { activities.getString(R.string.activity_start), activities.getString(R.string.activity_end),
				activities.getString(R.string.activity_wait) };
		for (int i = 0; i < statuses.length; i++) {
			assertEquals(statuses[i], TabsTest.text(row(list, first + i), R.id.activity_status));
		}
		assertEquals(View.VISIBLE, row(list, first).findViewById(R.id.my_info_des).getVisibility());

		row(list, first).findViewById(R.id.ad_item_info_layout).performClick();
		Intent page = shadowOf(activities).getNextStartedActivity();
		assertEquals("https://events.example/safety", page.getStringExtra("url"));
		// The stub counts clicks per activity id; a1 is the first row.
		TestSupport.idleUntil(() -> stub.activityClicks.getOrDefault("a1", 0) == 1);
		row(list, first + 1).findViewById(R.id.ad_item_info_layout).performClick();
		// The second row, an ended activity, is counted as a2 too.
		TestSupport.idleUntil(() -> stub.activityClicks.getOrDefault("a2", 0) == 1);
		// Clicking the ended activity opens no page, so nothing is left queued after the first
		// click's intent was consumed.
		assertEquals(null, shadowOf(activities).getNextStartedActivity());
	}
}
