/*
 * Stand-in for the app's backend (the server behind AppConfig.getServer(), system property
 * rongbeiwang.server). It serves POST /AppApi3/<method> (form-encoded, UTF-8) over HTTP and answers
 * {"code":1|0,"msg":"..","data":..} as the app reads it, working on an in-memory store seeded from
 * data.json next to this class (projects, banners, notices, contact, version, two users: one with
 * money, cards, investments, records and messages, one without). Every call but getTimestamp carries
 * "sign" = MD5 hex of api + "name=value" pairs joined by "&" in the order sent + a timestamp this
 * server issued; a mismatch answers code 0 "sign error". SMS codes are kept per phone and purpose and printed to
 * stdout. The escrow pages (createHfUser, createCharge, createDischarge, createBanks, createInvest,
 * userNoLoginForHd) stand in for the payment service: a plain HTML page that names the operation,
 * echoes its parameters and carries it out when its "confirm" button is pressed. It also serves the
 * update download (/download/app.apk) and plain images (/img/...).
 * Start: LocalServer.start(port) (0 = a free port), or main(port) which prints the port.
 */
package localserver;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Keeps the whole backend state in this one instance. Every API call and escrow page runs under
 * the instance lock (see handle), so the store fields need no other guarding, and the public
 * setters take the same lock.
 */
public class LocalServer {

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
	/**
	 * Rows per page for every paged list: page n covers indices (n-1)*10 through n*10-1 (see
	 * slice).
	 */
	private static final int PAGE_SIZE = 10;
	private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	/**
	 * Times in lists, notices and details are shown to the minute; plan and investment dates use
	 * DAY.
	 */
	private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

	// ---- store ----
	static class Project {
		/**
		 * Text fields are echoed to the app unchanged. rate and addrate are parsed only when
		 * interest is computed (rate()), and an empty addrate counts as zero.
		 */
		String pid, pnum, pname, rate, addrate, replay, short_name_type, short_name, app;
		/**
		 * months is the term and so the number of monthly interest plans. section (1 to 3) picks
		 * which section of the type-2 project list shows the project.
		 */
		int months, section;
		double p_sum, minmoney;
		/**
		 * pick puts the project in the first type-2 section. done forces status 3 (repaid)
		 * whatever the dates or funding.
		 */
		boolean pick, done;
		LocalDateTime online, end;
		JsonArray pdes;
		/**
		 * Each investment made in the project, with a as the shown investor name. The sum of their
		 * money counts against p_sum in invested() and remain().
		 */
		List<Record> investments = new ArrayList<Record>(); // a = invester, money, time
	}

	/** One dated row: fund record (a = type, flow = direction), reward (a = type, flow), prize (a = des, b = reward), project investment (a = invester). */
	static class Record {
		/**
		 * flow holds "1" or "2" as text: accountList parses it to an int, while getRewardlist
		 * passes it through as text.
		 */
		String a, b, flow;
		double money;
		LocalDateTime time;

		Record(String a, String b, String flow, double money, LocalDateTime time) {
			this.a = a; this.b = b; this.flow = flow; this.money = money; this.time = time;
		}
	}

	/**
	 * One scheduled repayment of type "利息" (interest) or "本金" (principal). repaid() decides from
	 * the investment's status and this date whether it counts as paid.
	 */
	static class Plan {
		LocalDate date;
		double money;
		String type;

		Plan(LocalDate date, double money, String type) {
			this.date = date; this.money = money; this.type = type;
		}
	}

	static class Invest {
		Project project;
		double amount;
		LocalDate date;
		int status; // 1 募集中, 2 回款中, 3 已结束
		/**
		 * Built once by plans() from the amount and the investment date when the investment is
		 * added, and never rebuilt.
		 */
		List<Plan> plans;
	}

	static class Msg {
		/**
		 * msgid comes from the server-wide nextMsgId counter, so ids are unique across all users,
		 * not just per user.
		 */
		String msgid, title, content;
		LocalDateTime time;
		int status; // 0 unread, 1 read
	}

	static class User {
		/**
		 * userByName matches either username or phone. isphonefirst is "1" until the first
		 * successful checkUser. hfstatus 1 means the escrow account was opened through
		 * createHfUser.
		 */
		String userid, username, phone, password, isphonefirst, invitecode;
		int hfstatus;
		double balance, reward;
		/**
		 * Day of the last jianQian draw; null until the first draw, which allows one draw per
		 * calendar day.
		 */
		LocalDate lastDraw;
		List<Map<String, String>> banks = new ArrayList<Map<String, String>>();
		List<Invest> investments = new ArrayList<Invest>();
		List<Record> funds = new ArrayList<Record>(), rewards = new ArrayList<Record>(), prizes = new ArrayList<Record>();
		List<Msg> messages = new ArrayList<Msg>();
	}

	private final HttpServer http;
	private final ExecutorService executor;
	private final Random random = new Random();
	/**
	 * Every timestamp issued by getTimestamp, oldest first, at most 10000. A sign may use any of
	 * them, and verifying a sign does not remove the one it used.
	 */
	private final List<String> timestamps = new ArrayList<String>();
	/**
	 * The last issued value. issueTimestamp keeps issued values strictly increasing, even for two
	 * requests in the same millisecond or when the clock steps back.
	 */
	private long lastTimestamp;
	/**
	 * Read only by getTimestamp, which answers maintain "0" while it is true; no other call checks
	 * it.
	 */
	private boolean maintain;
	private String versionName;
	private final JsonObject contact;
	private final String inviteReward;
	private final JsonArray banners, chargeBanks;
	private final List<Map<String, String>> notices = new ArrayList<Map<String, String>>();
	private final List<Project> projects = new ArrayList<Project>();
	private final List<User> users = new ArrayList<User>();
	/**
	 * Keyed phone + "|" + way (way "" for register, "1" for reset). A new code for the same key
	 * replaces the old one, and a successful createUser or updateLoginPass removes the code it
	 * used.
	 */
	private final Map<String, String> smsCodes = new HashMap<String, String>();
	/**
	 * nextUserId starts at 10001 and the constructor raises it past every seeded id, so new users
	 * never reuse one. Bank and message ids are global counters shared by all users.
	 */
	private int nextUserId = 10001, nextBankId = 1, nextMsgId = 1;

