// Stand-in for the app's backend servers (sign-in OTP, users, employees, companies and places, merchants' bank details,
// new vendors, orders) and for the card gateway's payment page: one small server on 127.0.0.1:80 (http) and :443 (https).
package backend;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.*;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers every call by its path, whatever the host; anything else is 404. Its data come from stubs/seed.json and live
 * for as long as the server runs. JDK's HttpServer is not used: it answers 400 to the raw JSON query strings the app sends.
 */
public class StubBackend {
	private static final String DIR = System.getProperty("stub.dir", "stubs");
	private static final Random random = new Random();
	private static boolean started;
	private static JSONObject seed;
	private static byte[] splash;
	private static final List<JSONObject> users = new ArrayList<>();
	private static final Map<String, String> employees = new HashMap<>(), otps = new HashMap<>(), vendors = new HashMap<>(),
			tags = new HashMap<>();
	/** The paths of the app's calls that came in over plain http (port 80), for tests to see. */
	public static final List<String> plainCalls = Collections.synchronizedList(new ArrayList<>());
	private static final Set<String> whitelist = new HashSet<>();
	private static final Map<String, Set<String>> linkedMobiles = new HashMap<>();
	private static final Map<String, JSONObject> companies = new LinkedHashMap<>(), banks = new HashMap<>(),
			bankCodes = new HashMap<>(), orders = new LinkedHashMap<>();

	public static void main(String[] args) throws Exception {
		ensureStarted();
		System.out.println("[stub backend] answering on http://localhost and https://localhost");
		Thread.sleep(Long.MAX_VALUE);
	}

	/** Starts both listeners in this JVM once; a port already taken means another JVM's server answers there. */
	public static synchronized void ensureStarted() {
		if (started)
			return;
		try {
			load();
			listen(new ServerSocket(), 80);
			listen(sslContext().getServerSocketFactory().createServerSocket(), 443);
		} catch (Exception e) {
			throw new IllegalStateException("stub backend could not start", e);
		}
		started = true;
	}

	/** The code last "sent by SMS" to that mobile, or null. */
	public static String otp(String mobile) {
		return control("/_stub/otp?mobile=" + URLEncoder.encode(mobile, StandardCharsets.UTF_8));
	}

	/** The customer paying the order on their own phone. */
	public static void markPaid(String orderId) {
		if (control("/_stub/pay?orderid=" + URLEncoder.encode(orderId, StandardCharsets.UTF_8)) == null)
			throw new IllegalStateException("stub backend has no order " + orderId);
	}

	private static String control(String pathAndQuery) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http://localhost" + pathAndQuery).openConnection();
			if (c.getResponseCode() != 200)
				return null;
			try (InputStream in = c.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static void load() throws Exception {
		seed = new JSONObject(new String(Files.readAllBytes(new File(DIR, "seed.json").toPath()), StandardCharsets.UTF_8));
		splash = Files.readAllBytes(new File(DIR, "splash.png").toPath());
		for (JSONObject u : list(seed.getJSONArray("users")))
			users.add(u);
		for (JSONObject e : list(seed.getJSONArray("employees")))
			employees.put(e.getString("mobile"), e.getString("empcode"));
		JSONArray w = seed.getJSONArray("whitelist");
		for (int i = 0; i < w.length(); i++)
			whitelist.add(w.getString(i));
		for (JSONObject c : list(seed.getJSONArray("companies"))) {
			JSONObject bank = (JSONObject) c.remove("bank");
			companies.put(c.getString("docid"), c);
			if (bank != null)
				banks.put(c.getString("docid"), bank.put("companyname", c.getString("companyname"))
						.put("area", c.getString("area")).put("city", c.getString("data_city")));
		}
		for (JSONObject b : list(seed.getJSONArray("banks")))
			bankCodes.put(b.getString("code"), b);
		for (JSONObject o : list(seed.optJSONArray("orders")))
			orders.put(o.getString("orderid"), o);
	}

	private static List<JSONObject> list(JSONArray a) throws JSONException {
		List<JSONObject> l = new ArrayList<>();
		for (int i = 0; a != null && i < a.length(); i++)
			l.add(a.getJSONObject(i));
		return l;
	}

	private static SSLContext sslContext() throws Exception {
		char[] pass = System.getProperty("stub.storepass", "stubpass").toCharArray();
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		// The https listener serves whatever certificate is in this local keystore, which defaults
		// to target/stub-key.jks. A client only completes the handshake if it trusts that
		// certificate.
		keys.init(KeyStore.getInstance(new File(System.getProperty("stub.keystore", "target/stub-key.jks")), pass), pass);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keys.getKeyManagers(), null, null);
		return context;
	}

