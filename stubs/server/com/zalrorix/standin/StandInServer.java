/*
 * Serves every request from in-memory tables: start seeds them through load, and each handle call
 * reads the raw body and the query and routes by path. For /xml, /member and /install it looks up
 * the reply computer by the "mode" param in the XML map and wraps the result in a <dns> document.
 * For /json it uses the JSON map and serialises the result with json. Store access happens under
 * the lock on db, so the store work of requests runs one at a time against the same tables, stock
 * counts, codes and uploaded files. Records are string maps, so ids, counts and prices are parsed
 * where used, and a missing column reads as empty text.
 */
package com.zalrorix.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

/**
 * Stand-in for the app's own backend (not part of the app): one small HTTP server on 127.0.0.1 that
 * answers the app's XML service (/xml, /member, /install: a raw {@code <dns>} document in, a
 * {@code <dns>} document out), its JSON service (/json: form-encoded params in, a JSON object out),
 * the image upload (/upload/cricle), the web payment page (/pay/alipay?order=),
 * /download, /page/TABLE/ID content pages (a news page adds a picture and a video link), placeholder
 * images (/img/...) and a tiny video (/video/...). Every reply is computed from an in-memory store
 * seeded at start from the TSV files and server.properties in stubs/server/data (system property
 * standin.data); writes change the store for the run.
 * The payment page is a billing stand-in: it always answers unpaid. Start alone with
 * {@code main [port]} (or -Dstandin.port, default 18088), or from tests with {@link #start(int)} /
 * {@link #stop()}.
 */
public class StandInServer {

	/** A record of the store, or the params of a request: column to text. */
	static class R extends LinkedHashMap<String, String> {
		String g(String k) {
			String v = get(k);
			return v == null ? "" : v;
		}

		R with(String... kv) {
			R r = new R();
			r.putAll(this);
			for (int i = 0; i < kv.length; i += 2) r.put(kv[i], kv[i + 1]);
			return r;
		}
	}

	/** One request kind: computes its reply (inner XML text or a JSON map) from the params. */
	interface Mode {
		Object run(R p) throws Exception;
	}

	/** A page of a list and whether another page follows. */
	static class Page {
		List<R> rows;
		boolean more;
	}

	static final Map<String, List<R>> db = new HashMap<>();
	static final Map<String, Integer> stock = new LinkedHashMap<>();
	static final Map<String, String> conf = new HashMap<>(), codes = new HashMap<>();
	static final Map<String, byte[]> files = new HashMap<>();
	static final Map<String, Mode> XML = new HashMap<>(), JSON = new HashMap<>();
	static final Random RND = new Random();
	static HttpServer server;
	static String host;

	public static void main(String[] args) throws Exception {
		start(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("standin.port", 18088));
		System.out.println("stand-in server on " + host);
	}

