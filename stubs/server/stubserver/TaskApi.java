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
		case "/task/getInviteLog":
			return server.app.withUser(request, user -> Json.ok(inviteLog(request, user)));
		case "/ucenter/getDailyIncome":
			return server.app.withUser(request, user -> Json.ok(Json.map("list", dailyIncome(user))));
		default:
			return null;
		}
	}

	/** A new user signed up through the inviter's link: the inviter earns the invitation reward. */
	public void invited(Users.User inviter, Users.User invitee) {
		inviter.invited.add(invitee);
		inviter.earn("INVITE", server.content.rule("TASK_INVITE_ADD_NCOINS"));
		invitee.earn("BE_INVITE", server.content.rule("TASK_BE_INVITE_ADD_NCOINS"));
	}

	/** Page p (from 1, 10 a page) of the users the user invited, newest first, with the coins earned. */
	private Map<String, Object> inviteLog(StubServer.Request request, Users.User user) {
		int page = Math.max(1, (int) Figures.number(request.param("p")));
		List<Map<String, Object>> list = new ArrayList<>();
		int reward = server.content.rule("TASK_INVITE_ADD_NCOINS");
		for (int i = user.invited.size() - 1 - (page - 1) * 10; i >= 0 && list.size() < 10; i--) {
			Users.User invitee = user.invited.get(i);
			list.add(Json.map("avatar", invitee.avatar, "create_time", String.valueOf(invitee.created), "invited_addncoins",
					String.valueOf(reward), "nickname", invitee.nickname));
		}
		return Json.map("duiba", server.content.get("duiba"), "list", list, "ncoins",
				String.valueOf(user.earned("INVITE")), "p", page, "persons", user.invited.size());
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
