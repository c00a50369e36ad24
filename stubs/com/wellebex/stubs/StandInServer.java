/*
 * Stand-in for the company's PHP server, which can't be had here. It answers the app's JSON calls
 * on any path that ends in /index.php/<controller>/<method>, keeps its data in memory, seeded from
 * stubs/seed.json, and computes every answer from that data and from what the app posted.
 * Run alone: mvn test-compile exec:java -Dexec.mainClass=com.wellebex.stubs.StandInServer
 *            -Dexec.classpathScope=test   (port 8080, or the first argument)
 */
package com.wellebex.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StandInServer {

	public static final String SEED = "stubs/seed.json";

	static class User { String uid, uname, pass, company_id, officer_id; }
	static class Party { String party_id, name, level3, mobile, phone_off, address, email; double opening_balance; }
	static class Level3 { String l1name, l2name, name, l3; }
	static class Item { String item_id, description, item_code, category; double srate, prate, min_srate; }
	static class Godown { String godown_id, name; }
	public static class Line { public String item_id, godown_id; public double qty, rate, amount, netamount; }
	static class Stock { String item_id, godown_id; double qty; }
	/** A purchase of the seed, or a sale order the app posted (StockMain and its StockDetail lines). */
	public static class Order { public String vrnoa, vrdate, party_id, officer_id, company_id, uid; public double namount; public List<Line> lines = new ArrayList<>(); }
	/** A cash payment (cpv) or receipt (crv) as CPV_CRV posts it. */
	public static class Voucher { public String dcno, vrdate, etype, description, party_id, invoice, party_id2; public double credit, debit; }
	/** Customer, item and warehouse records as Add_CustomerE, Add_ItemE and GodownE post them. */
	static class NewCustomer { String name, mobile, address, phone_off, email; Integer level3; }
	static class NewItem { String description, item_code, category; Double srate, cost_price; }
	static class NewGodown { String name; }

	public static class Data {
		List<User> users; List<Party> parties; List<Level3> level3; List<Item> items; List<Godown> godowns;
		List<Stock> opening_stock; List<Order> purchases;
		public List<Order> orders = new ArrayList<>();
		public List<Voucher> vouchers = new ArrayList<>();
	}

	private static final Gson GSON = new Gson();
	public final Data data;
	/** Calls refused with an error status, as a server that rejects them would; tests fill it. */
	public final Set<String> refused = new HashSet<>();
	private final HttpServer server;

	public StandInServer(int port) throws IOException {
		try (Reader in = Files.newBufferedReader(Paths.get(SEED), StandardCharsets.UTF_8)) {
			data = GSON.fromJson(in, Data.class);
		}
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", this::handle);
	}

	public static StandInServer start(int port) throws IOException {
		StandInServer s = new StandInServer(port);
		s.server.start();
		return s;
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		start(port);
		System.out.println("Stand-in server on http://localhost:" + port + "/pk/index.php/...");
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		int at = path.indexOf("/index.php/");
		String call = at < 0 ? "" : path.substring(at + "/index.php/".length());
		Object answer;
		int status = 200;
		try {
			JsonObject body = new JsonObject();
			if ("POST".equals(ex.getRequestMethod())) {
				JsonObject posted = GSON.fromJson(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
				if (posted != null) body = posted;
			}
			answer = answer(call, body);
			if (answer == null) {
				status = 404;
				answer = map("error", "unknown call " + call);
			}
		} catch (RuntimeException e) {
			status = 400;
			answer = map("error", String.valueOf(e));
		}
		byte[] out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json");
		ex.sendResponseHeaders(status, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	public synchronized Object answer(String call, JsonObject in) {
		if (refused.contains(call)) throw new IllegalStateException("refused " + call);
		switch (call) {
		case "welcome/has_matchMobile": return login(str(in, "uname"), str(in, "pass"));
		case "report/getDashboardMobile": return dashboard();
		case "report/getAllMobileDate": return map("items", items(), "godowns", godowns(), "parties", parties());
		case "sale/saveOrderMobile": return saveOrder(str(in, "orderMainData"), str(in, "orderDetailData"), "true".equals(str(in, "update")));
		case "sale/saveOrdersMultipleMobile": return saveOrders(str(in, "orderMainData"), str(in, "orderDetailData"));
		case "party/fetchPreportData": return parties();
		case "godown/getAllGodowns": return godowns();
		case "party/fetchPreportDataMobile": return map("parties", parties(), "level3", data.level3);
		case "item/fetchAllMobile": return items();
		case "party/saveMobile": return saveCustomers(str(in, "data"));
		case "item/saveMobile": return saveItem(str(in, "data"));
		case "godown/saveMobile": return saveGodown(str(in, "data"));
		case "cpv_crv/saveMobile": return saveVouchers(str(in, "data"));
		case "report/getAccRecPayMobile": return accRecPay(str(in, "type"));
		case "report/getAccLedgerMobile": return ledger(str(in, "party_id"));
		case "report/getStockReportMobile": return stockReport();
		case "sale/fetchOrdersMobile": return orderLines();
		case "sale/fetchSaleOrdersMobile": return orderHeads(data.orders);
		case "purchase/fetchPurchaseOrdersMobile": return orderHeads(data.purchases);
		default: return null;
		}
	}

	// ---- calls ----

	Object login(String uname, String pass) {
		for (User u : data.users) {
			if (u.uname.equals(uname) && u.pass.equals(pass)) {
				return map("id_message", map("company_id", u.company_id, "uid", u.uid, "officer_id", u.officer_id));
			}
		}
		return map("error", "Invalid username or password");
	}

	Object dashboard() {
		double sale = 0, purchase = 0, receipts = 0, payments = 0, receivables = 0, payables = 0;
		double delivered = 0, pending = 0;
		int deliveredCount = 0, pendingCount = 0;
		for (Order o : data.orders) {
			sale += o.namount;
			if (isDelivered(o)) { delivered += o.namount; deliveredCount++; }
			else { pending += o.namount; pendingCount++; }
		}
		for (Order p : data.purchases) purchase += p.namount;
		for (Voucher v : data.vouchers) {
			if ("crv".equals(v.etype)) receipts += v.credit;
			if ("cpv".equals(v.etype)) payments += v.debit;
		}
		for (Party p : data.parties) {
			double b = balance(p);
			if (b > 0) receivables += b;
			if (b < 0) payables += b;
		}
		Map<String, Object> d = map("NetSale", fmt(sale), "NetSalePayment", fmt(receipts), "NetSaleDeposit", fmt(sale - receipts),
				"NetPurchase", fmt(purchase), "NetPurchasePayment", fmt(payments), "NetPurchaseDeposit", fmt(purchase - payments),
				"NetPayables", fmt(payables), "NetReceivables", fmt(receivables), "NetCashInHand", fmt(receipts - payments),
				"NetCashInBank", fmt(0), "NetChequesInHand", fmt(0));
		d.put("NetOrders", map("ORDERS_COUNT", String.valueOf(data.orders.size()), "NET_ORDERS", fmt(sale)));
		d.put("NetDeliveredOrders", map("ORDERS_DELIVERED_COUNT", String.valueOf(deliveredCount), "NET_ORDERS_DELIVERED", fmt(delivered)));
		d.put("NetPendingOrders", map("ORDERS_PENDING_COUNT", String.valueOf(pendingCount), "NET_ORDERS_PENDING", fmt(pending)));
		return d;
	}

	Object saveOrder(String mainJson, String detailJson, boolean update) {
		Order o = GSON.fromJson(mainJson, Order.class);
		o.lines = GSON.fromJson(detailJson, new TypeToken<List<Line>>() {}.getType());
		if (update) {
			for (int i = 0; i < data.orders.size(); i++) {
				if (data.orders.get(i).vrnoa.equals(o.vrnoa)) {
					data.orders.set(i, o);
					return map("vrnoa", o.vrnoa);
				}
			}
		}
		return map("vrnoa", addOrder(o));
	}

	Object saveOrders(String mainsJson, String detailsJson) {
		List<List<Order>> mains = GSON.fromJson(mainsJson, new TypeToken<List<List<Order>>>() {}.getType());
		List<List<Line>> details = GSON.fromJson(detailsJson, new TypeToken<List<List<Line>>>() {}.getType());
		List<String> saved = new ArrayList<>();
		for (int i = 0; i < mains.size(); i++) {
			Order o = mains.get(i).get(0);
			o.lines = details.get(i);
			saved.add(addOrder(o));
		}
		return map("vrnoa", saved);
	}

	Object saveCustomers(String json) {
		List<NewCustomer> list = GSON.fromJson(json, new TypeToken<List<NewCustomer>>() {}.getType());
		List<String> ids = new ArrayList<>();
		for (NewCustomer c : list) {
			Party p = new Party();
			p.party_id = nextId(data.parties, q -> q.party_id);
			p.name = c.name; p.mobile = c.mobile; p.address = c.address; p.phone_off = c.phone_off; p.email = c.email;
			p.level3 = String.valueOf(c.level3);
			data.parties.add(p);
			ids.add(p.party_id);
		}
		return map("party_id", ids);
	}

	Object saveItem(String json) {
		NewItem n = GSON.fromJson(json, NewItem.class);
		Item i = new Item();
		i.item_id = nextId(data.items, x -> x.item_id);
		i.description = n.description; i.item_code = n.item_code; i.category = n.category;
		i.srate = n.srate == null ? 0 : n.srate;
		i.prate = n.cost_price == null ? 0 : n.cost_price;
		i.min_srate = i.srate;
		data.items.add(i);
		return map("item_id", i.item_id);
	}

	Object saveGodown(String json) {
		Godown g = new Godown();
		g.godown_id = nextId(data.godowns, x -> x.godown_id);
		g.name = GSON.fromJson(json, NewGodown.class).name;
		data.godowns.add(g);
		return map("godown_id", g.godown_id);
	}

	Object saveVouchers(String json) {
		List<Voucher> list = GSON.fromJson(json, new TypeToken<List<Voucher>>() {}.getType());
		String dcno = String.valueOf(data.vouchers.size() + 1);
		for (Voucher v : list) {
			v.dcno = dcno;
			data.vouchers.add(v);
		}
		return map("dcno", dcno);
	}

	Object accRecPay(String type) {
		List<Object> rows = new ArrayList<>();
		for (Party p : data.parties) {
			double b = balance(p);
			if ("payable".equals(type) ? b < 0 : b > 0) {
				rows.add(map("PARTY_ID", p.party_id, "BALANCE", fmt(b), "ACCOUNT_NAME", p.name, "MOBILE", p.mobile,
						"PHONE_OFF", p.phone_off, "ADDRESS", p.address, "EMAIL", p.email));
			}
		}
		return rows;
	}

	/** The party's opening balance and its lines, oldest first, each with the running balance. */
	Object ledger(String partyId) {
		Party party = party(partyId);
		List<Object[]> entries = new ArrayList<>(); // date, vrno, particulars, debit, credit
		for (Order o : data.orders)
			if (o.party_id.equals(partyId)) entries.add(new Object[] { o.vrdate, o.vrnoa, "Sale Order", o.namount, 0.0 });
		for (Order p : data.purchases)
			if (p.party_id.equals(partyId)) entries.add(new Object[] { p.vrdate, p.vrnoa, "Purchase", 0.0, p.namount });
		for (Voucher v : data.vouchers)
			if (v.party_id.equals(partyId))
				entries.add(new Object[] { v.vrdate, v.dcno, "cpv".equals(v.etype) ? "Cash Payment" : "Cash Receipt", v.debit, v.credit });
		entries.sort(Comparator.comparing(e -> ((String) e[0]).substring(0, Math.min(10, ((String) e[0]).length()))));
		double running = party.opening_balance;
		List<Object> lines = new ArrayList<>();
		for (Object[] e : entries) {
			running += (Double) e[3] - (Double) e[4];
			lines.add(map("vrDate", e[0], "vrno", e[1], "particulars", e[2], "debit", fmt((Double) e[3]),
					"credit", fmt((Double) e[4]), "balance", fmt(running)));
		}
		return map("opening_balance", fmt(party.opening_balance), "ledger", lines);
	}

	Object stockReport() {
		List<Object> rows = new ArrayList<>();
		Map<String, Double> stock = stock();
		for (Item i : data.items) {
			for (Godown g : data.godowns) {
				Double qty = stock.get(i.item_id + "@" + g.godown_id);
				if (qty != null) {
					rows.add(map("item_id", i.item_id, "QTY", fmt(qty), "DESCRIPTION", i.description, "godown", g.name));
				}
			}
		}
		return rows;
	}

	Object orderLines() {
		List<Object> rows = new ArrayList<>();
		for (Order o : data.orders) {
			String[] when = (o.vrdate + " ").split(" ", 2);
			for (Line l : o.lines) {
				rows.add(map("CUSTOMER", party(o.party_id).name, "VRNOA", o.vrnoa, "NETAMOUNT", fmt(o.namount),
						"ITEM", item(l.item_id).description, "QTY", fmt(l.qty), "INETAMOUNT", fmt(l.netamount),
						"DATE", when[0], "TIME", when[1].trim(), "item_id", l.item_id, "sale_rate", fmt(l.rate), "party_id", o.party_id));
			}
		}
		return rows;
	}

	Object orderHeads(List<Order> orders) {
		List<Object> rows = new ArrayList<>();
		for (Order o : orders) {
			rows.add(map("party_id", o.party_id, "namount", fmt(o.namount), "name", party(o.party_id).name, "vrdate", o.vrdate, "vrnoa", o.vrnoa));
		}
		return rows;
	}

	List<Object> parties() {
		List<Object> rows = new ArrayList<>();
		for (Party p : data.parties) rows.add(map("PARTY_ID", p.party_id, "NAME", p.name));
		return rows;
	}

	List<Object> godowns() {
		List<Object> rows = new ArrayList<>();
		for (Godown g : data.godowns) rows.add(map("godown_id", g.godown_id, "name", g.name));
		return rows;
	}

	List<Object> items() {
		List<Object> rows = new ArrayList<>();
		Map<String, Double> stock = stock();
		for (Item i : data.items) {
			double qty = 0;
			for (Godown g : data.godowns) qty += stock.getOrDefault(i.item_id + "@" + g.godown_id, 0.0);
			rows.add(map("ITEM_ID", i.item_id, "DESCRIPTION", i.description, "ITEM_CODE", i.item_code, "CATEGORY", i.category,
					"SRATE", fmt(i.srate), "PRATE", fmt(i.prate), "MinSRate", fmt(i.min_srate), "avqty", fmt(qty)));
		}
		return rows;
	}

	// ---- the model's rules ----

	/** An order whose lines carry negative quantities went out of stock (SaleItems); others are pending. */
	static boolean isDelivered(Order o) {
		for (Line l : o.lines) if (l.qty < 0) return true;
		return false;
	}

	/** Opening balance, plus sale orders, less purchases, plus payments to it, less receipts from it. */
	double balance(Party p) {
		double b = p.opening_balance;
		for (Order o : data.orders) if (o.party_id.equals(p.party_id)) b += o.namount;
		for (Order o : data.purchases) if (o.party_id.equals(p.party_id)) b -= o.namount;
		for (Voucher v : data.vouchers) if (v.party_id.equals(p.party_id)) b += v.debit - v.credit;
		return b;
	}

	/**
	 * Stock of each item at each godown it was ever held in, keyed item_id@godown_id: opening
	 * stock, plus purchase lines, less delivered quantities (which come negative).
	 */
	Map<String, Double> stock() {
		Map<String, Double> q = new LinkedHashMap<>();
		for (Stock s : data.opening_stock) q.merge(s.item_id + "@" + s.godown_id, s.qty, Double::sum);
		for (Order p : data.purchases) for (Line l : p.lines) q.merge(l.item_id + "@" + l.godown_id, l.qty, Double::sum);
		for (Order o : data.orders)
			if (isDelivered(o)) for (Line l : o.lines) q.merge(l.item_id + "@" + l.godown_id, l.qty, Double::sum);
		return q;
	}

	// ---- helpers ----

	String addOrder(Order o) {
		o.vrnoa = nextId(data.orders, x -> x.vrnoa);
		data.orders.add(o);
		return o.vrnoa;
	}

	Party party(String id) {
		for (Party p : data.parties) if (p.party_id.equals(id)) return p;
		throw new IllegalArgumentException("no party " + id);
	}

	Item item(String id) {
		for (Item i : data.items) if (i.item_id.equals(id)) return i;
		throw new IllegalArgumentException("no item " + id);
	}

	interface Id<T> { String of(T t); }

	static <T> String nextId(List<T> list, Id<T> id) {
		int max = 0;
		for (T t : list) max = Math.max(max, Integer.parseInt(id.of(t)));
		return String.valueOf(max + 1);
	}

	static String str(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}

	static String fmt(double d) {
		if (d == 0) return "0";
		return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
	}

	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}
}