	/** Seeds the store from the data files and starts listening on 127.0.0.1:port. */
	public static synchronized void start(int port) throws IOException {
		if (server != null) return;
		host = "http://127.0.0.1:" + port;
		load(new File(System.getProperty("standin.data", "stubs/server/data")));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", StandInServer::handle);
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) server.stop(0);
		server = null;
	}

	/** The verification code last issued for a phone number (null if none). */
	public static String code(String tel) {
		synchronized (db) {
			return codes.get(tel);
		}
	}

	// ---------------------------------------------------------------- store

	static void load(File dir) throws IOException {
		synchronized (db) {
			db.clear(); stock.clear(); conf.clear(); codes.clear(); files.clear();
			File[] list = dir.listFiles();
			if (list == null) throw new IOException("no data directory " + dir.getAbsolutePath());
			for (File f : list) {
				String n = f.getName();
				List<String> lines = Files.readAllLines(f.toPath(), StandardCharsets.UTF_8);
				if (n.endsWith(".properties")) {
					for (String l : lines) {
						int i = l.indexOf('=');
						if (i > 0 && !l.startsWith("#")) conf.put(l.substring(0, i).trim(), fill(l.substring(i + 1).trim()));
					}
				} else if (n.endsWith(".tsv")) {
					String t = n.substring(0, n.length() - 4);
					String[] head = lines.get(0).split("\t");
					for (String l : lines.subList(1, lines.size())) {
						if (l.trim().isEmpty() || l.startsWith("#")) continue;
						String[] v = l.split("\t", -1);
						R r = new R();
						for (int i = 0; i < head.length; i++) r.put(head[i], i < v.length ? fill(v[i]) : "");
						if (r.containsKey("url") && r.g("url").isEmpty()) r.put("url", host + "/page/" + t + "/" + r.g("id"));
						if (r.containsKey("image")) r.put("pic", r.g("image").split("\\|")[0]);
						table(t).add(r);
					}
				}
			}
			for (R g : table("goods"))
				for (String s : split(g.g("stock"), ";")) {
					int i = s.lastIndexOf('=');
					stock.put(g.g("id") + "|" + s.substring(0, i), Integer.valueOf(s.substring(i + 1)));
				}
		}
	}

	static String fill(String v) {
		return v.replace("{host}", host);
	}

	static List<R> table(String t) {
		List<R> l = db.get(t);
		if (l == null) db.put(t, l = new ArrayList<>());
		return l;
	}

	/** Records of a table equal to every given column/value pair. */
	static List<R> where(String t, String... kv) {
		List<R> out = new ArrayList<>();
		next:
		for (R r : table(t)) {
			for (int i = 0; i < kv.length; i += 2) if (!r.g(kv[i]).equals(kv[i + 1])) continue next;
			out.add(r);
		}
		return out;
	}

	static R find(String t, String... kv) {
		List<R> l = where(t, kv);
		return l.isEmpty() ? null : l.get(0);
	}

	/** Filters by one column; an empty value keeps all. */
	static List<R> by(List<R> l, String col, String v) {
		if (v.isEmpty()) return l;
		List<R> out = new ArrayList<>();
		for (R r : l) if (v.equals(r.g(col))) out.add(r);
		return out;
	}

	static List<R> like(List<R> l, String kw, String... cols) {
		List<R> out = new ArrayList<>();
		for (R r : l)
			for (String c : cols)
				if (r.g(c).contains(kw)) {
					out.add(r);
					break;
				}
		return out;
	}

	static List<R> sort(List<R> l, final String col, final boolean desc) {
		List<R> out = new ArrayList<>(l);
		out.sort((a, b) -> (desc ? -1 : 1) * Double.compare(dbl(a.g(col)), dbl(b.g(col))));
		return out;
	}

	static List<R> rev(List<R> l) {
		List<R> out = new ArrayList<>(l);
		Collections.reverse(out);
		return out;
	}

	static Page page(List<R> l, String page, String count, int first) {
		int c = num(count, 20), n = Math.max(0, num(page, first) - first);
		if (c <= 0) c = 20;
		Page p = new Page();
		int a = Math.min(n * c, l.size()), b = Math.min(a + c, l.size());
		p.rows = new ArrayList<>(l.subList(a, b));
		p.more = b < l.size();
		return p;
	}

	static R insert(String t, String... kv) {
		int m = 0;
		for (R r : table(t)) m = Math.max(m, num(r.g("id"), 0));
		R r = new R();
		r.put("id", String.valueOf(m + 1));
		for (int i = 0; i < kv.length; i += 2) r.put(kv[i], kv[i + 1]);
		table(t).add(r);
		return r;
	}

	/** A user by id, else by login name (phone, e-mail or third-party openId). */
	static R user(String k) {
		if (k.isEmpty()) return null;
		R u = find("user", "id", k);
		if (u != null) return u;
		for (R r : table("user")) if (k.equalsIgnoreCase(r.g("name"))) return r;
		return null;
	}

	static String nick(String id) {
		R u = find("user", "id", id);
		return u == null ? "匿名用户" : u.g("nick");
	}

	static boolean follows(R u, String id) {
		return u != null && find("follow", "master", u.g("id"), "salver", id) != null;
	}

	static R order(String k) {
		R o = find("order", "num", k);
		return o != null ? o : find("order", "id", k);
	}

	static R defaultAddr(R u) {
		if (u == null) return null;
		List<R> l = sort(where("address", "user", u.g("id")), "def", true);
		return l.isEmpty() ? null : l.get(0);
	}

	/** A city by id or name; the location SDK names a city with its "市" (北京市), the data without. */
	static R city(String k) {
		R c = find("city", "id", k);
		if (c == null) c = find("city", "name", k);
		return c != null || !k.endsWith("市") ? c : find("city", "name", k.substring(0, k.length() - 1));
	}

	/** Cities that have shops of a type. */
	static List<R> cities(String type) {
		List<R> out = new ArrayList<>();
		for (R c : table("city")) if (find("shop", "type", type, "city", c.g("id")) != null) out.add(c);
		return out;
	}

	/** Copies of shops with the distance in km from a "lon,lat" point; type 1 (nearby) sorts by it. */
	static List<R> near(List<R> l, String coord, String type) {
		List<R> out = new ArrayList<>();
		String[] c = coord.split(",");
		for (R s : l) {
			String d = money(0);
			if (c.length == 2 && !c[0].isEmpty()) {
				double la1 = Math.toRadians(dbl(c[1])), la2 = Math.toRadians(dbl(s.g("lat")));
				double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2)
						* Math.pow(Math.sin(Math.toRadians(dbl(s.g("lon")) - dbl(c[0])) / 2), 2);
				d = money(12742 * Math.asin(Math.sqrt(h)));
			}
			out.add(s.with("distance", d));
		}
		return "1".equals(type) ? sort(out, "distance", false) : out;
	}

	/** sortType 1 popularity, 2 sales; sortListType 1 low to high, else high to low. */
	static List<R> order(List<R> l, R p) {
		String t = p.g("sortType");
		if (!"1".equals(t) && !"2".equals(t)) return l;
		return sort(l, "1".equals(t) ? "hits" : "sales", !"1".equals(p.g("sortListType")));
	}

	/** Shops in the scope of a search: of the city or under the shop given as sort. */
	static List<R> scope(List<R> l, String s) {
		List<R> out = new ArrayList<>();
		for (R r : l) if (s.isEmpty() || s.equals(r.g("city")) || s.equals(r.g("parent"))) out.add(r);
		return out;
	}

	static List<R> sortGoods(List<R> l, R p) {
		return "1".equals(p.g("sort")) ? sort(l, "price", false) : l;
	}

	static String itemTitle(R c) {
		String t = c.g("type");
		R r = "3".equals(t) ? find("goods", "id", c.g("item")) : "4".equals(t) ? find("news", "id", c.g("item")) : find("shop", "id", c.g("item"));
		return r == null ? "" : r.containsKey("title") ? r.g("title") : r.g("name");
	}

	static List<R> named(List<R> l) {
		List<R> out = new ArrayList<>();
		for (R r : l) out.add(r.with("nick", nick(r.g("user")), "title", itemTitle(r)));
		return out;
	}

	static int num(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	static double dbl(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	static String money(double d) {
		return String.format(Locale.US, "%.2f", d);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	static List<String> split(String s, String sep) {
		return s.isEmpty() ? new ArrayList<String>() : Arrays.asList(s.split(sep));
	}

	/**
	 * Nothing is sent to the phone: the code only goes to standard output and into codes, where
	 * mode 4.4 checks it and tests read it through code(tel).
	 */
	static String issue(String tel) {
		String c = String.format(Locale.US, "%06d", RND.nextInt(1000000));
		codes.put(tel, c);
		System.out.println("[stand-in] verification code for " + tel + ": " + c);
		return c;
	}

	// ---------------------------------------------------------------- reply writing

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static String el(String tag, String inner) {
		return "<" + tag + ">" + inner + "</" + tag + ">";
	}

	static String leaves(Object... kv) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2) b.append(el((String) kv[i], esc(String.valueOf(kv[i + 1]))));
		return b.toString();
	}

	/** Leaves of a record by a spec "tag,tag=column,...". */
	static String fields(R r, String spec) {
		StringBuilder b = new StringBuilder();
		for (String f : spec.split(",")) {
			int i = f.indexOf('=');
			b.append(leaves(i < 0 ? f : f.substring(0, i), r.g(i < 0 ? f : f.substring(i + 1))));
		}
		return b.toString();
	}

	static String items(String tag, List<R> l, String spec) {
		StringBuilder b = new StringBuilder();
		for (R r : l) b.append(el(tag, fields(r, spec)));
		return b.toString();
	}

	static String res(String code, String msg) {
		return leaves("result", code, "msg", msg);
	}

	static String flag(Page p) {
		return leaves("page_flag", p.more ? "down" : "up");
	}

	static String addr(R a) {
		return a == null ? "" : leaves("delivery_id", a.g("id")) + fields(a, "addressee,address,postCode,phoneNum");
	}

	/** "k=v;k=v" text as items of two leaves. */
	static String pairs(String s, String tag, String k, String v) {
		StringBuilder b = new StringBuilder();
		for (String p : split(s, ";")) {
			int i = p.indexOf('=');
			b.append(el(tag, leaves(k, p.substring(0, i), v, p.substring(i + 1))));
		}
		return b.toString();
	}

	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	/** JSON objects of records by a spec "key,key=column,..."; a leading # sends a number. */
	static List<Object> objs(List<R> l, String spec) {
		List<Object> out = new ArrayList<>();
		for (R r : l) {
			Map<String, Object> m = new LinkedHashMap<>();
			for (String f : spec.split(",")) {
				boolean n = f.startsWith("#");
				if (n) f = f.substring(1);
				int i = f.indexOf('=');
				String v = r.g(i < 0 ? f : f.substring(i + 1));
				m.put(i < 0 ? f : f.substring(0, i), n ? (Object) Long.valueOf(num(v, 0)) : v);
			}
			out.add(m);
		}
		return out;
	}

	static Map<String, Object> list(Page p, List<Object> items, Object... extra) {
		Map<String, Object> m = obj("result", 0, "hasNext", p.more ? "yes" : "no");
		m.putAll(obj(extra));
		m.put("list", items);
		return m;
	}

	static Map<String, Object> done(String msg) {
		return obj("result", "yes", "msg", msg);
	}

	static Map<String, Object> fail(String msg) {
		return obj("result", "no", "msg", msg);
	}

	static String json(Object o) {
		StringBuilder b = new StringBuilder();
		if (o instanceof Map) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet())
				b.append(b.length() == 0 ? "{" : ",").append(json(String.valueOf(e.getKey()))).append(':').append(json(e.getValue()));
			return b.length() == 0 ? "{}" : b.append('}').toString();
		}
		if (o instanceof Collection) {
			for (Object x : (Collection<?>) o) b.append(b.length() == 0 ? "[" : ",").append(json(x));
			return b.length() == 0 ? "[]" : b.append(']').toString();
		}
		if (o instanceof Number || o instanceof Boolean || o == null) return String.valueOf(o);
		b.append('"');
		for (char c : o.toString().toCharArray()) {
			if (c == '"' || c == '\\') b.append('\\').append(c);
			else if (c < 0x20) b.append(String.format(Locale.US, "\\u%04x", (int) c));
			else b.append(c);
		}
		return b.append('"').toString();
	}

	// ---------------------------------------------------------------- XML modes

	static final String NEWS = "id,title,url,image,info,type", GOODS = "id,name,price,original,image=pic,state",
			SHOP = "#id,title=name,location,lon,lat,image=pic,distance,#styleId=type,level";

	static String newsList(Page p) {
		return el("news_list", items("news", p.rows, NEWS) + flag(p));
	}

	static String goodsList(List<R> l, R p) {
		Page pg = page(l, p.g("pagenum"), p.g("count"), 1);
		return items("goods", pg.rows, GOODS) + flag(pg) + res("yes", "");
	}

	static String shopList(List<R> l, R p) {
		Page pg = page(near(l, p.g("lon") + "," + p.g("lat"), ""), p.g("pagenum"), p.g("count"), 1);
		return el("shop_list", items("shop", pg.rows, "id,name,location,lon,lat,image=pic,distance,style_id=type")) + flag(pg) + res("yes", "");
	}

	static String comments(List<R> l, R p, String spec, String ok) {
		Page pg = page(named(rev(l)), p.g("pagenum"), p.g("count"), 1);
		return items("comment", pg.rows, spec) + flag(pg) + res(ok, "");
	}

	static {
		XML.put("1.1", p -> {
			List<R> l = where("category", "channel", "goods", "parent", "0");
			return items("category", l, "id,name,image,news_type,template_id") + leaves("page_flag", "up") + res("yes", "");
		});
		XML.put("2.1", p -> {
			String c = p.g("category_id").equals("0") ? "" : p.g("category_id");
			List<R> l = by(by(table("news"), "channel", p.g("channel_id")), "category", c);
			List<R> top = by(l, "top", "1");
			return el("category_list", items("category", where("category", "channel", p.g("channel_id"), "parent", "0"), "id,title=name"))
					+ (top.isEmpty() ? "" : el("top_news", fields(top.get(0), "id,title,url,image,type")))
					+ newsList(page(l, p.g("pagenum"), p.g("count"), 1)) + res("yes", "");
		});
		XML.put("2.2", p -> {
			return newsList(page(where("news", "topic", p.g("id")), "1", "1000", 1)) + res("yes", "");
		});
		XML.put("2.4", p -> comments(where("comment", "item", p.g("id"), "type", p.g("type")), p, "user=nick,date,content", "0"));
		XML.put("2.5", p -> {
			R u = user(p.g("username"));
			return comments(u == null ? new ArrayList<R>() : where("comment", "user", u.g("id")), p, "title,date,content", "yes");
		});
		XML.put("2.6", p -> {
			if (p.g("feedback").trim().isEmpty()) return res("no", "请输入反馈内容");
			insert("feedback", "feedback", p.g("feedback"), "date", now());
			return res("yes", "感谢您的宝贵意见");
		});
		XML.put("2.7", p -> comments(table("comment"), p, "user=nick,date,content", "yes"));
		XML.put("3.2", p -> {
			String c = p.g("category_id");
			List<R> l = new ArrayList<>();
			for (R g : table("goods")) {
				R cat = find("category", "id", g.g("category"));
				if (c.isEmpty() || c.equals(g.g("category")) || cat != null && c.equals(cat.g("parent"))) l.add(g);
			}
			return goodsList(sortGoods(l, p), p);
		});
		XML.put("3.3", p -> {
			R g = find("goods", "id", p.g("goods_id"));
			if (g == null) return res("no", "商品不存在或已下架");
			R s = find("shop", "id", g.g("shop"));
			StringBuilder b = new StringBuilder(fields(g, "id,shop_id=shop") + leaves("shop_name", s == null ? "" : s.g("name"))
					+ fields(g, "name,price,original,state"));
			for (String i : split(g.g("image"), "\\|")) b.append(leaves("image", i));
			b.append(el("custom_list", pairs(g.g("custom"), "custom", "custom_name", "custom_value"))).append(fields(g, "info"));
			for (R c : rev(where("comment", "item", g.g("id"), "type", "3"))) b.append(leaves("comment", c.g("content")));
			b.append(leaves("tel", s == null ? "" : s.g("tel")));
			b.append(el("purchase_list", pairs(g.g("purchase"), "purchase", "purchase_name", "purchase_value")));
			StringBuilder st = new StringBuilder();
			for (Map.Entry<String, Integer> e : stock.entrySet())
				if (e.getKey().startsWith(g.g("id") + "|"))
					st.append(el("stock", leaves("attr", e.getKey().substring(e.getKey().indexOf('|') + 1), "count", e.getValue())));
			return b.append(el("stock_list", st.toString())).append(fields(g, "purchase_url"))
					.append(leaves("ischain", s == null ? "no" : "yes")).append(res("yes", "")).toString();
		});
		XML.put("4.1", p -> {
			if (!p.containsKey("userName") && !p.containsKey("password"))
				return shopList(by(table("shop"), "type", p.g("category")), p);
			String n = p.g("userName").trim(), pw = p.g("password");
			if (n.isEmpty() || pw.length() < 6) return res("1", "用户名或密码格式不正确");
			if (user(n) != null) return res("1", "该用户已注册");
			boolean mail = n.contains("@");
			R u = insert("user", "name", n, "password", pw, "nick", n, "icon", host + "/img/avatar.png", "back", host + "/img/back.png",
					"email", mail ? n : "", "location", "", "tel", mail ? "" : n, "remark", "", "vip", "0", "third", "");
			return res("0", "注册成功") + leaves("userId", u.g("id"));
		});
		XML.put("4.2", p -> {
			R u = user(p.g("userName"));
			if (u == null || !u.g("name").equalsIgnoreCase(p.g("userName")) || p.g("password").isEmpty() || !p.g("password").equals(u.g("password")))
				return res("1", "用户名或密码错误");
			return res("0", "登录成功") + leaves("userId", u.g("id"));
		});
		// No e-mail is sent, although the reply says one was; the request only adds a reset record
		// with the user's id and the time.
		XML.put("4.3", p -> {
			R u = find("user", "email", p.g("userName"));
			if (u == null || p.g("userName").isEmpty()) return res("1", "该邮箱尚未注册");
			insert("reset", "user", u.g("id"), "date", now());
			return res("0", "重置密码的邮件已发送到 " + u.g("email")) + leaves("userId", u.g("id"));
		});
		XML.put("4.4", p -> {
			String tel = p.g("tel");
			R u = find("user", "tel", tel);
			if (tel.isEmpty() || !p.g("authCode").equals(codes.get(tel))) return res("1", "验证码错误");
			if (u == null) return res("1", "该手机号尚未注册");
			if (p.g("password").length() < 6) return res("1", "密码至少6位");
			u.put("password", p.g("password"));
			codes.remove(tel);
			return res("0", "密码已重置") + leaves("userId", u.g("id"));
		});
		XML.put("4.5", p -> {
			if (find("user", "tel", p.g("tel")) == null || p.g("tel").isEmpty()) return res("1", "该手机号尚未注册");
			issue(p.g("tel"));
			return res("0", "验证码已发送");
		});
		XML.put("2.32", p -> {
			String tel = p.g("tel");
			if (!tel.matches("1\\d{10}")) return res("false", "手机号格式不正确") + leaves("tel", tel);
			if (user(tel) != null) return res("false", "该手机号已注册") + leaves("tel", tel);
			issue(tel);
			return res("true", "验证码已发送") + leaves("tel", tel);
		});
		XML.put("7.1", p -> {
			StringBuilder b = new StringBuilder(leaves("advise_url", conf.containsKey("advise." + p.g("category")) ? conf.get("advise." + p.g("category")) : ""));
			for (R k : where("keyword", "category", p.g("category"))) b.append(fields(k, "keyword"));
			return b + res("yes", "");
		});
		XML.put("7.2", p -> {
			String c = p.g("category"), kw = p.g("keyword").trim();
			Page pg;
			if (c.contains("4")) return newsList(page(like(table("news"), kw, "title", "info"), p.g("pagenum"), p.g("count"), 1)) + res("yes", "");
			if (c.contains("3")) return goodsList(sortGoods(like(table("goods"), kw, "name", "info"), p), p);
			if (c.contains("1") || c.contains("2") || c.contains("6"))
				return shopList(scope(like(where("shop", "type", c), kw, "name", "location"), p.g("sort")), p);
			if (c.contains("8")) {
				pg = page(like(table("site"), kw, "name", "info"), p.g("pagenum"), p.g("count"), 1);
				return el("web_url", items("web", pg.rows, "name,url")) + flag(pg) + res("yes", "");
			}
			if (c.contains("7")) {
				pg = page(like(table("discount"), kw, "title", "subtitle"), p.g("pagenum"), p.g("count"), 1);
				return el("discount_list", items("discount", pg.rows, "id,title,subtitle,img")) + flag(pg) + res("yes", "");
			}
			pg = page(scope(like(where("shop", "type", "5"), kw, "name", "location"), p.g("sort")), p.g("pagenum"), p.g("count"), 1);
			return el("show_list", items("show", pg.rows, "id,title=name,subtitle=location,image=pic")) + flag(pg) + res("yes", "");
		});
		XML.put("7.3", p -> {
			R u = user(p.g("user"));
			if (u == null) return res("1", "请先登录");
			if (p.g("content").trim().isEmpty()) return res("1", "评论内容不能为空");
			insert("comment", "item", p.g("id"), "type", p.g("type"), "user", u.g("id"), "content", p.g("content"), "date", now());
			return res("0", "评论成功");
		});
		XML.put("7.4", p -> goodsList(sortGoods(where("goods", "shop", p.g("id")), p), p));
		XML.put("9.1", p -> {
			R d = find("doc", "id", p.g("style"));
			return d == null ? res("no", "暂无内容") : fields(d, "url") + res("yes", "");
		});
		XML.put("10.1", p -> leaves("image", conf.get("contact.image")) + el("info_list", items("info", table("contact"), "title,location,tel,web,mail,lon,lat")));
		XML.put("11.1", p -> fields(find("doc", "id", "about"), "url") + leaves("tel", conf.get("about.tel"), "copyright", conf.get("about.copyright")) + res("0", ""));
		XML.put("pay1.1", p -> {
			R u = user(p.g("user_id"));
			if (u == null) return res("no", "请先登录");
			String op = p.g("operateType");
			R a = "1".equals(op) ? insert("address", "user", u.g("id"), "def", "0") : find("address", "id", p.g("currId"), "user", u.g("id"));
			if (a == null) return res("no", "地址不存在");
			if ("3".equals(op)) {
				table("address").remove(a);
				R d = defaultAddr(u);
				if (d != null) d.put("def", "1");
				return res("yes", "地址已删除") + leaves("currId", a.g("id"));
			}
			for (String k : new String[] {"addressee", "address", "postCode", "phoneNum"}) if (!p.g(k).isEmpty()) a.put(k, p.g(k));
			if ("1".equals(p.g("setDefault")) || "0".equals(defaultAddr(u).g("def"))) {
				for (R o : where("address", "user", u.g("id"))) o.put("def", "0");
				a.put("def", "1");
			}
			return res("yes", "1".equals(op) ? "地址已添加" : "地址已保存") + leaves("currId", a.g("id"));
		});
		XML.put("pay1.2", p -> {
			R u = user(p.g("user_id"));
			List<R> l = u == null ? new ArrayList<R>() : sort(where("address", "user", u.g("id")), "def", true);
			return el("deliveryAddressList", items("deliveryAddress", l, "delivery_id=id,addressee,address,postCode,phoneNum"));
		});
		XML.put("pay1.3", p -> {
			R u = user(p.g("user_id")), g = find("goods", "id", p.g("id"));
			if (u == null) return res("no", "请先登录");
			if (g == null || !"1".equals(g.g("state"))) return res("no", "商品已下架");
			Integer left = stock.get(g.g("id") + "|" + p.g("purchases"));
			if (left == null || left < num(p.g("count"), 1)) return res("no", "库存不足");
			R s = find("shop", "id", g.g("shop"));
			return res("yes", "") + addr(defaultAddr(u)) + fields(s == null ? new R() : s, "tel,freight,freight_free");
		});
		XML.put("pay1.4", p -> {
			R u = user(p.g("user_id"));
			if (u == null) return res("no", "请先登录");
			R a = find("address", "id", p.g("delivery_id"), "user", u.g("id"));
			if (a == null) return res("no", "请选择收货地址");
			List<R> lines = xmlItems(p.g("_body"), "purchase");
			if (lines.isEmpty()) return res("no", "订单中没有商品");
			double sum = 0;
			R s = find("shop", "id", p.g("shop_id"));
			for (R l : lines) {
				R g = find("goods", "id", l.g("purchase_id"));
				Integer left = stock.get(l.g("purchase_id") + "|" + l.g("purchases"));
				if (g == null || !"1".equals(g.g("state"))) return res("no", "商品已下架");
				if (left == null || left < num(l.g("count"), 1)) return res("no", g.g("name") + " 库存不足");
				if (s == null) s = find("shop", "id", g.g("shop"));
				sum += dbl(g.g("price")) * num(l.g("count"), 1);
			}
			double freight = s != null && sum < dbl(s.g("freight_free")) ? dbl(s.g("freight")) : 0;
			R o = insert("order", "user", u.g("id"), "shop", s == null ? "" : s.g("id"), "status", "2".equals(p.g("pay_way")) ? "1" : "2",
					"pay_way", p.g("pay_way"), "remark", p.g("remark"), "delivery_id", a.g("id"), "addressee", a.g("addressee"),
					"address", a.g("address"), "postCode", a.g("postCode"), "phoneNum", a.g("phoneNum"), "freight", money(freight),
					"total", money(sum + freight), "send_time", p.g("send_time"), "send_call", p.g("send_call"), "date", now());
			o.put("num", "GD" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + String.format(Locale.US, "%04d", num(o.g("id"), 0)));
			for (R l : lines) {
				R g = find("goods", "id", l.g("purchase_id"));
				String key = l.g("purchase_id") + "|" + l.g("purchases");
				stock.put(key, stock.get(key) - num(l.g("count"), 1));
				insert("orderline", "order", o.g("id"), "goods", g.g("id"), "purchases", l.g("purchases"), "count", String.valueOf(num(l.g("count"), 1)),
						"name", g.g("name"), "image", g.g("pic"), "price", g.g("price"));
			}
			return res("yes", "下单成功") + leaves("order_id", o.g("id"), "orderNum", o.g("num"));
		});
		XML.put("pay1.5", p -> {
			StringBuilder carts = new StringBuilder(), shops = new StringBuilder();
			for (R c : xmlItems(p.g("_body"), "cart")) {
				R g = find("goods", "id", c.g("cart_id"));
				Integer left = stock.get(c.g("cart_id") + "|" + c.g("cart_select"));
				int n = g == null || !"1".equals(g.g("state")) ? -1 : left == null ? 0 : left;
				carts.append(el("cart", fields(c, "cart_id,cart_select") + leaves("cart_price", g == null ? "0" : g.g("price"), "cart_count", n)));
			}
			LinkedHashSet<String> ids = new LinkedHashSet<>();
			for (R s : xmlItems(p.g("_body"), "shop")) ids.add(s.g("shop_id"));
			String tel = "";
			for (String id : ids) {
				R s = find("shop", "id", id);
				shops.append(el("shop", leaves("shop_id", id) + (s == null ? leaves("freight", "0", "freight_free", "0") : fields(s, "freight,freight_free"))));
				if (s != null && tel.isEmpty()) tel = s.g("tel");
			}
			return el("cart_list", carts.toString()) + el("shop_list", shops.toString()) + addr(defaultAddr(user(p.g("user_id"))))
					+ leaves("tel", tel) + res("yes", "");
		});
		XML.put("pay1.6", p -> {
			R u = user(p.g("user_id"));
			Page pg = page(u == null ? new ArrayList<R>() : rev(where("order", "user", u.g("id"))), p.g("pagenum"), p.g("count"), 1);
			StringBuilder b = new StringBuilder();
			for (R o : pg.rows) {
				List<R> lines = where("orderline", "order", o.g("id"));
				int n = 0;
				for (R l : lines) n += num(l.g("count"), 0);
				R f = lines.isEmpty() ? new R() : lines.get(0);
				b.append(el("order", leaves("order_id", o.g("id"), "order_num", o.g("num")) + fields(f, "order_name=name,order_image=image,order_price=price,order_count=count")
						+ leaves("order_allcount", lines.size(), "order_purchases", f.g("purchases"), "price", o.g("total"), "count", n) + fields(o, "shop_id=shop,pay_way,status")));
			}
			return el("order_list", b.toString()) + flag(pg) + res("yes", "");
		});
		XML.put("pay1.7", p -> {
			R u = user(p.g("user_id")), o = find("order", "id", p.g("order_id"));
			if (u == null || o == null || !o.g("user").equals(u.g("id"))) return res("no", "订单不存在");
			R s = find("shop", "id", o.g("shop"));
			List<R> lines = where("orderline", "order", o.g("id"));
			int n = 0;
			StringBuilder b = new StringBuilder();
			for (R l : lines) {
				n += num(l.g("count"), 0);
				R g = find("goods", "id", l.g("goods"));
				b.append(el("purchase", fields(l, "purchase_id=goods,purchases,order_count=count,order_image=image,order_price=price,order_name=name")
						+ leaves("purchase_status", g != null && "1".equals(g.g("state")) ? "0" : "1")));
			}
			String lg = o.g("logistics");
			return addr(o.with("id", o.g("delivery_id")))
					+ leaves("tel", s == null ? "" : s.g("tel"), "freight", o.g("freight"), "freight_free", s == null ? "0" : s.g("freight_free"), "count", n,
					"remark", o.g("remark"), "Logistics", lg) + (lg.isEmpty() ? "" : leaves("LogisticsUrl", host + "/page/order/" + o.g("id")))
					+ leaves("pay_way", o.g("pay_way"), "total_price", o.g("total"), "status", o.g("status"))
					+ el("purchase_list", b.toString()) + res("yes", "");
		});
		XML.put("pay1.8", p -> {
			R u = user(p.g("user_id")), o = find("order", "id", p.g("order_id"));
			if (u == null || o == null || !o.g("user").equals(u.g("id"))) return res("no", "订单不存在");
			String st = o.g("status"), act = p.g("status");
			if ("1".equals(act)) {
				insert("remind", "order", o.g("id"), "date", now());
				return res("yes", "已提醒卖家发货");
			}
			if ("2".equals(act)) {
				if (!"3".equals(st)) return res("no", "订单尚未发货");
				o.put("status", "4");
				return res("yes", "已确认收货");
			}
			if ("3".equals(act)) {
				if (!"1".equals(st) && !"2".equals(st)) return res("no", "该订单不能取消");
				o.put("status", "5");
				for (R l : where("orderline", "order", o.g("id"))) {
					String key = l.g("goods") + "|" + l.g("purchases");
					if (stock.containsKey(key)) stock.put(key, stock.get(key) + num(l.g("count"), 0));
				}
				return res("yes", "订单已取消");
			}
			if ("4".equals(act)) {
				if (!"4".equals(st) && !"5".equals(st)) return res("no", "只能删除已完成的订单");
				table("order").remove(o);
				table("orderline").removeAll(where("orderline", "order", o.g("id")));
				return res("yes", "订单已删除");
			}
			return res("no", "未知的操作");
		});
		XML.put("count1.0", p -> {
			R r = insert("install", "date", now());
			for (String k : p.keySet()) if (!k.startsWith("_")) r.put(k, p.g(k));
			return res("yes", "");
		});
	}

	// ---------------------------------------------------------------- JSON modes

	static Map<String, Object> vip(List<R> l, R p, String id) {
		l = near(order(l, p), p.g("coordinate"), p.g("type"));
		Page pg = page(l, p.g("page"), p.g("count"), 1);
		return list(pg, objs(pg.rows, SHOP), "id", id, "titleList", objs(by(l, "top", "1"), SHOP));
	}

	static Map<String, Object> detail(R s, boolean full) {
		List<Object> imgs = new ArrayList<>(), prod = new ArrayList<>();
		for (String i : split(s.g("image"), "\\|")) imgs.add(obj("name", s.g("name"), "img", i));
		for (String i : split(s.g("product"), ";")) prod.add(obj("name", i.substring(0, i.indexOf('=')), "info", i.substring(i.indexOf('=') + 1)));
		Map<String, Object> m = obj("result", 0, "imgList", imgs, "name", s.g("name"), "location", s.g("location"), "lat", s.g("lat"),
				"lon", s.g("lon"), "qq", s.g("qq"), "tel", s.g("tel"), "tel2", s.g("tel2"), "weburl", s.g("web"), "web2url", host + "/page/shop/" + s.g("id"),
				"web3url", host + "/img/qr" + s.g("id") + ".png", "web4url", s.g("url"), "info", s.g("info"),
				"productShow", where("goods", "shop", s.g("id")).isEmpty() ? 0 : 1, "product", prod);
		if (full) m.putAll(obj("isMember", "1".equals(s.g("member")), "isShowApply", "2".equals(s.g("type")), "web5url", s.g("web"), "detailUrl", s.g("url")));
		return m;
	}

	static Map<String, Object> post(R t, R viewer) {
		R a = find("user", "id", t.g("user"));
		List<Object> cm = new ArrayList<>();
		for (R c : where("pcomment", "post", t.g("id"))) cm.add(obj("name", nick(c.g("user")), "detail", c.g("detail")));
		return obj("id", t.g("id"), "masterId", t.g("user"), "isFollow", follows(viewer, t.g("user")) ? "yes" : "no", "name", nick(t.g("user")),
				"icon", a == null ? "" : a.g("icon"), "detail", t.g("detail"), "post", t.g("post"), "images", split(t.g("images"), ","),
				"date", t.g("date"), "comments", cm);
	}

	static Map<String, Object> posts(Page pg, R viewer, R owner) {
		List<Object> l = new ArrayList<>();
		for (R t : pg.rows) l.add(post(t, viewer));
		return list(pg, l, "icon", owner == null ? "" : owner.g("icon"), "backImg", owner == null ? "" : owner.g("back"));
	}

	static List<Object> friends(List<R> l, R me) {
		List<Object> out = new ArrayList<>();
		for (R u : l) out.add(obj("id", u.g("id"), "name", u.g("nick"), "icon", u.g("icon"), "isVip", "1".equals(u.g("vip")) ? "yes" : "no",
				"isFollow", follows(me, u.g("id")) ? "yes" : "no"));
		return out;
	}

	static Map<String, Object> cityGroups(String type) {
		List<R> cs = cities(type);
		List<Object> groups = new ArrayList<>();
		List<R> hot = by(cs, "hot", "1");
		if (!hot.isEmpty()) groups.add(obj("name", "热门城市", "list", objs(hot, "id,name")));
		TreeMap<String, List<R>> letters = new TreeMap<>();
		for (R c : cs) {
			if (!letters.containsKey(c.g("letter"))) letters.put(c.g("letter"), new ArrayList<R>());
			letters.get(c.g("letter")).add(c);
		}
		for (Map.Entry<String, List<R>> e : letters.entrySet()) groups.add(obj("name", e.getKey(), "list", objs(e.getValue(), "id,name")));
		return obj("list", groups);
	}

	static Map<String, Object> provinces(String type) {
		List<R> l = new ArrayList<>();
		for (R pr : table("province"))
			for (R c : where("city", "province", pr.g("id")))
				if (find("shop", "type", type, "city", c.g("id")) != null) {
					l.add(pr);
					break;
				}
		return obj("list", objs(l, "id,name"));
	}

	static Map<String, Object> areas(R p) {
		List<R> cs = where("city", "province", p.g("id"));
		Page pg = page(cs, p.g("page"), p.g("count"), 1);
		boolean b = "1.1".equals(p.g("mode"));
		return list(pg, objs(pg.rows, "id,name,img"), b ? "head_list" : "titleList", objs(by(cs, "hot", "1"), b ? "id,name,head_img=img" : "id,name,img"));
	}

	static Map<String, Object> paged(List<R> l, R p, String spec, Object... extra) {
		Page pg = page(l, p.g("page"), p.g("count"), 1);
		return list(pg, objs(pg.rows, spec), extra);
	}

	static final String EXHIBIT = "id,#type,title=name,img=pic,url,level,location";

	static {
		JSON.put("3.1", p -> {
			List<R> rec = new ArrayList<>();
			for (R g : where("goods", "recommend", "1"))
				rec.add(g.with("discount", String.format(Locale.US, "%.1f折", 10 * dbl(g.g("price")) / Math.max(1, dbl(g.g("original"))))));
			return obj("result", 0, "titleList", objs(table("banner"), "id,img,name,#type,url"),
					"recommendList", objs(rec, "id,img=pic,name,price,discount,oldPrice=original"), "classificationList", objs(table("cls"), "id,name"),
					"weblist", objs(table("site"), "name,url"), "discount", objs(table("discount"), "id,img,title,subtitle"));
		});
		JSON.put("3.2", p -> paged(table("cls"), p, "id,name"));
		JSON.put("1.8", p -> paged(where("shop", "type", "2", "cls", p.g("id")), p, "id,title=name,img=pic,subtitle=location"));
		JSON.put("3.3", p -> paged(table("site"), p, "name,url"));
		JSON.put("3.4", p -> paged(table("discount"), p, "id,img,title,subtitle"));
		JSON.put("3.5", p -> {
			R d = find("discount", "id", p.g("id"));
			if (d == null) return obj("result", 1, "msg", "活动不存在");
			R s = find("shop", "id", d.g("shop"));
			List<Object> c = new ArrayList<>();
			c.add(obj("type", "1", "data", d.g("info")));
			c.add(obj("type", "2", "data", d.g("img")));
			for (String id : split(d.g("goods"), ",")) {
				R g = find("goods", "id", id);
				if (g != null) c.addAll(objs(Collections.singletonList(g.with("type", "3")), "type,id,name,image=pic,original,price"));
			}
			return obj("result", 0, "activityId", d.g("id"), "title", d.g("title"), "channelId", d.g("shop"), "channel", s == null ? "" : s.g("name"),
					"prompt", d.g("prompt"), "type", s == null ? "" : s.g("type"), "contentList", c);
		});
		JSON.put("gdzx1.0", p -> {
			List<R> l = where("news", "channel", conf.get("gdzx.channel"));
			return paged(l, p, "id,name=title,img=image,url,#type,info", "titleList", objs(by(l, "top", "1"), "id,name=title,img=image,url,#type"));
		});
		JSON.put("1.9", p -> paged(where("news", "shop", p.g("id")), p, "id,#type,title,img=image,url,level,subtitle=info,location"));
		JSON.put("1.0", p -> provinces("1"));
		JSON.put("1.4", p -> provinces("5"));
		JSON.put("1.1", StandInServer::areas);
		JSON.put("1.5", StandInServer::areas);
		JSON.put("1.6", p -> paged(where("shop", "type", "5", "city", p.g("id")), p, EXHIBIT));
		JSON.put("3.6", p -> paged(order(where("shop", "type", "6", "parent", p.g("id")), p), p, EXHIBIT));
		JSON.put("gdzs1.1", p -> {
			R c = city(p.g("city"));
			List<R> l = c == null ? new ArrayList<R>() : where("shop", "type", "5", "city", c.g("id"));
			l = near(order("2".equals(p.g("type")) ? sort(l, "hits", true) : l, p), p.g("coordinate"), p.g("type"));
			return paged(l, p, "id,title=name,img=pic,url,lat,lon,subtitle=level,distance,location", "id", c == null ? "" : c.g("id"));
		});
		JSON.put("1.2", p -> vip(where("shop", "type", "1", "city", p.g("id")), p, p.g("id")));
		JSON.put("sjhy1.1", p -> {
			R c = city(p.g("city"));
			return vip(c == null ? new ArrayList<R>() : where("shop", "type", "1", "city", c.g("id")), p, c == null ? "" : c.g("id"));
		});
		JSON.put("2.1", p -> {
			R c = city(p.g("id"));
			return vip(c == null ? new ArrayList<R>() : where("shop", "type", "2", "city", c.g("id")), p, c == null ? "" : c.g("id"));
		});
		JSON.put("2.0", p -> cityGroups("2"));
		JSON.put("gdzs1.0", p -> cityGroups("5"));
		JSON.put("sjhy1.0", p -> cityGroups("1"));
		JSON.put("2.2", p -> {
			R s = find("shop", "id", p.g("id"));
			return s == null ? obj("result", 1, "msg", "商家不存在") : detail(s, true);
		});
		JSON.put("agent1.0", p -> {
			R c = city(p.g("id"));
			List<R> l = c == null ? new ArrayList<R>() : by(where("shop", "agent", "1", "city", c.g("id")), "type", p.g("type"));
			return paged(l, p, "id,title=name,img=pic,url,subtitle=level,location");
		});
		JSON.put("agent1.1", p -> {
			R s = find("shop", "id", p.g("id"), "agent", "1");
			return s == null ? obj("result", 1, "msg", "代理商不存在") : detail(s, false);
		});
		JSON.put("hy1.0", p -> {
			List<R> l = where("category", "parent", p.g("id"));
			return obj("result", 0, "hasNext", "no", "titleList", objs(by(l, "top", "1"), "id,img=image,name"), "list", objs(l, "id,img=image,name"));
		});
		JSON.put("3.8", p -> {
			List<Object> l = new ArrayList<>();
			for (R pr : table("province")) {
				List<Object> cl = new ArrayList<>();
				for (R c : where("city", "province", pr.g("id"))) {
					List<R> m = where("shop", "type", "2", "city", c.g("id"));
					if (!m.isEmpty()) cl.add(obj("cityName", c.g("name"), "marketList", objs(m, "id,name")));
				}
				if (!cl.isEmpty()) l.add(obj("provinceName", pr.g("name"), "cityList", cl));
			}
			return obj("list", l);
		});
		JSON.put("3.7", p -> {
			if (p.g("name").trim().isEmpty() || p.g("tel").trim().isEmpty()) return fail("请填写名称和手机号");
			if (find("shop", "id", p.g("id")) == null) return fail("所申请的商家不存在");
			insert("apply", "shop", p.g("id"), "name", p.g("name"), "info", p.g("info"), "tel", p.g("tel"), "location", p.g("location"),
					"user", p.g("user"), "date", now());
			return done("申请已提交，我们会尽快与您联系");
		});
		JSON.put("qz1.0", p -> {
			R u = user(p.g("userId"));
			List<R> l = rev(table("post"));
			if ("2".equals(p.g("type"))) {
				List<R> f = new ArrayList<>();
				for (R t : l) if (follows(u, t.g("user"))) f.add(t);
				l = f;
			}
			Map<String, Object> m = posts(page(l, p.g("nowPage"), p.g("count"), 0), u, u);
			m.put("userId", u == null ? "" : u.g("id"));
			return m;
		});
		JSON.put("qz1.1", p -> {
			Page pg = page(where("pcomment", "post", p.g("id")), p.g("nowPage"), p.g("count"), 0);
			List<Object> l = new ArrayList<>();
			for (R c : pg.rows) l.add(obj("name", nick(c.g("user")), "detail", c.g("detail"), "time", c.g("time")));
			return list(pg, l);
		});
		JSON.put("qz1.2", p -> {
			R u = user(p.g("userId")), t = find("post", "id", p.g("id"));
			if (u == null) return fail("请先登录");
			if (t == null) return fail("该动态已删除");
			if ("2".equals(p.g("type"))) {
				insert("post", "user", u.g("id"), "detail", p.g("comment"), "post", t.g("post").isEmpty() ? t.g("detail") : t.g("post"),
						"images", t.g("images"), "date", now());
				return done("转发成功");
			}
			if (p.g("comment").trim().isEmpty()) return fail("评论内容不能为空");
			insert("pcomment", "post", t.g("id"), "user", u.g("id"), "detail", p.g("comment"), "time", now());
			return done("评论成功");
		});
		JSON.put("qz1.3", p -> {
			R o = user(p.g("userId"));
			List<R> l = o == null ? new ArrayList<R>() : rev(where("post", "user", o.g("id")));
			return posts(page(l, p.g("nowPage"), p.g("count"), 0), null, o);
		});
		JSON.put("qz1.4", p -> {
			R me = user(p.g("userId"));
			List<R> l = new ArrayList<>();
			for (R u : table("user")) if (u != me && !follows(me, u.g("id")) && l.size() < num(p.g("count"), 10)) l.add(u);
			return obj("result", 0, "list", friends(l, me));
		});
		JSON.put("qz1.5", p -> {
			R me = user(p.g("userId"));
			List<R> l = new ArrayList<>();
			for (R u : like(table("user"), p.g("search").trim(), "nick", "name")) if (u != me) l.add(u);
			return obj("result", 0, "list", friends(l, me));
		});
		JSON.put("qz1.6", p -> {
			R u = user(p.g("userId"));
			if (u == null) return obj("result", 1, "msg", "用户不存在");
			return obj("result", 0, "name", u.g("nick"), "icon", u.g("icon"), "email", u.g("email"), "location", u.g("location"),
					"tel", u.g("tel"), "remark", u.g("remark"));
		});
		JSON.put("qz1.7", p -> {
			R u = user(p.g("userId"));
			if (u == null) return fail("请先登录");
			if (p.containsKey("name") && p.g("name").trim().isEmpty()) return fail("昵称不能为空");
			for (String k : new String[] {"icon", "email", "location", "tel", "remark"}) if (p.containsKey(k)) u.put(k, p.g(k));
			if (p.containsKey("name")) u.put("nick", p.g("name"));
			return done("资料已保存");
		});
		JSON.put("qz1.8", p -> {
			R u = user(p.g("userId"));
			if (u == null) return fail("请先登录");
			if (p.g("content").trim().isEmpty() && p.g("imgUrl").isEmpty()) return fail("请输入内容");
			insert("post", "user", u.g("id"), "detail", p.g("content"), "post", "", "images", p.g("imgUrl"), "date", now());
			return done("发布成功");
		});
		JSON.put("qz1.9", p -> {
			R m = user(p.g("masterId")), s = user(p.g("salverId"));
			if (m == null || s == null) return fail("用户不存在");
			if (m == s) return fail("不能关注自己");
			R f = find("follow", "master", m.g("id"), "salver", s.g("id"));
			if ("1".equals(p.g("type"))) {
				table("follow").remove(f);
				return done("已取消关注");
			}
			if (f == null) table("follow").add(new R().with("master", m.g("id"), "salver", s.g("id")));
			return done("关注成功");
		});
		JSON.put("qz1.10", p -> {
			R me = user(p.g("userId"));
			boolean fans = "1".equals(p.g("type"));
			List<R> l = new ArrayList<>();
			if (me != null)
				for (R f : where("follow", fans ? "salver" : "master", me.g("id"))) {
					R u = find("user", "id", f.g(fans ? "master" : "salver"));
					if (u != null) l.add(u);
				}
			Page pg = page(l, p.g("nowPage"), p.g("count"), 0);
			return list(pg, friends(pg.rows, me));
		});
		JSON.put("qz1.11", p -> {
			R u = user(p.g("userId")), t = find("post", "id", p.g("id"));
			if (t == null) return fail("该动态已删除");
			if (u == null || !t.g("user").equals(u.g("id"))) return fail("只能删除自己的动态");
			table("post").remove(t);
			table("pcomment").removeAll(where("pcomment", "post", t.g("id")));
			return done("删除成功");
		});
		JSON.put("3.0", p -> {
			if (p.g("thirdId").isEmpty()) return fail("登录失败");
			String key = p.g("type") + ":" + p.g("thirdId");
			R u = find("user", "third", key);
			if (u == null)
				u = insert("user", "name", p.g("thirdId"), "password", "", "nick", p.g("username"), "icon", host + "/img/avatar.png",
						"back", host + "/img/back.png", "email", "", "location", "", "tel", "", "remark", "", "vip", "0", "third", key);
			return obj("result", "yes", "msg", "登录成功", "userId", u.g("id"));
		});
		JSON.put("homeImg1.0", p -> obj("result", 1, "url", conf.get("ad.img"), "adUrl", conf.get("ad.link")));
		JSON.put("gdb9.0", p -> {
			String[] a = conf.get("app.version").split("\\."), b = p.g("version").split("\\.");
			int d = 0;
			for (int i = 0; i < Math.max(a.length, b.length) && d == 0; i++) d = Integer.compare(num(i < a.length ? a[i] : "0", 0), num(i < b.length ? b[i] : "0", 0));
			return obj("result", 0, "message", d > 0 ? "发现新版本" : "已是最新版本", "update", d > 0, "describe", conf.get("app.describe"),
					"url", host + "/download");
		});
	}

	// ---------------------------------------------------------------- HTTP

	static final Pattern LEAF = Pattern.compile("<(\\w+)(?:\\s[^>]*)?(?:/>|>([^<]*)</\\1>)");

	/** The leaf elements of an XML text (first occurrence of each name); lenient about truncation. */
	static R xmlParams(String s) {
		R r = new R();
		Matcher m = LEAF.matcher(s);
		while (m.find())
			if (!r.containsKey(m.group(1)))
				r.put(m.group(1), unesc(m.group(2) == null ? "" : m.group(2)));
		return r;
	}

	static String unesc(String s) {
		Matcher m = Pattern.compile("&#(x?)([0-9a-fA-F]+);").matcher(s);
		StringBuffer b = new StringBuffer();
		while (m.find()) m.appendReplacement(b, Matcher.quoteReplacement(new String(Character.toChars(Integer.parseInt(m.group(2), m.group(1).isEmpty() ? 10 : 16)))));
		return m.appendTail(b).toString().replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
	}

	static List<R> xmlItems(String s, String tag) {
		List<R> out = new ArrayList<>();
		Matcher m = Pattern.compile("<" + tag + ">(.*?)(?=</" + tag + ">|<" + tag + ">|$)", Pattern.DOTALL).matcher(s);
		while (m.find()) out.add(xmlParams(m.group(1)));
		return out;
	}

	static R form(String s) throws IOException {
		R r = new R();
		if (s != null)
			for (String kv : s.split("&")) {
				int i = kv.indexOf('=');
				if (i > 0) r.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
			}
		return r;
	}

	static Object call(Map<String, Mode> modes, R p) throws Exception {
		Mode m = modes.get(p.g("mode"));
		if (m != null) return m.run(p);
		return modes == XML ? res("no", "不支持的请求：" + p.g("mode")) : obj("result", 1, "msg", "不支持的请求：" + p.g("mode"));
	}

	/** The bytes of the multipart part named "file" (or the first part with a file name). */
	static byte[] filePart(String type, byte[] body) {
		int i = type == null ? -1 : type.indexOf("boundary=");
		if (i < 0) return null;
		String s = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : s.split(Pattern.quote("--" + type.substring(i + 9).split(";")[0].replace("\"", "")))) {
			int h = part.indexOf("\r\n\r\n");
			if (h < 0 || !part.substring(0, h).contains("name=\"file\"") && !part.substring(0, h).contains("filename=")) continue;
			String d = part.substring(h + 4);
			return (d.endsWith("\r\n") ? d.substring(0, d.length() - 2) : d).getBytes(StandardCharsets.ISO_8859_1);
		}
		return null;
	}

	static Map<String, Object> upload(String path, R q, byte[] f) {
		if (f == null || f.length == 0) return fail("没有收到文件");
		String name = "up" + (files.size() + 1) + ".img", url = host + "/img/" + name;
		files.put(name, f);
		insert("upload", "name", name, "path", path, "user", q.g("userId"), "type", q.g("type"), "date", now());
		R u = user(q.g("userId"));
		if ("2".equals(q.g("type")) && u != null) u.put("back", url);
		return done(url);
	}

	static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title)
				+ "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
	}

	/** A news page's picture and video link, tapped through the app's showImg and showvideo script bridges. */
	static String media(String img, String video) {
		return "<p><img src=\"" + esc(img) + "\" width=\"100%\" onclick=\"showImg.clickMethod('" + esc(img) + "')\"></p>"
				+ "<p><a href=\"javascript:showvideo.clickMethod('" + esc(video) + "')\">观看视频</a></p>";
	}

	static String payPage(String num) {
		R o = order(num);
		if (o == null) return html("支付宝支付", "<p>订单不存在</p><button onclick='android.payOver(\"false\")'>返回</button>");
		return html("支付宝支付", "<p>订单号：" + esc(o.g("num")) + "</p><p>应付金额：¥" + esc(o.g("total"))
				+ "</p><p>本地测试服务器不收款，订单未支付</p><button onclick='android.payOver(\"false\")'>返回商户</button>");
	}

	/** A solid-colour PNG, its colour chosen by the name. */
	static byte[] png(String name) throws IOException {
		int[] colours = {0x8E7CC3, 0x6FA8DC, 0x93C47D, 0xF6B26B, 0xE06666, 0xC9A66B, 0x76A5AF};
		BufferedImage img = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(colours[Math.abs(name.hashCode() % colours.length)]));
		g.fillRect(0, 0, 120, 90);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/** A tiny MP4 with no tracks: its ftyp box and a movie header of no duration. */
	static byte[] mp4() {
		ByteBuffer b = ByteBuffer.allocate(140);
		b.putInt(24).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(0x200).put("isommp41".getBytes(StandardCharsets.US_ASCII));
		b.putInt(116).put("moov".getBytes(StandardCharsets.US_ASCII)).putInt(108).put("mvhd".getBytes(StandardCharsets.US_ASCII));
		b.putInt(0).putInt(0).putInt(0).putInt(1000).putInt(0).putInt(0x10000).putShort((short) 0x100).position(b.position() + 10);
		for (int m : new int[] {0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000}) b.putInt(m);
		b.position(b.position() + 24);
		return b.putInt(1).array();
	}

	static void handle(HttpExchange ex) throws IOException {
		int code = 200;
		String type = "text/html; charset=utf-8";
		byte[] out;
		try {
			String path = ex.getRequestURI().getPath();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			InputStream in = ex.getRequestBody();
			byte[] b = new byte[8192];
			for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
			byte[] body = buf.toByteArray();
			R q = form(ex.getRequestURI().getRawQuery());
			String text;
			synchronized (db) {
				if (path.equals("/xml") || path.equals("/member") || path.equals("/install")) {
					String s = new String(body, StandardCharsets.UTF_8);
					R p = xmlParams(s);
					p.putAll(q);
					p.put("_body", s);
					// the install address takes only statistics, whose document a null value cuts short
					if (path.equals("/install")) p.putIfAbsent("mode", "count1.0");
					text = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + el("dns", (String) call(XML, p));
					type = "text/xml; charset=utf-8";
				} else if (path.equals("/json")) {
					R p = form(new String(body, StandardCharsets.UTF_8));
					p.putAll(q);
					text = json(call(JSON, p));
					type = "application/json; charset=utf-8";
				} else if (path.startsWith("/upload/")) {
					text = json(upload(path, q, filePart(ex.getRequestHeaders().getFirst("Content-Type"), body)));
					type = "application/json; charset=utf-8";
				} else if (path.equals("/pay/alipay")) {
					text = payPage(q.g("order"));
				} else if (path.equals("/download")) {
					text = html("下载高端宝", "<p>高端宝 Android 客户端 " + esc(conf.get("app.version")) + "</p><p>" + esc(conf.get("app.describe")) + "</p>");
				} else if (path.startsWith("/page/") && path.split("/").length == 4) {
					R r = find(path.split("/")[2], "id", path.split("/")[3]);
					text = r == null ? null : html(r.containsKey("title") ? r.g("title") : r.containsKey("name") ? r.g("name") : "订单 " + r.g("num"),
							"<p>" + esc(r.containsKey("info") ? r.g("info") : "状态：" + r.g("status")) + "</p>"
							+ (path.startsWith("/page/news/") ? media(r.g("pic"), host + "/video/" + r.g("id") + ".mp4") : ""));
				} else if (path.startsWith("/video/")) {
					send(ex, 200, "video/mp4", mp4());
					return;
				} else if (path.startsWith("/img/")) {
					String n = path.substring(5);
					byte[] f = files.get(n);
					type = f != null && f.length > 1 && (f[0] & 0xff) == 0xff ? "image/jpeg" : "image/png";
					send(ex, 200, type, f != null ? f : png(n));
					return;
				} else {
					text = null;
				}
			}
			if (text == null) {
				code = 404;
				text = "not found";
			}
			out = text.getBytes(StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			code = 500;
			out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		send(ex, code, type, out);
	}

	static void send(HttpExchange ex, int code, String type, byte[] out) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, out.length);
		OutputStream o = ex.getResponseBody();
		o.write(out);
		o.close();
	}
}