	private static void listen(ServerSocket server, int port) throws IOException {
		try {
			server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		} catch (BindException taken) {
			server.close();
			return;
		}
		daemon(() -> {
			while (true) {
				try {
					Socket socket = server.accept();
					daemon(() -> serve(socket, port));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private static void daemon(Runnable r) {
		Thread t = new Thread(r, "stub backend");
		t.setDaemon(true);
		t.start();
	}

	/** One request per connection: request line, headers, a form body if any; the answer closes the connection. */
	private static void serve(Socket socket, int port) {
		try (Socket s = socket) {
			s.setSoTimeout(30000);
			InputStream in = new BufferedInputStream(s.getInputStream());
			String line = readLine(in), header;
			if (line == null || line.indexOf(' ') < 0)
				return;
			int length = 0;
			while ((header = readLine(in)) != null && !header.isEmpty())
				if (header.toLowerCase(Locale.ROOT).startsWith("content-length:"))
					length = Integer.parseInt(header.substring(15).trim());
			int from = line.indexOf(' ') + 1, to = line.lastIndexOf(' ');
			String target = to > from ? line.substring(from, to) : line.substring(from);
			int q = target.indexOf('?');
			String path = q < 0 ? target : target.substring(0, q);
			// Paths under /_stub/ are the tests' own controls, reached through otp() and
			// markPaid(), so they are not recorded. Only the app's own plain-http calls land in
			// plainCalls.
			if (port == 80 && !path.startsWith("/_stub/"))
				plainCalls.add(path);
			Map<String, String> params = form(q < 0 ? "" : target.substring(q + 1), new LinkedHashMap<>());
			form(new String(in.readNBytes(length), StandardCharsets.UTF_8), params);
			int status = 200;
			String type = path.equals("/_payment") ? "text/html; charset=utf-8"
					: path.startsWith("/_stub/") ? "text/plain; charset=utf-8" : "application/json; charset=utf-8";
			byte[] body;
			try {
				synchronized (StubBackend.class) {
					Object answer = answer(path, params);
					body = answer instanceof byte[] ? (byte[]) answer
							: String.valueOf(answer == null ? "not found" : answer).getBytes(StandardCharsets.UTF_8);
					if (answer == null)
						status = 404;
					else if (answer instanceof byte[])
						type = "image/png";
				}
			} catch (Exception e) {
				e.printStackTrace();
				status = 500;
				body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
			}
			OutputStream out = s.getOutputStream();
			out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : status == 404 ? " Not Found" : " Server Error")
					+ "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n")
					.getBytes(StandardCharsets.ISO_8859_1));
			out.write(body);
			out.flush();
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
		}
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) >= 0 && b != '\n')
			line.write(b);
		if (b < 0 && line.size() == 0)
			return null;
		return line.toString(StandardCharsets.UTF_8).replaceAll("\r$", "");
	}

