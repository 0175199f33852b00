package stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The app backend's task endpoints: sign-ins, shares, invitations and the coins they earn.
 */
public class TaskApi {
	static final int ERROR_SIGNED = 40051;

	private final StubServer server;

	TaskApi(StubServer server) {
		this.server = server;
	}

	String handle(StubServer.Request request) {
		switch (request.path) {
		case "/task/getTaskInfo":
			return server.app.withUser(request, user -> Json.ok(taskInfo(user)));
		case "/task/getInviteUrl":
			return server.app.withUser(request, user -> Json.ok(inviteUrl(user)));
		case "/task/sign":
			return server.app.withUser(request, this::sign);
		case "/task/shareTask":
			return server.app.withUser(request, this::shareTask);
		case "/task/addShareLog":
			return server.app.withUser(request, user -> {
				user.shareLog.add(request.param("type"));
				return Json.ok("ok");
			});
		case "/ucenter/getDailyIncome":
			return server.app.withUser(request, user -> Json.ok(Json.map("list", dailyIncome(user))));
		default:
			return null;
		}
	}

	/** Consecutive days signed up to today (or yesterday, when today is not signed yet). */
	static int streak(Users.User user) {
		LocalDate day = LocalDate.now();
		if (!user.signDays.contains(day.toString())) {
			day = day.minusDays(1);
		}
		int count = 0;
		while (user.signDays.contains(day.toString())) {
			count++;
			day = day.minusDays(1);
		}
		return count;
	}

	private String sign(Users.User user) {
		String today = LocalDate.now().toString();
		if (user.signDays.contains(today)) {
			return Json.fail(ERROR_SIGNED, "signed today");
		}
		user.signDays.add(today);
		@SuppressWarnings("unchecked")
		List<Number> coins = (List<Number>) server.content.map("taskRules").get("TASK_DAYSIGN_ADD_NCOINS");
		user.earn("SIGN", coins.get(Math.min(streak(user), coins.size()) - 1).intValue());
		return Json.ok("ok");
	}

	private String shareTask(Users.User user) {
		String today = LocalDate.now().toString();
		int count = user.shares.getOrDefault(today, 0);
		if (count < server.content.rule("TASK_SHARE_MAXNUMBER")) {
			user.shares.put(today, count + 1);
			user.earn("SHARE", server.content.rule("TASK_SHARE_ADD_NCOINS"));
		}
		return Json.ok("ok");
	}

	private Map<String, Object> inviteUrl(Users.User user) {
		Map<String, Object> invite = server.content.map("invite");
		return Json.map("imgurl", invite.get("imgurl"), "title", invite.get("title"), "invite_url",
				invite.get("url") + user.id, "description", invite.get("description"));
	}

	private Map<String, Object> taskInfo(Users.User user) {
		List<Map<String, Object>> history = new ArrayList<>();
		for (Users.Income income : user.incomes) {
			if (income.reason.equals("SIGN")) {
				history.add(Json.map("create_time", String.valueOf(income.time), "extend_signnum", "", "ncoins",
						String.valueOf(income.ncoins), "sign_date", income.day));
			}
		}
		String lastDay = user.signDays.isEmpty() ? "" : user.signDays.get(user.signDays.size() - 1);
		return Json.map("ncoins", String.valueOf(user.ncoins()), "task_rules_data", server.content.get("taskRules"),
				"TASK_FIRST_TRIP_ADD_NCOINS", String.valueOf(user.earned("FIRST_TRIP")),
				"TASK_SHARE_ADD_NCOINS", String.valueOf(user.earned("SHARE")),
				"TASK_BINDPHONE_ADD_NCOINS", String.valueOf(user.earned("BINDPHONE")),
				"TASK_DAILY_TRIP_ADD_NCOINS", String.valueOf(user.earned("DAILY_TRIP")),
				"TASK_FIRST_LOGIN_ADD_NCOINS", String.valueOf(user.earned("FIRST_LOGIN")),
				"duiba", server.content.get("duiba"),
				"sign_data", Json.map("lastDay", lastDay, "signDayCount", streak(user), "signHistory", history),
				"today_share_count", user.shares.getOrDefault(LocalDate.now().toString(), 0),
				"today_trip_mileages", (int) TripApi.todayMileage(user));
	}

	/** Coins earned on each of the last five days, oldest first, labelled MM-dd. */
	private List<Map<String, Object>> dailyIncome(Users.User user) {
		List<Map<String, Object>> days = new ArrayList<>();
		for (int back = 4; back >= 0; back--) {
			LocalDate day = LocalDate.now().minusDays(back);
			int sum = 0;
			for (Users.Income income : user.incomes) {
				sum += income.day.equals(day.toString()) ? income.ncoins : 0;
			}
			days.add(Json.map("trip_date", day.toString().substring(5), "ncoins", String.valueOf(sum)));
		}
		return days;
	}
}