	/**
	 * Loads data.json from the class's resources, builds projects before users (seeded investments
	 * look projects up by pid), then binds the HTTP server and starts it.
	 */
	private LocalServer(int port) throws IOException {
		JsonObject seed;
		try (InputStream in = LocalServer.class.getResourceAsStream("data.json")) {
			seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		}
		contact = seed.getAsJsonObject("contact");
		JsonObject version = seed.getAsJsonObject("version");
		versionName = version.get("nowvesion").getAsString();
		inviteReward = seed.get("inviteReward").getAsString();
		banners = seed.getAsJsonArray("banners");
		chargeBanks = seed.getAsJsonArray("chargeBanks");
		for (JsonElement e : seed.getAsJsonArray("notices")) {
			JsonObject o = e.getAsJsonObject();
			Map<String, String> n = new LinkedHashMap<String, String>();
			n.put("aid", str(o, "aid"));
			n.put("title", str(o, "title"));
			// Seeded times are relative to start-up: days_ago counts back from now, so the data
			// looks equally recent whenever the server starts.
			n.put("time", ago(o.get("days_ago").getAsInt()).format(MINUTE));
			n.put("content", str(o, "content"));
			notices.add(n);
		}
		for (JsonElement e : seed.getAsJsonArray("projects")) {
			JsonObject o = e.getAsJsonObject();
			Project p = new Project();
			p.pid = str(o, "pid"); p.pnum = str(o, "pnum"); p.pname = str(o, "pname");
			p.rate = str(o, "rate"); p.addrate = str(o, "addrate"); p.replay = str(o, "replay");
			p.short_name_type = str(o, "short_name_type"); p.short_name = str(o, "short_name");
			p.app = str(o, "app");
			p.months = o.get("months").getAsInt();
			p.section = o.get("section").getAsInt();
			p.p_sum = o.get("p_sum").getAsDouble();
			p.minmoney = o.get("minmoney").getAsDouble();
			p.pick = o.get("pick").getAsBoolean();
			p.done = o.has("done") && o.get("done").getAsBoolean();
			// online_days and end_days count forward because ago() gets their negation. For
			// example, online_days 2 gives 10:00 two days from now, and order() reports the
			// project as coming online until then; the end time is set to 23:59.
			p.online = ago(-o.get("online_days").getAsInt()).withHour(10).withMinute(0);
			p.end = ago(-o.get("end_days").getAsInt()).withHour(23).withMinute(59);
			p.pdes = o.getAsJsonArray("pdes");
			// Each seeded investment row is [investor name, money, days ago].
			for (JsonElement i : o.getAsJsonArray("investments")) {
				JsonArray r = i.getAsJsonArray();
				p.investments.add(new Record(r.get(0).getAsString(), null, null, r.get(1).getAsDouble(),
						ago(r.get(2).getAsInt())));
			}
			projects.add(p);
		}
		for (JsonElement e : seed.getAsJsonArray("users")) {
			JsonObject o = e.getAsJsonObject();
			User u = new User();
			u.userid = str(o, "userid"); u.username = str(o, "username"); u.phone = str(o, "phone");
			u.password = str(o, "password"); u.isphonefirst = str(o, "isphonefirst");
			u.invitecode = str(o, "invitecode");
			u.hfstatus = o.get("hfstatus").getAsInt();
			u.balance = o.get("balance").getAsDouble();
			u.reward = o.get("reward").getAsDouble();
			for (JsonElement b : o.getAsJsonArray("banks")) {
				JsonObject bo = b.getAsJsonObject();
				addBank(u, str(bo, "bankname"), str(bo, "bankcode"), str(bo, "is_quick"));
			}
			for (JsonElement i : o.getAsJsonArray("investments")) {
				JsonObject io = i.getAsJsonObject();
				// The pid must name a seeded project, because addInvest builds the repayment plans
				// from that project's rate and term.
				addInvest(u, project(str(io, "pid")), io.get("amount").getAsDouble(),
						LocalDate.now().minusDays(io.get("days_ago").getAsInt()), io.get("status").getAsInt());
			}
			addFlows(u.funds, o.getAsJsonArray("funds"));
			addFlows(u.rewards, o.getAsJsonArray("rewards"));
			for (JsonElement f : o.getAsJsonArray("prizes")) {
				JsonArray r = f.getAsJsonArray();
				u.prizes.add(new Record(r.get(0).getAsString(), r.get(1).getAsString(), null, 0, ago(r.get(2).getAsInt())));
			}
			for (JsonElement m : o.getAsJsonArray("messages")) {
				JsonObject mo = m.getAsJsonObject();
				// addMessage returns the new Msg, so the seeded read status is set on it directly;
				// messages created at run time start unread (status 0, the int default).
				addMessage(u, str(mo, "title"), str(mo, "content"), ago(mo.get("days_ago").getAsInt())).status =
						mo.get("status").getAsInt();
			}
			// Keeps nextUserId above every seeded id: for example, seeded ids 10001 and 10002
			// leave it at 10003. Every seeded userid must parse as an int.
			nextUserId = Math.max(nextUserId, Integer.parseInt(u.userid) + 1);
			users.add(u);
		}

		// Handler threads are daemon threads, so they alone never keep the JVM running.
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "LocalServer");
			t.setDaemon(true);
			return t;
		});
		// Bound to the loopback address only, so only clients on this machine reach it. Port 0
		// lets the system pick a free port, which getPort then reports; backlog 0 takes the system
		// default.
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.setExecutor(executor);
		http.createContext("/", this::handle);
		http.start();
	}

	/** Starts a server on the port (0 = a free port). */
	public static LocalServer start(int port) {
		try {
			return new LocalServer(port);
		} catch (IOException e) {
			// Turns the checked IOException (for example, a port already in use) into an unchecked
			// one, so callers need no try block.
			throw new IllegalStateException("LocalServer could not start on port " + port, e);
		}
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		// stop(0) closes the server without waiting for exchanges in progress; shutdownNow then
		// interrupts any handler thread still running.
		http.stop(0);
		executor.shutdownNow();
	}

	/** Maintenance on: getTimestamp answers maintain "0". */
	public void setMaintain(boolean on) {
		synchronized (this) {
			maintain = on;
		}
	}

	/** The version that getVesion reports. */
	public void setVersion(String name) {
		synchronized (this) {
			versionName = name;
		}
	}

	/** Empties the project list, so every project list answers empty. */
	public void clearProjects() {
		synchronized (this) {
			projects.clear();
		}
	}

	/** The last SMS code sent to a phone for a purpose (way "" register, "1" reset), or null. */
	public String getSmsCode(String phone, String way) {
		synchronized (this) {
			return smsCodes.get(phone + "|" + way);
		}
	}

	public static void main(String[] args) {
		// Uses the first argument as the port, or 0 (a free port) when there is none, and prints
		// the bound port on stdout so a launcher can read it.
		LocalServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println(server.getPort());
	}

	// ---- HTTP ----

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			// Query pairs come before body pairs. param() returns the first match, so a name
			// present in both takes the query value, while sign checks see all pairs in this
			// order.
			List<String[]> params = parseForm(ex.getRequestURI().getRawQuery());
			params.addAll(parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
			String base = "http://" + (ex.getRequestHeaders().getFirst("Host") != null
					? ex.getRequestHeaders().getFirst("Host") : "127.0.0.1:" + getPort());
			if (path.startsWith("/AppApi3/")) {
				String method = path.substring("/AppApi3/".length());
				// API calls and escrow pages are handled one at a time under the instance lock, so
				// the store never sees concurrent changes; images and the download are served
				// outside the lock.
				synchronized (this) {
					if (PAGE_PARAMS.containsKey(method)) {
						reply(ex, 200, "text/html; charset=utf-8", page(method, params, path).getBytes(StandardCharsets.UTF_8));
					} else {
						reply(ex, 200, "application/json; charset=utf-8",
								GSON.toJson(api(method, params, base)).getBytes(StandardCharsets.UTF_8));
					}
				}
			} else if (path.equals("/download/app.apk")) {
				// The download is 4096 bytes from a Random seeded with 1, so the same bytes every
				// time, with the zip signature "PK\3\4" written over the first four bytes.
				byte[] apk = new byte[4096];
				new Random(1).nextBytes(apk);
				System.arraycopy(new byte[] { 'P', 'K', 3, 4 }, 0, apk, 0, 4);
				reply(ex, 200, "application/vnd.android.package-archive", apk);
			} else if (path.startsWith("/img/") && path.endsWith(".png")) {
				// "/img/banner_3.png" gives the name "banner_3": substring(5) drops "/img/" and
				// the last four characters drop ".png".
				reply(ex, 200, "image/png", png(path.substring(5, path.length() - 4)));
			} else if (path.equals("/page/banner")) {
				JsonObject b = null;
				for (JsonElement e : banners) {
					// If several banners share an id, the last one wins; no match answers 404.
					if (str(e.getAsJsonObject(), "id").equals(param(params, "id"))) {
						b = e.getAsJsonObject();
					}
				}
				if (b == null) {
					reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				} else {
					reply(ex, 200, "text/html; charset=utf-8",
							html(str(b, "title"), "<p>" + esc(str(b, "text")) + "</p>").getBytes(StandardCharsets.UTF_8));
				}
			} else {
				reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	/**
	 * Sends the exact body length as Content-Length; closing the response stream completes the
	 * exchange.
	 */
	private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/**
	 * Splits on "&", then on the first "=". So "a=b=c" gives name "a" with value "b=c", a bare
	 * "flag" gives value "", and empty segments as in "a=1&&b=2" are skipped. The order is kept
	 * because the sign depends on it.
	 */
	private static List<String[]> parseForm(String raw) {
		List<String[]> list = new ArrayList<String[]>();
		if (raw == null || raw.isEmpty()) {
			return list;
		}
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			list.add(new String[] { decode(name), decode(value) });
		}
		return list;
	}

	/**
	 * URLDecoder turns "+" into a space and %XX sequences into UTF-8 characters. A malformed
	 * escape such as "%zz" throws, and the raw text is then kept as it is.
	 */
	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] chunk = new byte[8192];
		int n;
		while ((n = in.read(chunk)) != -1) {
			buf.write(chunk, 0, n);
		}
		return buf.toByteArray();
	}

	/**
	 * The first pair with the name wins. A missing name gives "" rather than null, so callers
	 * treat it as empty input.
	 */
	private static String param(List<String[]> params, String name) {
		for (String[] p : params) {
			if (p[0].equals(name)) {
				return p[1];
			}
		}
		return "";
	}

	// ---- signing ----

	private String issueTimestamp() {
		// For example, two calls within millisecond 1000 give 1000 and then 1001.
		lastTimestamp = Math.max(lastTimestamp + 1, System.currentTimeMillis());
		String ts = String.valueOf(lastTimestamp);
		timestamps.add(ts);
		// Past 10000 entries the oldest is dropped, so a sign made with it stops verifying.
		if (timestamps.size() > 10000) {
			timestamps.remove(0);
		}
		return ts;
	}

	/** True when sign is MD5(api + the given pairs joined by "&" + one of the issued timestamps). */
	private boolean signed(String api, List<String[]> pairs, String sign) {
		StringBuilder sb = new StringBuilder(api);
		for (int i = 0; i < pairs.size(); i++) {
			sb.append(i > 0 ? "&" : "").append(pairs.get(i)[0]).append('=').append(pairs.get(i)[1]);
		}
		String head = sb.toString();
		for (int i = timestamps.size() - 1; i >= 0; i--) {
			if (md5(head + timestamps.get(i)).equals(sign)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Lowercase hex, two digits per byte, 32 characters in all.
	 */
	private static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- API ----

	private static Map<String, Object> answer(int code, String msg, Object data) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("code", code);
		m.put("msg", msg);
		m.put("data", data);
		return m;
	}

	private static Map<String, Object> ok(Object data) {
		return answer(1, "success", data);
	}

	private static Map<String, Object> fail(String msg) {
		return answer(0, msg, null);
	}

	/**
	 * getTimestamp needs no sign. Every other method takes out the sign pair wherever it stands
	 * (the last one if repeated) and verifies the remaining pairs in the order they were sent.
	 */
	private Map<String, Object> api(String method, List<String[]> params, String base) {
		if (method.equals("getTimestamp")) {
			Map<String, Object> d = new LinkedHashMap<String, Object>();
			d.put("timestamp", issueTimestamp());
			d.put("maintain", maintain ? "0" : "1");
			return ok(d);
		}
		List<String[]> pairs = new ArrayList<String[]>();
		String sign = null;
		for (String[] p : params) {
			if (p[0].equals("sign")) {
				sign = p[1];
			} else {
				pairs.add(p);
			}
		}
		if (sign == null || !signed(method, pairs, sign)) {
			return fail("sign error");
		}
		// q keeps the last value of a repeated name, unlike param(), which keeps the first.
		Map<String, String> q = new HashMap<String, String>();
		for (String[] p : pairs) {
			q.put(p[0], p[1]);
		}
		// page defaults to 1 and is raised to at least 1, so page "0", "-3" or "x" all give the
		// first page.
		int page = Math.max(1, toInt(q.get("page"), 1));
		// Resolved for every method, but only the methods in the second switch require a user. An
		// unknown or missing userid gives null.
		User user = userById(q.get("userid"));
		switch (method) {
		case "getVesion": {
			Map<String, Object> d = new LinkedHashMap<String, Object>();
			d.put("nowvesion", versionName);
			d.put("androidurl", base + "/download/app.apk");
			return ok(d);
		}
		case "checkUser": {
			User u = userByName(q.get("uname"));
			// uname may be a username or a phone number. An unknown user and a wrong password get
			// the same message.
			if (u == null || !u.password.equals(q.get("pass"))) {
				return fail("用户名或密码错误");
			}
			Map<String, Object> d = new LinkedHashMap<String, Object>();
			d.put("username", u.username);
			d.put("userid", u.userid);
			d.put("hfstatus", u.hfstatus);
			d.put("isphonefirst", u.isphonefirst);
			// Answers the old value and then clears it, so only the first login after registering
			// sees "1".
			u.isphonefirst = "0";
			return ok(d);
		}
		case "checkUserOfCreate": {
			String mobile = nz(q.get("mobile"));
			// Accepts exactly 11 digits starting with 1.
			if (!mobile.matches("1\\d{10}")) {
				return fail("请输入正确的手机号码");
			}
			if (userByName(mobile) != null) {
				return fail("该手机号已注册");
			}
			// Checked only when askcode is sent; userByInviteCode compares ignoring case.
			if (q.containsKey("askcode") && userByInviteCode(q.get("askcode")) == null) {
				return fail("邀请码不存在");
			}
			return ok(null);
		}
		case "getMessage": {
			String mobile = nz(q.get("mobile"));
			String way = nz(q.get("way"));
			if (!mobile.matches("1\\d{10}")) {
				return fail("请输入正确的手机号码");
			}
			boolean known = userByName(mobile) != null;
			// way "1" (reset) needs a registered phone; any other way (register) needs an
			// unregistered one.
			if ("1".equals(way) && !known) {
				return fail("该手机号未注册");
			}
			if (!"1".equals(way) && known) {
				return fail("该手机号已注册");
			}
			// Six digits with leading zeros, for example 42 becomes "000042"; it is printed to
			// stdout, which getSmsCode also exposes.
			String code = String.format("%06d", random.nextInt(1000000));
			smsCodes.put(mobile + "|" + way, code);
			System.out.println("SMS code for " + mobile + ": " + code);
			return ok(null);
		}
		case "createUser": {
			String mobile = nz(q.get("mobile"));
			// Fails with the same message when either the phone or the chosen uname is already
			// taken, whether as a username or as a phone.
			if (userByName(mobile) != null || userByName(q.get("uname")) != null) {
				return fail("该手机号已注册");
			}
			// Only the register code (way "") is accepted. It is removed only after every check
			// has passed, so a failed attempt can retry with the same code.
			String code = smsCodes.get(mobile + "|");
			if (code == null || !code.equals(q.get("code"))) {
				return fail("短信验证码错误");
			}
			String pass = nz(q.get("pass"));
			if (pass.length() < 6 || pass.length() > 16) {
				return fail("密码长度为6-16位");
			}
			if (q.containsKey("askcode") && userByInviteCode(q.get("askcode")) == null) {
				return fail("邀请码不存在");
			}
			smsCodes.remove(mobile + "|");
			User u = new User();
			u.userid = String.valueOf(nextUserId++);
			// uname is optional, and without it the phone becomes the username. The invite code is
			// "RB" + userid, for example RB10003.
			u.username = q.containsKey("uname") ? q.get("uname") : mobile;
			u.phone = mobile;
			u.password = pass;
			u.isphonefirst = "1";
			u.invitecode = "RB" + u.userid;
			addMessage(u, "注册成功", "欢迎加入，开通托管账户后即可投资。", LocalDateTime.now());
			users.add(u);
			Map<String, Object> d = new LinkedHashMap<String, Object>();
			d.put("username", u.username);
			d.put("userid", u.userid);
			return ok(d);
		}
		case "updateLoginPass": {
			String newpwd = nz(q.get("newpwd"));
			User u;
			// With a userid the old password must match. Without one, the reset path needs mobile
			// (a username or phone) and the reset SMS code (way "1").
			if (q.containsKey("userid")) {
				u = user;
				if (u == null) {
					return fail("请先登录");
				}
				if (!u.password.equals(q.get("oldpwd"))) {
					return fail("原密码错误");
				}
			} else {
				u = userByName(q.get("mobile"));
				if (u == null) {
					return fail("该手机号未注册");
				}
				String code = smsCodes.get(u.phone + "|1");
				if (code == null || !code.equals(q.get("yzcode"))) {
					return fail("短信验证码错误");
				}
			}
			if (newpwd.length() < 6 || newpwd.length() > 16) {
				return fail("密码长度为6-16位");
			}
			// Also runs on the old-password path, where removing a code that is absent changes
			// nothing.
			smsCodes.remove(u.phone + "|1");
			u.password = newpwd;
			return answer(1, "密码修改成功", null);
		}
		case "getPlist":
			return getPlist(q.get("type"), page);
		case "getBanner": {
			List<Object> list = new ArrayList<Object>();
			for (JsonElement e : banners) {
				Map<String, Object> b = new LinkedHashMap<String, Object>();
				b.put("imgurl", base + "/img/banner_" + str(e.getAsJsonObject(), "id") + ".png");
				b.put("returl", base + "/page/banner?id=" + str(e.getAsJsonObject(), "id"));
				b.put("title", str(e.getAsJsonObject(), "title"));
				list.add(b);
			}
			return ok(list);
		}
		case "getPdetail": {
			Project p = project(q.get("pid"));
			return p == null ? fail("项目不存在") : ok(projectDetail(p));
		}
		case "getPInvestList":
			// An unknown pid answers "项目不存在" inside getPInvestList.
			return getPInvestList(project(q.get("pid")), page);
		case "computeIncome": {
			Project p = project(q.get("pid"));
			double money = toDouble(q.get("money"));
			if (p == null) {
				return fail("项目不存在");
			}
			if (!(money > 0)) {
				return fail("投资金额有误，请重新输入");
			}
			// The schedule starts today, so the first interest falls one month from today.
			List<Plan> plans = plans(p, money, LocalDate.now());
			List<Object> lists = new ArrayList<Object>();
			for (Plan pl : plans) {
				lists.add(row("money", money(pl.money), "date", pl.date.format(DAY), "type", pl.type));
			}
			Map<String, Object> d = new LinkedHashMap<String, Object>();
			// totalincome counts interest only, not the principal returned at the end.
			d.put("totalincome", money(interest(plans)));
			d.put("lists", lists);
			return ok(d);
		}
		case "webAdList": {
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			// Notices keep seed order. List rows leave out content, which only webAdContent
			// returns.
			for (Map<String, String> n : slice(notices, page)) {
				Map<String, String> r = new LinkedHashMap<String, String>(n);
				r.remove("content");
				list.add(r);
			}
			return ok(list);
		}
		case "webAdContent":
			for (Map<String, String> n : notices) {
				if (n.get("aid").equals(q.get("aid"))) {
					return ok(n);
				}
			}
			return fail("公告不存在");
		case "getContact":
			return ok(contact);
		case "getFeedback": {
			String content = nz(q.get("content"));
			if (content.isEmpty()) {
				return fail("请输入反馈内容");
			}
			// length() counts UTF-16 characters.
			if (content.length() > 500) {
				return fail("反馈内容不能超过500字");
			}
			System.out.println("Feedback from " + nz(q.get("username")) + " (" + nz(q.get("telephone")) + "): " + content);
			return answer(1, "感谢您的反馈", null);
		}
		default:
			break;
		}
		// the rest need a logged-on user
		if (user == null) {
			return fail("请先登录");
		}
		switch (method) {
		case "investConfirm": {
			Project p = project(q.get("pid"));
			if (p == null) {
				return fail("项目不存在");
			}
			Map<String, Object> d = new LinkedHashMap<String, Object>();
			// remain() never goes below zero, even if the project was over-funded.
			d.put("remain_sum", money(remain(p)));
			d.put("account", money(user.balance));
			d.put("reward_sum", money(user.reward));
			d.put("pid", p.pid);
			return ok(d);
		}
		case "chargeConfirm": {
			Map<String, String> quick = null;
			// The last quick card wins. With one, only the charge bank of the same name is listed,
			// and is_quick is 1 only if that bank exists; without one, every charge bank is
			// offered.
			for (Map<String, String> b : user.banks) {
				if ("1".equals(b.get("is_quick"))) {
					quick = b;
				}
			}
			List<Object> list = new ArrayList<Object>();
			for (JsonElement e : chargeBanks) {
				if (quick == null || str(e.getAsJsonObject(), "name").equals(quick.get("bankname"))) {
					list.add(e);
				}
			}
			Map<String, Object> d = new LinkedHashMap<String, Object>();
			d.put("account", money(user.balance));
			d.put("is_quick", quick != null && !list.isEmpty() ? 1 : 0);
			d.put("banks", list);
			return ok(d);
		}
		case "dischargeConfirm": {
			Map<String, Object> d = new LinkedHashMap<String, Object>();
			d.put("account", money(user.balance));
			// allow_sum equals the free balance, so all of it can be withdrawn.
			d.put("allow_sum", money(user.balance));
			d.put("banks", banks(user, base));
			return ok(d);
		}
		case "getBanks":
			// A user with no cards gets data null rather than an empty list.
			return ok(user.banks.isEmpty() ? null : banks(user, base));
		case "delBanks":
			for (Map<String, String> b : user.banks) {
				if (b.get("bankid").equals(q.get("bankid"))) {
					// Returns right after removing, so the iterator is not advanced again and no
					// ConcurrentModificationException arises.
					user.banks.remove(b);
					return answer(1, "删除成功", null);
				}
			}
			return fail("银行卡不存在");
		case "getAccount":
			return ok(account(user));
		case "accountList": {
			List<Object> list = new ArrayList<Object>();
			for (Record r : slice(newest(user.funds), page)) {
				// flow must be a numeric string here, because it is parsed into the integer
				// direction.
				list.add(row("type", r.a, "time", r.time.format(MINUTE), "direction", Integer.parseInt(r.flow),
						"money", money(r.money)));
			}
			// An empty page, the first one included, answers data null.
			return ok(list.isEmpty() ? null : list);
		}
		case "getRewardlist": {
			List<Object> list = new ArrayList<Object>();
			for (Record r : slice(newest(user.rewards), page)) {
				list.add(row("type", r.a, "time", r.time.format(MINUTE), "flow", r.flow, "money", money(r.money)));
			}
			// an empty first page is an empty list (the app shows its empty image), past the end no list
			return ok(list.isEmpty() && page > 1 ? null : list);
		}
		case "getJqList": {
			List<Object> list = new ArrayList<Object>();
			for (Record r : slice(newest(user.prizes), page)) {
				list.add(row("des", r.a, "time", r.time.format(MINUTE), "reward", r.b));
			}
			return ok(list);
		}
		case "jianQian":
			return draw(user);
		case "investList": {
			// status defaults to 1 (raising). add(0, i) reverses storage order, so the newest
			// investment comes first.
			int status = toInt(q.get("status"), 1);
			List<Invest> mine = new ArrayList<Invest>();
			for (Invest i : user.investments) {
				if (i.status == status) {
					mine.add(0, i);
				}
			}
			List<Object> list = new ArrayList<Object>();
			for (Invest i : slice(mine, page)) {
				list.add(recode(i));
			}
			return ok(list);
		}
		case "getExpectMoney":
			// type 2 lists raising investments; any other value lists repaying ones.
			return expectMoney(user, toInt(q.get("type"), 1), page);
		case "incomeList":
			// A missing year or month becomes 0, which matches no plan date, so the answer is an
			// empty month.
			return incomeList(user, toInt(q.get("year"), 0), toInt(q.get("month"), 0));
		case "msgList": {
			List<Msg> all = new ArrayList<Msg>(user.messages);
			all.sort(Comparator.comparing((Msg m) -> m.time).reversed());
			List<Object> list = new ArrayList<Object>();
			for (Msg m : slice(all, page)) {
				list.add(row("msgid", m.msgid, "title", m.title, "time", m.time.format(MINUTE), "status", m.status));
			}
			Map<String, Object> d = new LinkedHashMap<String, Object>();
			// An empty page leaves out "list", so data is an empty object.
			if (!list.isEmpty()) {
				d.put("list", list);
			}
			return ok(d);
		}
		case "msgContent":
		case "updateMsg":
			for (Msg m : user.messages) {
				if (m.msgid.equals(q.get("msgid"))) {
					// updateMsg marks the message read and answers no data; msgContent returns the
					// message but leaves it unread.
					if (method.equals("updateMsg")) {
						m.status = 1;
						return ok(null);
					}
					return ok(row("msgid", m.msgid, "title", m.title, "time", m.time.format(MINUTE), "content", m.content));
				}
			}
			return fail("消息不存在");
		case "inviteInfo":
			return ok(row("invitecode", user.invitecode, "rewardmoney", inviteReward));
		default:
			return fail("unknown method " + method);
		}
	}

	/**
	 * Both forms sort by order(): open, coming online, full, repaid. The sort is stable, so seed
	 * order holds within each status. Type "2" ignores page and answers four lists: [0] the picked
	 * projects, [1] to [3] the projects of sections 1 to 3. Any other type pages through all
	 * projects.
	 */
	private Map<String, Object> getPlist(String type, int page) {
		List<Project> ordered = new ArrayList<Project>(projects);
		ordered.sort(Comparator.comparingInt(this::order));
		if ("2".equals(type)) {
			List<List<Object>> sections = new ArrayList<List<Object>>();
			for (int s = 0; s < 4; s++) {
				List<Object> list = new ArrayList<Object>();
				for (Project p : ordered) {
					if (s == 0 ? p.pick : p.section == s) {
						list.add(projectRow(p));
					}
				}
				sections.add(list);
			}
			return ok(sections);
		}
		List<Object> list = new ArrayList<Object>();
		for (Project p : slice(ordered, page)) {
			list.add(projectRow(p));
		}
		// A page past the end answers data null.
		return ok(list.isEmpty() ? null : list);
	}

	private Map<String, Object> getPInvestList(Project p, int page) {
		if (p == null) {
			return fail("项目不存在");
		}
		// Only the page of rows is sliced (newest first); the reward names below are picked from
		// all of the project's investments.
		List<Record> rows = slice(newest(p.investments), page);
		if (rows.isEmpty()) {
			return ok(new ArrayList<Object>());
		}
		Record first = null, last = null, high = null;
		for (Record r : p.investments) {
			// first is the earliest; on equal times the earlier entry in the list is kept.
			if (first == null || r.time.isBefore(first.time)) {
				first = r;
			}
			// !isBefore lets the later entry win on equal times, so last is the most recently
			// added of the latest.
			if (last == null || !r.time.isBefore(last.time)) {
				last = r;
			}
			// Strict > keeps the first of several equal highest amounts.
			if (high == null || r.money > high.money) {
				high = r;
			}
		}
		List<Object> list = new ArrayList<Object>();
		for (Record r : rows) {
			list.add(row("invester", r.a, "time", r.time.format(MINUTE), "money", money(r.money)));
		}
		Map<String, Object> d = new LinkedHashMap<String, Object>();
		// "end" (the investor who filled the project) exists only once the project is full
		d.put("reward", row("first", first.a, "end", remain(p) <= 0 ? last.a : "", "high", high.a));
		d.put("list", list);
		return ok(d);
	}

	private Map<String, Object> draw(User user) {
		LocalDate today = LocalDate.now();
		// lastDraw is null before the first draw, and equals() on null is false, so the draw goes
		// ahead.
		if (today.equals(user.lastDraw)) {
			return fail("您今天已抽过奖，明天再来吧");
		}
		user.lastDraw = today;
		// roll 0 to 59 (60%) gives cash, 60 to 89 (30%) nothing, and 90 to 99 (10%) a non-cash
		// prize.
		int roll = random.nextInt(100);
		LocalDateTime now = LocalDateTime.now();
		Map<String, Object> d = new LinkedHashMap<String, Object>();
		if (roll < 60) {
			// Cash runs from 0.5 to 5.0 in steps of 0.5; for example, nextInt 3 gives (1 + 3) *
			// 0.5 = 2.0. It is recorded as reward income (flow "1") and in the prize list.
			double reward = (1 + random.nextInt(10)) * 0.5;
			user.reward += reward;
			user.rewards.add(new Record("捡贝壳", null, "1", reward, now));
			user.prizes.add(new Record("捡贝壳：现金奖励", money(reward) + "元", null, reward, now));
			d.put("rid", 1);
			d.put("reward", reward);
		} else if (roll < 90) {
			d.put("rid", 2);
			d.put("reward", 0);
		} else {
			user.prizes.add(new Record("捡贝壳：贝壳公仔", "公仔1个", null, 0, now));
			d.put("rid", 3);
			d.put("reward", 0);
		}
		return ok(d);
	}

	/**
	 * type 2 takes raising investments (status 1), for which repaid() is always false, so all
	 * their plans count; any other type takes repaying ones (status 2) and their unpaid plans.
	 * Plans from all investments are sorted by date. expect_money sums interest only, while lists
	 * also show principal rows.
	 */
	private Map<String, Object> expectMoney(User user, int type, int page) {
		List<Object[]> entries = new ArrayList<Object[]>(); // {invest, plan}
		double sum = 0;
		for (Invest i : user.investments) {
			if (type == 2 ? i.status == 1 : i.status == 2) {
				for (Plan pl : i.plans) {
					if (!repaid(i, pl)) {
						entries.add(new Object[] { i, pl });
						sum += "利息".equals(pl.type) ? pl.money : 0;
					}
				}
			}
		}
		entries.sort(Comparator.comparing((Object[] e) -> ((Plan) e[1]).date));
		List<Object> lists = new ArrayList<Object>();
		for (Object[] e : slice(entries, page)) {
			Plan pl = (Plan) e[1];
			lists.add(row("name", ((Invest) e[0]).project.pname, "date", pl.date.format(DAY), "money", money(pl.money)));
		}
		Map<String, Object> d = new LinkedHashMap<String, Object>();
		// Rounded to cents as a number, unlike the string that money() gives.
		d.put("expect_money", Math.round(sum * 100) / 100.0);
		d.put("expect_des", type == 2 ? "预计收益" : "待收收益");
		d.put("lists", lists.isEmpty() && page > 1 ? null : lists);
		return ok(d);
	}

	/**
	 * Covers the plans of non-raising investments that fall in the given year and month. date is
	 * the distinct days, ascending, and sum includes principal. For example, a paid 75.00 interest
	 * plan and an unpaid 10000 principal plan give sum 10075.00, giveSum 75.00 and gainSum
	 * 10000.00.
	 */
	private Map<String, Object> incomeList(User user, int year, int month) {
		List<Object> cells = new ArrayList<Object>();
		List<Integer> days = new ArrayList<Integer>();
		double sum = 0, got = 0;
		for (Invest i : user.investments) {
			if (i.status == 1) {
				continue;
			}
			for (Plan pl : i.plans) {
				if (pl.date.getYear() == year && pl.date.getMonthValue() == month) {
					boolean done = repaid(i, pl);
					cells.add(row("type", pl.type, "date", pl.date.format(DAY), "name", i.project.pname, "name2",
							i.project.pnum, "money", money(pl.money), "status", done ? "1" : "0"));
					if (!days.contains(pl.date.getDayOfMonth())) {
						days.add(pl.date.getDayOfMonth());
					}
					sum += pl.money;
					got += done ? pl.money : 0;
				}
			}
		}
		// A null comparator sorts the days in natural ascending order.
		days.sort(null);
		Map<String, Object> d = new LinkedHashMap<String, Object>();
		d.put("date", days);
		d.put("list", cells);
		d.put("sum", money(sum));
		d.put("gainSum", money(sum - got));
		d.put("giveSum", money(got));
		return ok(d);
	}

	// ---- escrow pages ----

	/** The escrow pages, each with the parameters it signs, in the app's order. */
	private static final Map<String, String[]> PAGE_PARAMS = new HashMap<String, String[]>();
	static {
		PAGE_PARAMS.put("createHfUser", new String[] { "userid", "uname" });
		PAGE_PARAMS.put("createBanks", new String[] { "userid", "uname" });
		PAGE_PARAMS.put("createCharge", new String[] { "userid", "uname", "bankname", "account", "charge_way" });
		PAGE_PARAMS.put("createDischarge", new String[] { "userid", "uname", "bankname", "bankcode", "bankid", "account" });
		PAGE_PARAMS.put("createInvest", new String[] { "userid", "uname", "pid", "account", "reward" });
		PAGE_PARAMS.put("userNoLoginForHd", new String[] { "uname", "pass", "hdurl" });
	}

	private static final Map<String, String> PAGE_TITLES = new HashMap<String, String>();
	static {
		PAGE_TITLES.put("createHfUser", "开通托管账户");
		PAGE_TITLES.put("createBanks", "绑定银行卡");
		PAGE_TITLES.put("createCharge", "充值");
		PAGE_TITLES.put("createDischarge", "提现");
		PAGE_TITLES.put("createInvest", "投资支付");
		PAGE_TITLES.put("userNoLoginForHd", "邀请好友");
	}

	/**
	 * Shows the signed parameters, verifies the sign, checks the user, then either asks for
	 * confirmation or carries the operation out. The form re-posts every received parameter as
	 * hidden fields, so the second request carries the same sign, and it still verifies because
	 * timestamps stay valid after use.
	 */
	private String page(String op, List<String[]> params, String path) {
		// handle routes only names found in PAGE_PARAMS here, and PAGE_TITLES holds the same
		// names.
		String title = PAGE_TITLES.get(op) + " (" + op + ")";
		List<String[]> signedPairs = new ArrayList<String[]>();
		StringBuilder table = new StringBuilder("<table>");
		for (String name : PAGE_PARAMS.get(op)) {
			signedPairs.add(new String[] { name, param(params, name) });
			table.append("<tr><th>").append(esc(name)).append("</th><td id=\"").append(esc(name)).append("\">")
					.append(esc(param(params, name))).append("</td></tr>");
		}
		table.append("</table>");
		if (!signed(op, signedPairs, param(params, "sign"))) {
			return html(title, table + "<p class=\"error\">签名错误 (sign error)</p>");
		}
		User user = op.equals("userNoLoginForHd") ? userByName(param(params, "uname")) : userById(param(params, "userid"));
		// userNoLoginForHd identifies the user by uname (a username or phone) and password. The
		// other pages need userid and uname to name the same user.
		if (user == null || (op.equals("userNoLoginForHd") ? !user.password.equals(param(params, "pass"))
				: !user.username.equals(param(params, "uname")))) {
			return html(title, table + "<p class=\"error\">用户信息有误</p>");
		}
		if (op.equals("userNoLoginForHd")) {
			return html(title, table + "<p>您的邀请码：<b>" + esc(user.invitecode) + "</b></p><p><a href=\""
					+ esc(param(params, "hdurl")) + "\">进入活动</a></p>");
		}
		// Without confirm the page only shows the form. The operation runs on the second post,
		// which carries confirm=1.
		if (param(params, "confirm").isEmpty()) {
			StringBuilder form = new StringBuilder("<form method=\"post\" action=\"").append(esc(path)).append("\">");
			for (String[] p : params) {
				if (!p[0].equals("confirm")) {
					form.append("<input type=\"hidden\" name=\"").append(esc(p[0])).append("\" value=\"")
							.append(esc(p[1])).append("\">");
				}
			}
			// The card-binding form adds bank and cardno fields, which are read only by carryOut.
			if (op.equals("createBanks")) {
				form.append("<p>银行 <select name=\"bank\">");
				for (JsonElement e : chargeBanks) {
					form.append("<option>").append(esc(str(e.getAsJsonObject(), "name"))).append("</option>");
				}
				form.append("</select></p><p>卡号 <input name=\"cardno\"></p>");
			}
			form.append("<input type=\"hidden\" name=\"confirm\" value=\"1\"><button type=\"submit\">确认</button></form>");
			return html(title, table.toString() + form);
		}
		String result = carryOut(op, user, params);
		return html(title, table + "<p class=\"result\">" + esc(result) + "</p>");
	}

	private String carryOut(String op, User user, List<String[]> params) {
		// "account" carries the amount for charge, withdrawal and investment; when it is missing
		// it becomes NaN, which each amount check rejects.
		double amount = toDouble(param(params, "account"));
		LocalDateTime now = LocalDateTime.now();
		switch (op) {
		case "createHfUser":
			user.hfstatus = 1;
			return "开户成功";
		case "createBanks": {
			// Whitespace is removed and 12 to 19 digits are required. The card is stored masked,
			// for example 1234567890123456 as 1234****3456, and as not quick ("0").
			String card = param(params, "cardno").replaceAll("\\s", "");
			if (!card.matches("\\d{12,19}")) {
				return "卡号有误";
			}
			if (user.banks.size() >= 5) {
				return "银行卡最多不得超过5张";
			}
			addBank(user, param(params, "bank"), card.substring(0, 4) + "****" + card.substring(card.length() - 4), "0");
			return "绑卡成功";
		}
		case "createCharge":
			// At least 1; NaN fails as well.
			if (!(amount >= 1)) {
				return "充值金额有误";
			}
			user.balance += amount;
			user.funds.add(new Record("充值", null, "1", amount, now));
			return "充值成功：" + money(amount) + "元";
		case "createDischarge":
			// The amount may equal the whole balance.
			if (!(amount > 0) || amount > user.balance) {
				return "余额不足";
			}
			user.balance -= amount;
			user.funds.add(new Record("提现", null, "2", amount, now));
			return "提现申请成功：" + money(amount) + "元";
		case "createInvest": {
			Project p = project(param(params, "pid"));
			double reward = toDouble(param(params, "reward"));
			// Only open projects (order 0) accept investments: not done, already online and not
			// yet full.
			if (p == null || order(p) != 0) {
				return "项目不可投资";
			}
			// For example, 300 passes while 250 fails, because 250 % 100 is 50.
			if (!(amount > 0) || amount % 100 != 0) {
				return "投资金额必须为100的整数倍";
			}
			if (reward < 0 || reward > user.reward) {
				return "奖励金不足";
			}
			// For example, amount 1000 with reward 20 takes 980 from the balance and 20 from the
			// reward, while the fund record shows the full 1000. Every check comes before any
			// change, so a refused attempt changes nothing.
			double paid = amount - reward; // the reward pays its part, the balance the rest
			if (paid > user.balance) {
				return "账户可用余额不足";
			}
			if (amount > remain(p)) {
				return "超过项目可投金额";
			}
			user.balance -= paid;
			user.reward -= reward;
			p.investments.add(new Record(mask(user.phone), null, null, amount, now));
			addInvest(user, p, amount, LocalDate.now(), 1);
			user.funds.add(new Record("投资", null, "2", amount, now));
			if (reward > 0) {
				user.rewards.add(new Record("投资抵扣", null, "2", reward, now));
			}
			// Once this investment fills the project, every user's raising investment in it,
			// including the one just added with status 1, switches to repaying, so its plans count
			// as paid as their dates pass.
			if (remain(p) <= 0) { // full: every raising investment in it starts repaying
				for (User u : users) {
					for (Invest i : u.investments) {
						if (i.project == p && i.status == 1) {
							i.status = 2;
						}
					}
				}
			}
			addMessage(user, "投资成功", "您已成功投资" + p.pname + money(amount) + "元。", now);
			return "投资成功：" + money(amount) + "元";
		}
		default:
			return "";
		}
	}

	private static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
				+ esc(title) + "</h1>" + body + "</body></html>";
	}

	/**
	 * Serves both text and attribute values. "&" is replaced first so that the entities produced
	 * afterwards are not escaped again, and null becomes "".
	 */
	private static String esc(String s) {
		return nz(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	// ---- store helpers ----

	private User userById(String userid) {
		for (User u : users) {
			if (u.userid.equals(userid)) {
				return u;
			}
		}
		return null;
	}

	/**
	 * Matches either username or phone; the first user in the list wins.
	 */
	private User userByName(String name) {
		for (User u : users) {
			if (u.username.equals(name) || u.phone.equals(name)) {
				return u;
			}
		}
		return null;
	}

	/**
	 * Compares ignoring case, so "rb10003" finds RB10003; a null code is compared as "".
	 */
	private User userByInviteCode(String code) {
		for (User u : users) {
			if (u.invitecode.equalsIgnoreCase(nz(code))) {
				return u;
			}
		}
		return null;
	}

	private Project project(String pid) {
		for (Project p : projects) {
			if (p.pid.equals(pid)) {
				return p;
			}
		}
		return null;
	}

	private void addBank(User u, String bankname, String bankcode, String quick) {
		Map<String, String> b = new LinkedHashMap<String, String>();
		b.put("bankid", String.valueOf(nextBankId++));
		b.put("bankname", bankname);
		b.put("bankcode", bankcode);
		b.put("is_quick", quick);
		// bankcode needs at least four characters, since showname ends with its last four, for
		// example "… 尾号3456".
		b.put("showname", bankname + " 尾号" + bankcode.substring(bankcode.length() - 4));
		u.banks.add(b);
	}

	private List<Object> banks(User u, String base) {
		List<Object> list = new ArrayList<Object>();
		for (Map<String, String> b : u.banks) {
			Map<String, String> r = new LinkedHashMap<String, String>(b);
			// Each card's logo URL is served by handle's /img branch as a solid colour image.
			r.put("blog", base + "/img/bank_" + b.get("bankid") + ".png");
			list.add(r);
		}
		return list;
	}

	private void addInvest(User u, Project p, double amount, LocalDate date, int status) {
		Invest i = new Invest();
		i.project = p;
		i.amount = amount;
		i.date = date;
		i.status = status;
		i.plans = plans(p, amount, date);
		u.investments.add(i);
	}

	/** Seed rows {type, flow, money, days ago} of a fund or reward record list. */
	private static void addFlows(List<Record> to, JsonArray rows) {
		for (JsonElement e : rows) {
			JsonArray r = e.getAsJsonArray();
			to.add(new Record(r.get(0).getAsString(), null, r.get(1).getAsString(), r.get(2).getAsDouble(),
					ago(r.get(3).getAsInt())));
		}
	}

	private Msg addMessage(User u, String title, String content, LocalDateTime time) {
		Msg m = new Msg();
		m.msgid = String.valueOf(nextMsgId++);
		m.title = title;
		m.content = content;
		m.time = time;
		u.messages.add(m);
		return m;
	}

	/**
	 * A percentage per year: for example, rate "8" with addrate "1" gives 9.
	 */
	private static double rate(Project p) {
		return toDouble(p.rate) + (p.addrate.isEmpty() ? 0 : toDouble(p.addrate));
	}

	/** Monthly interest at the project's rate (plus added rate), the principal with the last one. */
	private static List<Plan> plans(Project p, double amount, LocalDate start) {
		List<Plan> plans = new ArrayList<Plan>();
		double monthly = Math.round(amount * rate(p) / 100 / 12 * 100) / 100.0;
		for (int m = 1; m <= p.months; m++) {
			plans.add(new Plan(start.plusMonths(m), monthly, "利息"));
		}
		plans.add(new Plan(start.plusMonths(p.months), amount, "本金"));
		return plans;
	}

	private static double interest(List<Plan> plans) {
		double sum = 0;
		for (Plan pl : plans) {
			sum += "利息".equals(pl.type) ? pl.money : 0;
		}
		return sum;
	}

	/**
	 * A finished investment (3) has every plan paid. A repaying one (2) has each plan paid once
	 * its date is today or earlier. A raising one (1) has none paid.
	 */
	private static boolean repaid(Invest i, Plan pl) {
		return i.status == 3 || (i.status == 2 && !pl.date.isAfter(LocalDate.now()));
	}

	private static double invested(Project p) {
		double sum = 0;
		for (Record r : p.investments) {
			sum += r.money;
		}
		return sum;
	}

	private static double remain(Project p) {
		return Math.max(0, p.p_sum - invested(p));
	}

	/** 0 open, 1 coming online, 2 full, 3 repaid: the order of the home list. */
	private int order(Project p) {
		if (p.done) {
			return 3;
		}
		if (p.online.isAfter(LocalDateTime.now())) {
			return 1;
		}
		return remain(p) <= 0 ? 2 : 0;
	}

	private String statusText(Project p) {
		return new String[] { "立即投资", "即将上线", "投资已满额", "还款已完成" }[order(p)];
	}

	private Map<String, Object> projectRow(Project p) {
		Map<String, Object> d = new LinkedHashMap<String, Object>();
		d.put("pid", p.pid);
		d.put("pnum", p.pnum);
		d.put("pname", p.pname);
		d.put("rate", p.rate);
		d.put("addrate", p.addrate);
		d.put("cycle", p.months + "个月");
		d.put("minmoney", money(p.minmoney));
		d.put("app", p.app);
		d.put("apptype", p.app);
		d.put("ptype", "1");
		d.put("p_sum", money(p.p_sum));
		// A percentage rounded down and capped at 100: for example, 2550 invested of 10000 gives
		// 25.
		d.put("speed", (int) Math.min(100, Math.floor(invested(p) * 100 / p.p_sum)));
		d.put("short_name", p.short_name);
		d.put("replay", p.replay);
		d.put("online_time", p.online.format(MINUTE));
		d.put("status", statusText(p));
		return d;
	}

	private Map<String, Object> projectDetail(Project p) {
		Map<String, Object> d = projectRow(p);
		d.put("gain_sum", money(invested(p)));
		d.put("remain_sum", money(remain(p)));
		d.put("short_name_type", p.short_name_type);
		d.put("start_price", money(p.minmoney));
		d.put("end_time", p.end.format(MINUTE));
		d.put("investnum", String.valueOf(p.investments.size()));
		d.put("pdes", p.pdes);
		return d;
	}

	/**
	 * Splits each interest plan between the base rate and the added rate in proportion to the
	 * rates. For example, 75.00 at 8 + 1 gives 66.67 base and 8.33 added. out_sum adds up the paid
	 * plans, principal included, rounded to whole units.
	 */
	private Map<String, Object> recode(Invest i) {
		Project p = i.project;
		double base = 0, added = 0, out = 0;
		List<Object> planlist = new ArrayList<Object>();
		for (Plan pl : i.plans) {
			if ("利息".equals(pl.type)) {
				base += pl.money * toDouble(p.rate) / rate(p);
				added += pl.money - pl.money * toDouble(p.rate) / rate(p);
			}
			out += repaid(i, pl) ? pl.money : 0;
			planlist.add(row("date", pl.date.format(DAY), "money", money(pl.money), "type", pl.type));
		}
		Map<String, Object> d = new LinkedHashMap<String, Object>();
		d.put("pid", p.pid);
		d.put("pname", p.pname);
		d.put("time", i.date.format(DAY));
		d.put("i_sum", money(i.amount));
		d.put("otherincome", money(base));
		d.put("giveincome", money(added));
		d.put("out_sum", (int) Math.round(out));
		d.put("planlist", planlist);
		return d;
	}

	/**
	 * A raising investment counts as capital, and its full interest as expected income. For the
	 * others each plan counts as received (interest only) or pending (principal and interest).
	 * account_sum = balance + capital + pending. expect_type is 1 while pending interest exists,
	 * otherwise 2 while raising capital exists, otherwise 3.
	 */
	private Map<String, Object> account(User u) {
		double capital = 0, pending = 0, pendingInterest = 0, received = 0, total = 0, raisingIncome = 0;
		for (Invest i : u.investments) {
			total += i.amount;
			if (i.status == 1) {
				capital += i.amount;
				raisingIncome += interest(i.plans);
				continue;
			}
			for (Plan pl : i.plans) {
				boolean isInterest = "利息".equals(pl.type);
				if (repaid(i, pl)) {
					received += isInterest ? pl.money : 0;
				} else {
					pending += pl.money;
					pendingInterest += isInterest ? pl.money : 0;
				}
			}
		}
		int unread = 0;
		for (Msg m : u.messages) {
			unread += m.status == 0 ? 1 : 0;
		}
		Map<String, Object> d = new LinkedHashMap<String, Object>();
		d.put("username", u.username);
		d.put("userid", u.userid);
		d.put("hfstatus", u.hfstatus);
		// "hf" + userid once the escrow account is open, "" before.
		d.put("hfusrid", u.hfstatus == 1 ? "hf" + u.userid : "");
		d.put("isphone", 1);
		d.put("account_sum", money(u.balance + capital + pending));
		d.put("free_sum", money(u.balance));
		d.put("capital", money(capital));
		d.put("investsum", money(pending));
		d.put("pre_income", money(pendingInterest));
		d.put("incomeSum", money(received));
		d.put("reward_sum", money(u.reward));
		d.put("total_invest", money(total));
		int type = pendingInterest > 0 ? 1 : capital > 0 ? 2 : 3;
		d.put("expect_type", type);
		d.put("expect_money", money(type == 1 ? pendingInterest : raisingIncome));
		d.put("expect_des", type == 1 ? "待收收益" : type == 2 ? "预计收益" : "奖励金");
		d.put("noreadnum", String.valueOf(unread));
		return d;
	}

	// ---- small helpers ----

	private static <T> List<T> slice(List<T> all, int page) {
		// Returns a copy, so callers may change it. A page past the end gives an empty list; for
		// example, 23 items on page 3 give indices 20 to 22.
		int from = (page - 1) * PAGE_SIZE;
		return from >= all.size() ? new ArrayList<T>() : new ArrayList<T>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
	}

	private static List<Record> newest(List<Record> records) {
		List<Record> list = new ArrayList<Record>(records);
		// A sorted copy, newest first. The sort is stable, so equal times keep their insertion
		// order.
		list.sort(Comparator.comparing((Record r) -> r.time).reversed());
		return list;
	}

	/**
	 * Takes alternating keys and values; each key must be a String, and insertion order is kept
	 * for the JSON output.
	 */
	private static Map<String, Object> row(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	private static LocalDateTime ago(int days) {
		// Seconds and nanoseconds are cleared; a negative day count moves forward in time.
		return LocalDateTime.now().withSecond(0).withNano(0).minusDays(days);
	}

	private static String money(double v) {
		// Locale.US forces "." as the decimal point whatever the default locale; for example,
		// 1234.5 gives "1234.50".
		return String.format(Locale.US, "%.2f", v);
	}

	private static String mask(String phone) {
		// An 11-character phone keeps its first 3 and last 4 characters, for example 13812345678
		// becomes 138****5678; any other length is shown unchanged.
		return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
	}

	private static String str(JsonObject o, String key) {
		// A missing key or JSON null gives "".
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}

	private static String nz(String s) {
		return s == null ? "" : s;
	}

	private static int toInt(String s, int def) {
		try {
			// Trims, then parses; null, empty or non-numeric input gives def.
			return Integer.parseInt(nz(s).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private static double toDouble(String s) {
		try {
			// Commas are removed first, so "1,000" gives 1000.0. Unparsable input gives NaN, which
			// fails every comparison such as amount > 0.
			return Double.parseDouble(nz(s).replace(",", "").trim());
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	/** A small solid image: banner_<id> in the banner's colour, anything else in a colour of its name. */
	private byte[] png(String name) throws IOException {
		int w = 120, h = 60;
		Color color = new Color(0x2E86DE ^ (name.hashCode() & 0x7F7F7F));
		if (name.startsWith("banner_")) {
			w = 640;
			h = 240;
			for (JsonElement e : banners) {
				if (name.equals("banner_" + str(e.getAsJsonObject(), "id"))) {
					// Color.decode throws on a malformed colour string, which handle answers with
					// 500.
					color = Color.decode(str(e.getAsJsonObject(), "color"));
				}
			}
		}
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				img.setRGB(x, y, color.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