	private static Map<String, String> form(String s, Map<String, String> into) {
		for (String pair : s.split("&")) {
			int e = pair.indexOf('=');
			if (!pair.isEmpty())
				into.putIfAbsent(decode(e < 0 ? pair : pair.substring(0, e)), decode(e < 0 ? "" : pair.substring(e + 1)));
		}
		return into;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException rawPercent) {
			return s;
		}
	}

	private static String arg(Map<String, String> p, String name) {
		return p.getOrDefault(name, "");
	}

	private static JSONObject obj(Object... keysAndValues) throws JSONException {
		JSONObject o = new JSONObject();
		for (int i = 0; i < keysAndValues.length; i += 2)
			o.put((String) keysAndValues[i], keysAndValues[i + 1]);
		return o;
	}

	private static JSONObject error(String code, String msg) throws JSONException {
		return obj("error", obj("code", code, "msg", msg));
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** The answer to one call: a JSONObject, a page or text, the PNG's bytes, or null for 404. */
	private static Object answer(String path, Map<String, String> p) throws Exception {
		String docid = arg(p, "docid");
		switch (path) {
		case "/26june2015/sendvcode.php":
			return sendCode(arg(p, "mobile"), p.get("vcode"));
		case "/web_services/JDBio/JDBio.php":
		case "/JDBio/JDBio.php":
			return users(p);
		case "/biopay_api/biopay/whitelistentity":
			return whitelist.contains(p.get("entityid")) ? error("0", "whitelisted") : error("1", "not whitelisted");
		case "/india_api_write/26june2015/jdpay.php":
			return places(p, docid);
		case "/php/appUserId/getCity.php":
			return obj("city", seed.getString("city"));
		case "/jdpay/payment/getCompanyDetailsFromMobileNumber":
			return companyOfMobile(arg(p, "mobile"));
		case "/jdpay/payment/getBankdetailsFromIfsc": {
			String ifsc = arg(p, "ifsc").toUpperCase(Locale.ROOT);
			JSONObject bank = ifsc.length() >= 4 ? bankCodes.get(ifsc.substring(0, 4)) : null;
			return bank == null ? error("1", "invalid IFSC code") : obj("value", bank.getString("name"), "id", bank.getString("id"));
		}
		case "/26june2015/jdpay_status_api.php": {
			String live = vendors.get(docid);
			return obj("result", live == null ? obj("processed_flag", "0") : obj("processed_flag", "1", "docid", obj("live", live)));
		}
		case "/26june2015/biopay.php":
			return newVendor(unescape(arg(p, "val")));
		case "/jdpay/public/css/jdpay/images/splashscreen_jdpay.png":
			return splash;
		case "/_payment":
			return paymentPage(p);
		case "/_stub/otp":
			return otps.get(arg(p, "mobile"));
		case "/_stub/pay": {
			JSONObject order = orders.get(arg(p, "orderid"));
			if (order == null)
				return null;
			// The order is marked paid without any money moving. payment_date is overwritten with
			// the time of this control call, not the time the order was created.
			order.getJSONObject("payment").put("payment_recieved", "1").put("payment_date", now());
			return "paid";
		}
		}
		if (path.startsWith("/hrmodule/employee/fetchMobileEmployee/")) {
			String empcode = employees.getOrDefault(path.substring(path.lastIndexOf('/') + 1), "");
			return error("0", "").put("data", obj("empcode", empcode));
		}
		if (path.startsWith("/biopay_api/biopay/"))
			return biopay(path.substring(19), p, docid);
		return null;
	}

	private static JSONObject sendCode(String mobile, String vcode) throws JSONException {
		if (vcode != null)
			return obj("result", vcode.equals(otps.get(mobile)) ? "SUCCESS" : "FAILED: wrong verification code");
		if (!mobile.matches("\\d{10}"))
			return obj("result", "invalid mobile number");
		// Nothing is sent by SMS here. The six-digit code is kept in otps and printed to standard
		// output, and tests read it back with otp() through /_stub/otp.
		String code = String.format("%06d", random.nextInt(1000000));
		otps.put(mobile, code);
		System.out.println("[stub backend] SMS to " + mobile + ": " + code);
		return obj("result", "verification code sent");
	}

	private static JSONObject user(String field, String value) {
		for (int i = users.size() - 1; i >= 0; i--)
			if (users.get(i).optString(field).equals(value))
				return users.get(i);
		return null;
	}

	/** JDBio: a user by login mobile or by jduid, or a new user from data={...}. */
	private static JSONObject users(Map<String, String> p) throws JSONException {
		if (p.containsKey("login")) {
			JSONObject u = user("mobile", p.get("login"));
			return u == null ? error("1", "no user with this mobile") : error("0", "").put("results", obj("jduid", u.get("jduid"),
					"data", obj("sal", u.optString("sal"), "fn", u.optString("fn"), "ln", u.optString("ln"), "email", u.optString("email"),
					"g", u.optString("g"))));
		}
		if (p.containsKey("jduid")) {
			JSONObject u = user("jduid", p.get("jduid"));
			return u == null ? error("1", "no such user") : error("0", "").put("data", obj("Pfp", u.optString("Pfp"), "Sfp", u.optString("Sfp")));
		}
		if (!p.containsKey("data"))
			return null;
		JSONObject d;
		try {
			d = new JSONObject(p.get("data"));
		} catch (JSONException e) {
			return error("1", "invalid data");
		}
		JSONArray m = d.optJSONArray("m"), e = d.optJSONArray("e");
		String mobile = m == null || m.optJSONObject(0) == null ? "" : m.getJSONObject(0).optString("e");
		if (!mobile.matches("\\d{10}") || d.optString("fn").isEmpty())
			return error("1", "name and mobile are required");
		int jduid = 1000;
		for (JSONObject u : users)
			jduid = Math.max(jduid, Integer.parseInt(u.getString("jduid")));
		String id = String.valueOf(jduid + 1);
		users.add(obj("jduid", id, "mobile", mobile, "sal", d.optString("sal"), "fn", d.optString("fn"), "ln", d.optString("ln"),
				"email", e == null || e.optJSONObject(0) == null ? "" : e.getJSONObject(0).optString("e"), "g", d.optString("g"),
				"Pfp", "", "Sfp", ""));
		return error("0", "").put("results", obj("jduid", id));
	}

	/** jdpay.php: companies by name in a city, one company's record, cities by prefix, a city's pincodes. */
	private static JSONObject places(Map<String, String> p, String docid) throws JSONException {
		String search = arg(p, "search").toLowerCase(Locale.ROOT), city = arg(p, "city");
		JSONArray found = new JSONArray();
		switch (arg(p, "act")) {
		case "fav":
			for (JSONObject c : companies.values())
				if (c.getString("data_city").equalsIgnoreCase(city) && c.getString("companyname").toLowerCase(Locale.ROOT).contains(search))
					found.put(obj("mname", c.getString("companyname"), "id", c.getString("docid"), "area", c.getString("area")));
			return obj("results", found);
		case "spcall":
			return companies.containsKey(docid) ? obj(docid, companies.get(docid)) : error("1", "no such docid");
		case "city":
			for (JSONObject c : list(seed.getJSONArray("cities")))
				if (c.getString("cityname").toLowerCase(Locale.ROOT).startsWith(search))
					found.put(obj("cityname", c.getString("cityname"), "state", c.getString("state")));
			return obj("city_list", found);
		case "get_pincode":
			JSONObject pincodes = new JSONObject();
			for (JSONObject c : list(seed.getJSONArray("cities")))
				if (c.getString("cityname").equalsIgnoreCase(city))
					for (int i = 0; i < c.getJSONArray("pincodes").length(); i++)
						pincodes.put(String.valueOf(i), obj("pincode", c.getJSONArray("pincodes").getString(i)));
			return obj("result", obj("pincode", pincodes));
		}
		return null;
	}

	private static JSONObject companyOfMobile(String mobile) throws JSONException {
		for (JSONObject c : companies.values())
			if (!mobile.isEmpty() && (Arrays.asList(c.getString("mobile").split(",")).contains(mobile)
					|| linkedMobiles.getOrDefault(c.getString("docid"), Collections.emptySet()).contains(mobile)))
				return error("0", "").put("results", obj("docid", c.getString("docid"), "companyname", c.getString("companyname")));
		return error("1", "no company for this mobile");
	}

	/** A merchant's bank details as the app reads them back; the account type "savings" or "current" is kept as "1" or "2". */
	private static JSONObject bank(String company, String area, String city, String beneficiary, String accountNumber, String type,
			String bankName, String ifsc, String branch) throws JSONException {
		return obj("companyname", company, "area", area, "city", city, "beneficiary_name", beneficiary, "account_no", accountNumber,
				"account_type", type.equals("savings") ? "1" : type.equals("current") ? "2" : type, "bank_name", bankName,
				"IFSC_code", ifsc, "branch_name", branch);
	}

	/** The merchants' bank details, jdpay's enabled flag, and orders. */
	private static JSONObject biopay(String call, Map<String, String> p, String docid) throws JSONException {
		switch (call) {
		case "bankdetails":
			if ("1".equals(p.get("identifier"))) {
				if (docid.isEmpty() || arg(p, "accno").isEmpty())
					return error("1", "docid and account number are required");
				banks.put(docid, bank(arg(p, "compname"), arg(p, "area"), arg(p, "city"), arg(p, "beneficiaryname"), p.get("accno"),
						arg(p, "acctype"), arg(p, "bankname"), arg(p, "ifsc"), arg(p, "bbranch")));
				return error("0", "bank details saved");
			}
			return banks.containsKey(docid) ? error("0", "").put("data", banks.get(docid)) : error("1", "no bank details for this docid");
		case "tagvertical":
			tags.put(docid, arg(p, "data_city"));
			return error("0", "tagged");
		case "insertdata":
			linkedMobiles.computeIfAbsent(docid, k -> new HashSet<>()).add(arg(p, "mobileno"));
			return error("0", "inserted");
		case "checkjdpayenabled":
			if (!companies.containsKey(docid) && !banks.containsKey(docid))
				return error("1", "no such docid");
			return error("0", "").put("results", obj("data", banks.containsKey(docid) ? "enabled" : "not enabled"));
		case "pgrdr":
			return createOrder(arg(p, "params"));
		case "fetchorderdet": {
			JSONObject o = orders.get(arg(p, "orderid"));
			return o == null ? error("1", "no such order") : error("0", "").put("orderid", o.get("orderid"))
					.put("payment", o.get("payment")).put("user", o.get("user"));
		}
		case "fetchcomporders":
			JSONArray data = new JSONArray();
			for (JSONObject o : orders.values())
				if (o.getString("docid").equals(docid))
					data.put(obj("orderid", o.get("orderid"), "payment", o.get("payment"), "user", o.get("user")));
			return error(data.length() > 0 ? "0" : "1", data.length() > 0 ? "" : "no orders").put("data", data);
		}
		return null;
	}

	/** pgrdr: a new unpaid order from the app's {"results":{...}}. */
	private static JSONObject createOrder(String params) throws JSONException {
		JSONObject r, sender;
		try {
			r = new JSONObject(params).getJSONObject("results");
			sender = r.optJSONObject("sender") != null ? r.getJSONObject("sender") : new JSONObject();
			if (r.optString("docid").isEmpty() || !(Double.parseDouble(r.optString("final_price")) > 0))
				return error("1", "docid and a positive amount are required");
		} catch (JSONException | NumberFormatException e) {
			return error("1", "invalid params");
		}
		int n = 700001 + orders.size();
		while (orders.containsKey(String.valueOf(n)))
			n++;
		String id = String.valueOf(n);
		JSONObject user = obj("user_name", sender.optString("senders_name"), "user_mobile", sender.optString("senders_mobile"));
		if (!sender.optString("senders_email").isEmpty())
			user.put("user_email", sender.optString("senders_email"));
		orders.put(id, obj("orderid", id, "docid", r.getString("docid"), "billno", r.optString("billno"),
				"tipamount", r.optString("tipamount"), "company_name", r.optString("company_name"), "user", user,
				"payment", obj("payable_amount", r.optString("final_price"), "payment_recieved", "0", "payment_date", now())));
		return error("0", "").put("results", obj("orderid", id));
	}

	/** Undoes the escaping BankInfoSubmitTask applies to its JSON (backslash, newline, return, NUL, quote). */
	private static String unescape(String s) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i), next = i + 1 < s.length() ? s.charAt(i + 1) : 0;
			if (c == '\\' && "\\nr0'".indexOf(next) >= 0) {
				b.append(next == 'n' ? '\n' : next == 'r' ? '\r' : next == '0' ? '\0' : next);
				i++;
			} else
				b.append(c);
		}
		return b.toString();
	}

	/** biopay.php: stores a new vendor under a live docid (with its bank details) and answers its temporary id. */
	private static JSONObject newVendor(String val) throws JSONException {
		JSONObject v;
		try {
			v = new JSONObject(val);
		} catch (JSONException e) {
			return obj("status", "1", "tempid", "", "msg", "invalid data");
		}
		if (v.optString("bname").isEmpty())
			return obj("status", "1", "tempid", "", "msg", "company name is required");
		// A new vendor gets its live docid at once from a fixed prefix and the vendor count. For
		// example, the first vendor gets tempid 5001 and a docid ending 900001, so
		// jdpay_status_api reports processed_flag 1 for that tempid on the very next call.
		String tempid = String.valueOf(5001 + vendors.size()), live = "022PXX22.XX22." + (900001 + vendors.size());
		String city = v.optString("datact").isEmpty() ? v.optString("city") : v.optString("datact");
		companies.put(live, obj("docid", live, "companyname", v.optString("bname"), "mobile", v.optString("mobno"),
				"contact_person", v.optString("conper"), "landline_display", v.optString("landline"),
				"email_display", v.optString("email"), "building_name", v.optString("bldg"), "street", v.optString("strt"),
				"area", v.optString("area"), "landmark", v.optString("lndmk"), "pincode", v.optString("pincode"),
				"data_city", city, "type_flag", v.optString("type_flag")));
		if (!v.optString("acno").isEmpty())
			banks.put(live, bank(v.optString("bname"), v.optString("area"), city, v.optString("beneficiaryname"), v.optString("acno"),
					v.optString("actype"), v.optString("bankname"), v.optString("ifsc"), v.optString("branch")));
		vendors.put(tempid, live);
		return obj("status", "0", "tempid", tempid, "msg", "saved");
	}

	private static String html(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** The card gateway's page: shows the request; Pay and Fail answer through the page's PayU object. No payment is made. */
	private static String paymentPage(Map<String, String> p) throws Exception {
		StringBuilder rows = new StringBuilder();
		for (Map.Entry<String, String> f : p.entrySet())
			rows.append("<tr><td>").append(html(f.getKey())).append("</td><td>").append(html(f.getValue())).append("</td></tr>\n");
		// No card form is shown and no card is checked. When store_card is "1" and a card_token is
		// given, the merchant hash is computed here as the SHA-256 hex of key, "|" and the token.
		// Pay then hands that hash back to the page's PayU object before calling onSuccess.
		String hash = "null", token = arg(p, "card_token");
		if ("1".equals(p.get("store_card")) && !token.isEmpty()) {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-256").digest((arg(p, "key") + "|" + token).getBytes(StandardCharsets.UTF_8)))
				hex.append(String.format("%02x", b));
			hash = obj("card_token", token, "merchant_hash", hex.toString()).toString();
		}
		return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>Payment</title></head><body>\n"
				+ "<h3>Card gateway stand-in: no payment is made</h3>\n<table>\n" + rows + "</table>\n"
				+ "<button id=\"pay\" onclick=\"pay()\">Pay</button> <button id=\"fail\" onclick=\"PayU.onFailure(JSON.stringify(fields))\">Fail</button>\n"
				+ "<script>\nvar fields = " + new JSONObject(p) + ", hash = " + hash + ";\n"
				+ "function pay() {\n  if (hash) PayU.onMerchantHashReceived(JSON.stringify(hash));\n  PayU.onSuccess(JSON.stringify(fields));\n}\n"
				+ "</script>\n</body></html>\n";
	}
}
