/*
 * Stand-in for the IPE backend API: a small HTTP server answering the endpoints of
 * Helper/ActionUrl that the app calls (Volley, com.androidnetworking, HttpURLConnection), with the
 * request and response shapes the app writes and reads. Master data comes from a seed file
 * (stubs/server/seed.json); uploads are kept and show in later answers (last shift, stock,
 * stock-taking status, Saldomu outstanding amounts); OTPs are generated, kept and checked.
 * Everything lives in memory and is gone when the server stops.
 *
 * Run: java -cp <jackson-core-asl-1.9.13.jar>:<jackson-mapper-asl-1.9.13.jar> \
 *          stubs/server/java/backend/BackendServer.java [port=8080] [seed=stubs/server/seed.json]
 * and start the app/tests with -Dipe.api=http://127.0.0.1:<port>.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.codehaus.jackson.map.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class BackendServer {
    private static final ObjectMapper JSON = new ObjectMapper();
    /** Tables whose rows carry a revision, so /SyncDownload/GetSyncLog sends each device only what changed. */
    private static final String[] SYNCED = {"item", "stock", "emp0", "emp1", "pricelist", "adjustment0", "adjustment1"};

    private static BackendServer shared;

    private final HttpServer http;
    private final ExecutorService pool;
    private final String seedPath;
    private final Map<String, Object> db = new LinkedHashMap<>();
    private final Map<String, List<Map<String, Object>>> received = new LinkedHashMap<>();
    private final Map<String, Integer> delivered = new HashMap<>();
    private final Map<String, Map<String, Object>> otps = new HashMap<>();
    private final Map<String, Double> paid = new HashMap<>();
    private final Set<String> appliedAdjustments = new HashSet<>();
    private final Random random = new Random();
    private int rev = 1;

    private BackendServer(int port, String seedPath) throws IOException {
        this.seedPath = seedPath;
        reset();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server on 127.0.0.1 (port 0 = a free port) with the seed named by -Dipe.seed, else stubs/server/seed.json. */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port, System.getProperty("ipe.seed", "stubs/server/seed.json"));
    }

    /**
     * For tests: one server per class loader (ActionUrl reads -Dipe.api once, when it is loaded),
     * started on a free port by the first call, which sets -Dipe.api; every later call puts its
     * data back to the seed.
     */
    public static synchronized BackendServer shared() throws IOException {
        if (shared == null) {
            shared = start(0);
            System.setProperty("ipe.api", shared.baseUrl());
        } else {
            shared.reset();
        }
        return shared;
    }

    /** Back to the seed: master data reloaded, everything received, issued or booked forgotten. */
    @SuppressWarnings("unchecked")
    public synchronized void reset() throws IOException {
        db.clear();
        db.putAll(JSON.readValue(new File(seedPath), LinkedHashMap.class));
        received.clear();
        delivered.clear();
        otps.clear();
        paid.clear();
        appliedAdjustments.clear();
        rev = 1;
        for (String table : SYNCED) {
            for (Map<String, Object> row : rows(table)) row.put("_rev", rev);
        }
    }

    public static void main(String[] args) throws IOException {
        if (args.length > 1) System.setProperty("ipe.seed", args[1]);
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("IPE backend stand-in at " + server.baseUrl() + " (seed " + System.getProperty("ipe.seed", "stubs/server/seed.json") + ")");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** What the app has sent so far under one key of its requests (e.g. "log", "shiftModel", "location"). */
    public synchronized List<Map<String, Object>> received(String key) {
        return new ArrayList<>(list(received, key));
    }

    /**
     * The OTP the server has "sent" (printed) for a site: ref is the TO number of a goods-receipt
     * draft, "OTP1" (made now if none is valid) or "OTP2" (the last one issued). Null when none.
     */
    public synchronized String otp(String siteCode, String ref) {
        Map<String, Object> o = "OTP1".equals(ref) ? otp1(siteCode) : otps.get(siteCode + "|" + ref);
        return o == null ? null : str(o.get("code"));
    }

    // ---------------------------------------------------------------- HTTP

    @SuppressWarnings("unchecked")
    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        Object answer;
        try {
            Map<String, Object> body = new LinkedHashMap<>();
            byte[] in = ex.getRequestBody().readAllBytes();
            if (in.length > 0) body = JSON.readValue(in, LinkedHashMap.class);
            String[] p = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/");
            synchronized (this) {
                answer = route(ex.getRequestMethod(), p, body);
            }
            if (answer == null) {
                code = 404;
                answer = map("error_message", "Not found: " + ex.getRequestURI().getPath());
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            answer = map("error_message", String.valueOf(e));
        }
        byte[] out = JSON.writeValueAsBytes(answer);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Object route(String method, String[] p, Map<String, Object> b) throws Exception {
        String a0 = p[0].toLowerCase(), a1 = p.length > 1 ? p[1].toLowerCase() : "";
        String arg = p.length > 2 ? p[2] : "";
        boolean post = method.equals("POST");
        switch (a0 + "/" + (a0.equals("pricelist") || (a0.equals("stock") && !post) ? "" : a1)) {
            case "routes/": return map("status", "OK");
            case "site/getsite": return map("site", sitesOf(arg));
            case "site/getallsite": {
                List<Map<String, Object>> sites = sitesOf(arg);
                return map("error_message", sites.isEmpty() ? "Device ID tidak terdaftar" : "success",
                        "DataCount", String.valueOf(sites.size()), "site", sites);
            }
            case "site/senddeviceid": return sendDeviceId(b);
            case "employee/getempno": return employees(arg);
            case "transtype/gettranstype": return map("trans", out(rows("trans")));
            case "genvariable/getvar": return map("var", out(rows("var")));
            case "srcdoc/getsrcdoc": return map("srcDoc0", out(rows("srcDoc0")), "srcDoc1", out(where("srcDoc1", "SITE_CODE", arg)));
            case "shift/getlastshift": return lastShift(arg);
            case "shift/sendcountershift": return printCounter(b);
            case "shift/uploadshift": return uploadShift(b);
            case "shift/checkexistsshift": return checkExistsShift(str(b.get("siteCode")), str(b.get("shiftNo")));
            case "pricelist/": return map("pricelist", out(where("pricelist", "SITE_CODE", p[1])));
            case "stock/": return map("stock", out(where("stock", "SITE_CODE", p[1])));
            case "stock/checkstocktaking": return map("results", pendingStockTaking(str(b.get("site_code"))));
            case "tarif/getvat": return map("tarif", out(rows("tarif")));
            case "transferorder/getto": return transferOrders(arg);
            case "tools/getpackage": return map("toolsPackage", out(rows("toolsPackage")));
            case "tools/getlocation": return map("toolsLocation", out(rows("toolsLocation")));
            case "rackcategory/getrack": return map("rack0", out(rows("rack0")), "rack1", out(rows("rack1")));
            case "voucher/getcampaign": return campaigns(arg);
            case "voucher/getvoucher": return voucherStatus(arg, p.length > 3 ? p[3] : "");
            case "voucher/getcountvoucher": return voucherCount(arg, p.length > 5 ? p[5] : "", (int) num(p.length > 4 ? p[4] : "0"));
            case "item/getitem": return map("item", out(rows("item")));
            case "syncdownload/getsynclog": return syncLog(arg, p.length > 3 ? p[3] : "");
            case "log/": return uploadLog(b);
            case "location/sendlocation": return sendLocation(b);
            case "penerimaan/grpodraft": return grpoDraft(b);
            case "penerimaan/verifyotp": return verifyGrOtp(str(b.get("siteCode")), str(b.get("refDocNo")), str(b.get("otp")));
            case "saldomu/verifyotp1": return verifyOtp1(str(b.get("member_code")));
            case "saldomu/checkoutstanding": return checkOutstanding(str(b.get("member_code")));
            case "saldomu/getoutstandingqr": return outstandingQr(b);
            case "saldomu/getotp2": return getOtp2(str(b.get("member_code")));
            case "saldomu/updateotp2": return updateOtp2(b);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- master data

    private List<Map<String, Object>> sitesOf(String deviceId) {
        return out(where("site", "DEVICE_ID", deviceId));
    }

    private Map<String, Object> site(String siteCode) {
        List<Map<String, Object>> s = where("site", "SITE_CODE", siteCode);
        return s.isEmpty() ? null : s.get(0);
    }

    /** /Employee/GetEmpNo/{x}: x is a site code (its employees) or an employee number (that one). */
    private Object employees(String x) throws Exception {
        List<Map<String, Object>> emp1 = where("emp1", site(x) != null ? "SITE_CODE" : "EMP_NO", x);
        return map("emp0", employeesOf(emp1, 0, false), "emp1", out(emp1));
    }

    /** The emp0 rows of the employees named in emp1, with the password encrypted as AESEncryption reads it. */
    private List<Map<String, Object>> employeesOf(List<Map<String, Object>> emp1, int sinceRev, boolean bothKeySets) throws Exception {
        Set<String> nos = new HashSet<>();
        for (Map<String, Object> e : emp1) nos.add(str(e.get("EMP_NO")));
        List<Map<String, Object>> res = new ArrayList<>();
        for (Map<String, Object> e : rows("emp0")) {
            if (!nos.contains(str(e.get("EMP_NO"))) || (int) e.get("_rev") <= sinceRev) continue;
            Map<String, Object> o = out(e);
            o.put("PASSWORD", encrypt(str(e.get("PASSWORD"))));
            if (bothKeySets) {
                // /SyncDownload/GetSyncLog is read with these names by SynchronousDownload and with
                // the EMP_ ones by IPEDownloadDataBySyncDate
                o.put("EMPLOYEE_NO", e.get("EMP_NO"));
                o.put("EMPLOYEE_NAME", e.get("EMP_NAME"));
                for (int i = 1; i <= 3; i++) o.put("HOME_ADDRESS" + i, e.get("EMP_ADDRESS" + i));
            }
            res.add(o);
        }
        return res;
    }

    /** Same cipher and key as Helper/AESEncryption (AES/ECB/PKCS5, Base64). */
    private static String encrypt(String plain) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("AES_KEY_16_BYTES".getBytes("UTF-8"), "AES"));
        return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes("UTF-8")));
    }

    /** Open transfer orders (status 10) the site receives or sends back. */
    private Object transferOrders(String siteCode) {
        List<Map<String, Object>> to0 = new ArrayList<>();
        Set<String> docs = new HashSet<>();
        for (Map<String, Object> t : rows("tTransferOrder0")) {
            if ("10".equals(t.get("HO_TO_STATUS"))
                    && (siteCode.equals(t.get("DESTINATION_SITE_CODE")) || siteCode.equals(t.get("ORIGIN_SITE_CODE")))) {
                to0.add(out(t));
                docs.add(str(t.get("HO_TO_DOC_NO")));
            }
        }
        List<Map<String, Object>> to1 = new ArrayList<>();
        for (Map<String, Object> t : rows("tTransferOrder1")) {
            if (docs.contains(str(t.get("HO_TO_DOC_NO")))) to1.add(out(t));
        }
        return map("tTransferOrder0", to0, "tTransferOrder1", to1);
    }

    /** Campaigns of the site's region (a CAMPAIGN_REGION that starts the site code), with their terms and voucher values. */
    private Object campaigns(String siteCode) {
        Set<String> ids = new HashSet<>();
        for (Map<String, Object> r : rows("terms_condition1")) {
            if (siteCode.startsWith(str(r.get("CAMPAIGN_REGION")))) ids.add(str(r.get("CAMPAIGN_ID")));
        }
        List<Map<String, Object>> vouchers = in("campaign_voucher", "CAMPAIGN_ID", ids);
        Set<String> values = new HashSet<>();
        for (Map<String, Object> v : vouchers) values.add(str(v.get("VOUCHER_VALUE_CODE")));
        return map("terms_condition0", in("terms_condition0", "CAMPAIGN_ID", ids),
                "terms_condition1", in("terms_condition1", "CAMPAIGN_ID", ids),
                "terms_condition2", in("terms_condition2", "CAMPAIGN_ID", ids),
                "campaign", in("campaign", "CAMPAIGN_ID", ids),
                "campaign_voucher", vouchers,
                "voucher_value", in("voucher_value", "VALUE_CODE", values));
    }

    /**
     * The voucher's campaign line (terms row and number range) as RedeemActivity reads the code:
     * campaign id (4) + serial + 2 check digits + TC code (1) + value code (1). Null when none fits.
     */
    private Map<String, Object> voucherTerms(String code) {
        if (code.length() < 9 || !code.substring(4, code.length() - 4).matches("\\d+")) return null;
        String campaign = code.substring(0, 4), tc = code.substring(code.length() - 2, code.length() - 1);
        long serial = Long.parseLong(code.substring(4, code.length() - 4));
        for (Map<String, Object> v : where("campaign_voucher", "CAMPAIGN_ID", campaign)) {
            if (tc.equals(v.get("TC_CODE")) && code.endsWith(str(v.get("VOUCHER_VALUE_CODE")))
                    && serial >= num(v.get("VOUCHER_BEGINNING_NO")) && serial <= num(v.get("VOUCHER_MAX_NO"))) {
                for (Map<String, Object> t : where("terms_condition0", "CAMPAIGN_ID", campaign)) if (tc.equals(t.get("TC_CODE"))) return t;
            }
        }
        return null;
    }

    /** A voucher is good once: refused when it is not a campaign voucher of the site or a redemption already used it. */
    private Object voucherStatus(String code, String siteCode) {
        Map<String, Object> terms = voucherTerms(code);
        boolean ofSite = false;
        for (Map<String, Object> r : rows("terms_condition1")) {
            ofSite |= terms != null && r.get("CAMPAIGN_ID").equals(terms.get("CAMPAIGN_ID")) && siteCode.startsWith(str(r.get("CAMPAIGN_REGION")));
        }
        if (!ofSite) return map("error_message", "Voucher " + code + " tidak berlaku di SPBU " + siteCode);
        for (Map<String, Object> r : list(received, "voucherRedeem1")) {
            if (code.equals(r.get("VOUCHER_NUMBER"))) return map("error_message", "Voucher sudah dipakai di SPBU " + r.get("REDEEMED_SITECODE"));
        }
        return map("error_message", "");
    }

    /** count vouchers in one redemption: at most the campaign's redeem limit (fuel for type bbm). */
    private Object voucherCount(String code, String type, int count) {
        Map<String, Object> terms = voucherTerms(code);
        if (terms == null) return map("error_message", "Voucher " + code + " tidak terdaftar");
        int limit = (int) num(terms.get(type.equals("bbm") ? "FUEL_REDEEM_LIMIT_QUANTITY" : "NON_FUEL_REDEEM_LIMIT_QUANTITY"));
        return map("error_message", count > limit ? "Maksimal " + limit + " voucher dalam satu transaksi" : "");
    }

    /** What changed for the site since this device's last call (everything on its first call). */
    private Object syncLog(String siteCode, String deviceId) throws Exception {
        String key = siteCode + "|" + deviceId;
        int since = delivered.getOrDefault(key, 0);
        List<Map<String, Object>> emp1 = new ArrayList<>(), emp1Changed = new ArrayList<>();
        for (Map<String, Object> e : rows("emp1")) {
            if (!siteCode.equals(e.get("SITE_CODE"))) continue;
            emp1.add(e);
            if ((int) e.get("_rev") > since) emp1Changed.add(out(e));
        }
        Map<String, Object> res = map("item", changed(rows("item"), since),
                "stock", changed(where("stock", "SITE_CODE", siteCode), since),
                "emp0", employeesOf(emp1, since, true),
                "emp1", emp1Changed,
                "pricelist", changed(where("pricelist", "SITE_CODE", siteCode), since),
                "adjustment0", changed(where("adjustment0", "SITE_CODE", siteCode), since),
                "adjustment1", changed(where("adjustment1", "SITE_CODE", siteCode), since));
        delivered.put(key, rev);
        return res;
    }

    private List<Map<String, Object>> changed(List<Map<String, Object>> rs, int since) {
        List<Map<String, Object>> res = new ArrayList<>();
        for (Map<String, Object> r : rs) if ((int) r.get("_rev") > since) res.add(out(r));
        return res;
    }

    // ---------------------------------------------------------------- shifts

    /** The site's latest shift (the one opened last) with its photos. */
    private Object lastShift(String siteCode) {
        String last = null, lastTime = "";
        for (Map<String, Object> s : where("shift", "SITE_CODE", siteCode)) {
            if (str(s.get("TIMESTAMP")).compareTo(lastTime) > 0 && "SHIFT_IN".equals(s.get("SHIFT_TRANS_TYPE"))) {
                lastTime = str(s.get("TIMESTAMP"));
                last = str(s.get("SHIFT_NO"));
            }
        }
        List<Map<String, Object>> shifts = new ArrayList<>(), photos = new ArrayList<>();
        for (Map<String, Object> s : where("shift", "SITE_CODE", siteCode)) if (s.get("SHIFT_NO").equals(last)) shifts.add(s);
        for (Map<String, Object> s : where("shift_photo", "SITE_CODE", siteCode)) if (s.get("SHIFT_NO").equals(last)) photos.add(s);
        return map("shift", out(shifts), "shift_photo", out(photos));
    }

    /**
     * Uploads are refused while the device's last shift is older than the latest one the server
     * knows for the site (or the device has none): it has missed the master-data download.
     */
    private Object checkExistsShift(String siteCode, String shiftNo) {
        String latest = "";
        for (Map<String, Object> s : where("shift", "SITE_CODE", siteCode)) {
            if (shiftSeq(str(s.get("SHIFT_NO"))) > shiftSeq(latest)) latest = str(s.get("SHIFT_NO"));
        }
        if (!latest.isEmpty() && shiftSeq(shiftNo) < shiftSeq(latest)) {
            return map("error_message", "Shift terakhir di server (" + latest + ") lebih baru dari shift di tablet ("
                    + shiftNo + "). Lakukan Download Master Data terlebih dahulu.");
        }
        return map("error_message", "");
    }

    private static long shiftSeq(String shiftNo) {
        String digits = shiftNo.replaceAll("^.*?(\\d+)$", "$1");
        return digits.matches("\\d+") ? Long.parseLong(digits) : -1;
    }

    private Object uploadShift(Map<String, Object> b) {
        keep(b);
        if (list(b, "shiftModel").isEmpty()) return map("error_message", "Data shift kosong");
        saveShifts(list(b, "shiftModel"), list(b, "shiftPhoto"));
        return map("error_message", "");
    }

    /** Keeps uploaded shift rows (FANUploadSite.uploadShift / getAllDataLog shiftArr) in the shape getlastshift sends. */
    private void saveShifts(List<Map<String, Object>> shifts, List<Map<String, Object>> photos) {
        for (Map<String, Object> r : shifts) {
            upsert("shift", map("SITE_CODE", r.get("SITE_CODE"), "SHIFT_NO", r.get("SHIFT_NO"),
                    "SHIFT_TRANS_TYPE", r.get("SHIFT_TRANS_TYPE"), "SHIFT_STATUS", str(r.get("SHIFT_STATUS")),
                    "EMPLOYEE_NO", str(r.get("EMP_NO")), "RECEIVER_EMPLOYEE_NO", str(r.get("RECEIVER_EMP_NO")),
                    "TIMESTAMP", iso(r.get("TIMESTAMP")),
                    "SUM_SALESFUEL", num(r.get("SUM_SALESFUEL")), "SUM_SALESNONFUEL", num(r.get("SUM_SALESNONFUEL")),
                    "SUM_BIAYA_OPERASIONAL", num(r.get("SUM_BIAYA_OPERASIONAL")), "SUM_RETURNFUEL", num(r.get("SUM_RETURNFUEL")),
                    "SUM_RETURNNONFUEL", num(r.get("SUM_RETURNNONFUEL")), "SUM_CASHKEMBALIAN", (int) num(r.get("SUM_CASHKEMBALIAN")),
                    "SUM_CASHFUEL", num(r.get("SUM_CASHFUEL")), "SUM_CASHNONFUEL", num(r.get("SUM_CASHNONFUEL")),
                    "SUM_VOUCHERFUEL", (int) num(r.get("SUM_VOUCHERFUEL")), "SUM_VOUCHERNONFUEL", (int) num(r.get("SUM_VOUCHERNONFUEL")),
                    "BBM_REASON", str(r.get("BBM_REASON")), "PART_REASON", str(r.get("PART_REASON")),
                    "PRINT_COUNTER", (int) num(r.get("COUNTER")),
                    "LONGITUDE", num(r.get("LONGITUDE")), "LATITUDE", num(r.get("LATITUDE")),
                    "CREATION_USER_ID", str(r.get("CREATION_USER_ID")), "CREATION_DATETIME", iso(r.get("CREATION_DATETIME"))),
                    "SITE_CODE", "SHIFT_NO", "SHIFT_TRANS_TYPE");
        }
        for (Map<String, Object> r : photos) {
            upsert("shift_photo", map("SITE_CODE", r.get("SITE_CODE"), "SHIFT_NO", r.get("SHIFT_NO"),
                    "SHIFT_TRANS_TYPE", r.get("SHIFT_TRANS_TYPE"), "PHOTO_TYPE", str(r.get("PHOTO_TYPE")),
                    "SEQUENCE", (int) num(r.get("SEQUENCE")), "PHOTO", str(r.get("SITE_PHOTO")).trim(),
                    "VALUE", num(r.get("NOZZEL")), "OCR_VALUE", str(r.get("OCR_VAL")), "OCR_VALUE_TEXT", str(r.get("OCR_VAL")),
                    "OCR_FLAG", str(r.get("OCR_FLAG")),
                    "CREATION_USER_ID", str(r.get("CREATION_USER_ID")), "CREATION_DATETIME", iso(r.get("CREATION_DATETIME"))),
                    "SITE_CODE", "SHIFT_NO", "SHIFT_TRANS_TYPE", "SEQUENCE");
        }
    }

    private Object printCounter(Map<String, Object> b) {
        keep(map("printCounter", List.of(b)));
        for (Map<String, Object> s : where("shift", "SITE_CODE", str(b.get("siteCode")))) {
            if (s.get("SHIFT_NO").equals(b.get("shiftNo")) && s.get("SHIFT_TRANS_TYPE").equals(b.get("transType"))) {
                s.put("PRINT_COUNTER", (int) num(b.get("counter")));
                return map("Message", "Print counter " + b.get("shiftNo") + " = " + s.get("PRINT_COUNTER"));
            }
        }
        return map("Message", "Shift " + b.get("shiftNo") + " tidak ditemukan");
    }

    // ---------------------------------------------------------------- uploads

    private Object sendDeviceId(Map<String, Object> b) {
        keep(map("device", List.of(b)));
        Map<String, Object> s = site(str(b.get("siteCode")));
        if (s == null) return map("Message", "Site " + b.get("siteCode") + " tidak terdaftar");
        s.put("_APP_VERSION", b.get("vName") + "/" + b.get("vCode"));
        return map("Message", "Device " + b.get("deviceID") + " (" + s.get("_APP_VERSION") + ") tercatat di site " + s.get("SITE_CODE"));
    }

    private Object sendLocation(Map<String, Object> b) {
        if (site(str(b.get("siteCode"))) == null) return map("error_message", "Site " + b.get("siteCode") + " tidak terdaftar");
        keep(map("location", List.of(b)));
        return map("error_message", "");
    }

    /** POST /Log: the pending transactions of LogSyncDBHelper.getAllDataLog. */
    private Object uploadLog(Map<String, Object> b) {
        keep(b);
        saveShifts(list(b, "shiftArr"), list(b, "shiftPhotoArr"));
        for (Map<String, Object> r : list(b, "stockCurrent")) {
            double qty = num(r.get("CURRENT_STOCK")), hold = num(r.get("ONHOLD_STOCK"));
            Map<String, Object> row = upsert("stock", map("SITE_CODE", r.get("SITE_CODE"), "ITEM_CODE", r.get("ITEM_CODE"),
                    "CURRENT_STOCK", qty == Math.rint(qty) ? String.valueOf((long) qty) : String.valueOf(qty),
                    "ONHOLD_STOCK", hold == Math.rint(hold) ? String.valueOf((long) hold) : String.valueOf(hold),
                    "CREATION_USER_ID", str(r.get("CREATION_USER_ID")), "CREATION_DATETIME", iso(r.get("CREATION_DATETIME")),
                    "CHANGE_USER_ID", str(r.get("CHANGE_USER_ID")), "CHANGE_DATETIME", iso(r.get("CHANGE_DATETIME"))),
                    "SITE_CODE", "ITEM_CODE");
            // the device already has this stock: no revision, so GetSyncLog does not send it back
            if (!row.containsKey("_rev")) row.put("_rev", 0);
        }
        for (Map<String, Object> r : list(b, "adjustment0")) appliedAdjustments.add(str(r.get("ADJ_SYS_NO")));
        for (String key : new String[]{"grpo0", "goodsReturn0"}) {
            for (Map<String, Object> r : list(b, key)) {
                // the transfer order has been received (or sent back): it is no longer open
                for (Map<String, Object> t : where("tTransferOrder0", "HO_TO_DOC_NO", str(r.get("REF_DOC_NO")))) t.put("HO_TO_STATUS", "20");
            }
        }
        stockTaking(list(b, "stockTaking"));
        return map("error_message", "");
    }

    /**
     * A stock taking sent as done (status other than 10) is booked by HO as a stock adjustment of
     * the differences (found minus system quantity), which the device gets with its next
     * GetSyncLog; it stays pending until the device sends that adjustment back in an upload.
     */
    private void stockTaking(List<Map<String, Object>> headers) {
        for (Map<String, Object> h : headers) {
            String siteCode = str(h.get("SITE_CODE")), doc = str(h.get("STOCKTAKING_DOC_NO"));
            if ("10".equals(str(h.get("STOCKTAKING_STATUS"))) || !where("stockTaking", "STOCKTAKING_DOC_NO", doc).isEmpty()) continue;
            Map<String, Object> sto = map("SITE_CODE", siteCode, "STOCKTAKING_DOC_NO", doc,
                    "STOCKTAKING_STATUS", str(h.get("STOCKTAKING_STATUS")), "STOCKTAKING_DATE", str(h.get("STOCKTAKING_DATE")));
            List<Map<String, Object>> lines = new ArrayList<>();
            int adjNo = 1000;
            for (Map<String, Object> a : rows("adjustment0")) adjNo = Math.max(adjNo, (int) num(a.get("ADJ_SYS_NO")));
            String adjSysNo = String.valueOf(adjNo + 1);
            for (Map<String, Object> l : list(received, "stockTaking1")) {
                double diff = num(l.get("FOUND_NORMAL_QTY")) - num(l.get("SYSTEM_NORMAL_QTY"));
                if (!doc.equals(str(l.get("STOCKTAKING_DOC_NO"))) || diff == 0) continue;
                lines.add(map("SITE_CODE", siteCode, "ADJ_SYS_NO", adjSysNo, "SEQUENCE", String.valueOf(lines.size() + 1),
                        "ITEM_CODE", l.get("ITEM_CODE"), "ADJ_QTY", String.valueOf((long) diff), "REASON", "STOCK TAKING",
                        "CREATION_USER_ID", "HO", "_rev", rev + 1));
            }
            if (!lines.isEmpty()) {
                rev++;
                rows("adjustment0").add(map("SITE_CODE", siteCode, "ADJ_SYS_NO", adjSysNo, "STOCKADJ_STATUS", "20",
                        "STOCKADJ_DATE", now(), "REF_DOC_NO", doc, "REMARKS", "Penyesuaian hasil stock taking " + doc,
                        "CREATION_USER_ID", "HO", "CREATION_DATETIME", now(), "_rev", rev));
                rows("adjustment1").addAll(lines);
                sto.put("_ADJ_SYS_NO", adjSysNo);
            }
            rows("stockTaking").add(sto);
        }
    }

    private List<Map<String, Object>> pendingStockTaking(String siteCode) {
        List<Map<String, Object>> res = new ArrayList<>();
        for (Map<String, Object> s : where("stockTaking", "SITE_CODE", siteCode)) {
            if (s.containsKey("_ADJ_SYS_NO") && !appliedAdjustments.contains(str(s.get("_ADJ_SYS_NO")))) res.add(out(s));
        }
        return res;
    }

    // ---------------------------------------------------------------- goods receipt OTP

    /** A spare-part receipt draft against an open TO of the site: the OTP for it is sent (printed) to HO. */
    private Object grpoDraft(Map<String, Object> b) {
        keep(b);
        List<Map<String, Object>> lines = list(b, "grpodraft1");
        if (lines.isEmpty()) return map("message", "Draft penerimaan kosong", "grpo1", lines);
        String siteCode = str(lines.get(0).get("SITE_CODE")), ref = str(lines.get(0).get("REF_DOC_NO"));
        boolean open = false;
        for (Map<String, Object> t : where("tTransferOrder0", "HO_TO_DOC_NO", ref)) {
            open |= "10".equals(t.get("HO_TO_STATUS")) && siteCode.equals(t.get("DESTINATION_SITE_CODE"));
        }
        if (!open) return map("message", "TO " + ref + " tidak ditemukan untuk site " + siteCode, "grpo1", new ArrayList<>());
        newOtp(siteCode, ref, 120, "penerimaan " + ref);
        return map("message", "OTP penerimaan " + ref + " telah dikirim", "grpo1", lines);
    }

    private Object verifyGrOtp(String siteCode, String ref, String code) {
        Map<String, Object> o = otps.get(siteCode + "|" + ref);
        if (o == null || !code.equals(o.get("code")) || Boolean.TRUE.equals(o.get("used"))) {
            return map("DataCount", "0", "error_message", "OTP tidak sesuai", "data", new ArrayList<>());
        }
        String rsTime = now("yyyy-MM-dd'T'HH:mm:ss.SSS");
        if (rsTime.compareTo(str(o.get("expires"))) <= 0) o.put("used", true);
        return map("DataCount", "1", "error_message", "Success",
                "data", List.of(map("EXPIRED_DATE", o.get("expires"), "RS_DATETIME", rsTime)));
    }

    private Map<String, Object> newOtp(String siteCode, String ref, int seconds, String what) {
        Map<String, Object> o = map("code", String.format("%06d", random.nextInt(1000000)),
                "expires", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").format(new Date(System.currentTimeMillis() + seconds * 1000L)),
                "used", false);
        otps.put(siteCode + "|" + ref, o);
        System.out.println("[backend] OTP " + what + " site " + siteCode + ": " + o.get("code") + " (berlaku s/d " + o.get("expires") + ")");
        return o;
    }

    // ---------------------------------------------------------------- Saldomu

    /** OTP1 of a member (site): the valid one, or a new one valid for an hour. */
    private Map<String, Object> otp1(String siteCode) {
        if (site(siteCode) == null) return null;
        Map<String, Object> o = otps.get(siteCode + "|OTP1");
        if (o == null || now("yyyy-MM-dd'T'HH:mm:ss.SSS").compareTo(str(o.get("expires"))) > 0) {
            o = newOtp(siteCode, "OTP1", 3600, "Saldomu OTP1");
        }
        return o;
    }

    private Object verifyOtp1(String member) {
        Map<String, Object> o = otp1(member);
        if (o == null) return map("DataCount", "0", "error_message", "Member " + member + " tidak terdaftar", "data", new ArrayList<>());
        return map("DataCount", "1", "error_message", "",
                "data", List.of(map("OTP1", o.get("code"), "EXPIRED_DATE", str(o.get("expires")).substring(0, 19))));
    }

    /** Per closed shift of the site: BBM = fuel sales, Sparepart = parts sales less returns, minus what was paid. */
    private List<Map<String, Object>> outstanding(String siteCode) {
        Map<String, Object> s = site(siteCode);
        List<Map<String, Object>> res = new ArrayList<>();
        for (Map<String, Object> out : where("shift", "SITE_CODE", siteCode)) {
            if (!"SHIFT_OUT".equals(out.get("SHIFT_TRANS_TYPE"))) continue;
            String date = str(out.get("TIMESTAMP"));
            for (Map<String, Object> in : where("shift", "SITE_CODE", siteCode)) {
                if (in.get("SHIFT_NO").equals(out.get("SHIFT_NO")) && "SHIFT_IN".equals(in.get("SHIFT_TRANS_TYPE"))) date = str(in.get("TIMESTAMP"));
            }
            for (String type : new String[]{"BBM", "Sparepart"}) {
                double bill = type.equals("BBM") ? num(out.get("SUM_SALESFUEL"))
                        : num(out.get("SUM_SALESNONFUEL")) - num(out.get("SUM_RETURNNONFUEL"));
                double done = paid.getOrDefault(siteCode + "|" + out.get("SHIFT_NO") + "|" + type, 0.0);
                if (bill - done > 0) {
                    res.add(map("SHIFT_DATE", date, "SHIFT", out.get("SHIFT_NO"), "TRANS_TYPE", type, "TAGIHAN", bill,
                            "TERBAYAR", done, "SISA", bill - done, "SITE_CODE", siteCode, "SITE_NAME", s.get("SITE_DESCRIPTION")));
                }
            }
        }
        res.sort((x, y) -> str(x.get("SHIFT_DATE")).compareTo(str(y.get("SHIFT_DATE"))));
        return res;
    }

    private Object checkOutstanding(String member) {
        if (site(member) == null) return map("DataCount", "0", "error_message", "Member " + member + " tidak terdaftar", "data", new ArrayList<>());
        List<Map<String, Object>> rows = outstanding(member);
        return map("DataCount", String.valueOf(rows.size()), "error_message", "", "data", rows);
    }

    /** The QR screen lists shifts as "Shift" + the shift number in 13 columns and sends back characters 5-18. */
    private Object outstandingQr(Map<String, Object> b) {
        String member = str(b.get("member_code")), shiftNo = str(b.get("ShiftNo")).trim(), type = str(b.get("Type"));
        if (site(member) == null) return map("DataCount", "0", "error_message", "Member " + member + " tidak terdaftar", "data", new ArrayList<>());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> r : outstanding(member)) {
            if (str(r.get("SHIFT_DATE")).startsWith(str(b.get("date"))) && (shiftNo.isEmpty() || shiftNo.equals(r.get("SHIFT")))
                    && (type.isEmpty() || type.equals(r.get("TRANS_TYPE")))) {
                rows.add(map("SHIFT", String.format("Shift%-13s", r.get("SHIFT")), "TRANS_TYPE", r.get("TRANS_TYPE"), "TAGIHAN", r.get("SISA")));
            }
        }
        return map("DataCount", String.valueOf(rows.size()), "error_message", "", "data", rows);
    }

    /** OTP2 and RQ_UUID for paying what the site owes now; the payment is booked by updateOtp2. */
    private Object getOtp2(String member) {
        if (site(member) == null) return map("DataCount", "0", "error_message", "Member " + member + " tidak terdaftar", "data", new ArrayList<>());
        List<Map<String, Object>> owed = outstanding(member);
        if (owed.isEmpty()) return map("DataCount", "0", "error_message", "Tidak ada tagihan", "data", new ArrayList<>());
        String uuid = UUID.randomUUID().toString();
        Map<String, Object> o = newOtp(member, "OTP2", 3600, "Saldomu OTP2 " + uuid);
        o.put("site", member);
        o.put("owed", owed);
        otps.put("RQ|" + uuid, o);
        return map("DataCount", "1", "error_message", "", "data", List.of(map("OTP2", o.get("code"), "RQ_UUID", uuid)));
    }

    @SuppressWarnings("unchecked")
    private Object updateOtp2(Map<String, Object> b) {
        Map<String, Object> o = otps.get("RQ|" + str(b.get("rq_uuid")));
        if (o == null) return map("error_code", "0001", "error_message", "RQ_UUID tidak dikenal");
        if (Boolean.TRUE.equals(o.get("used"))) return map("error_code", "0002", "error_message", "Setoran ini sudah diproses");
        if (now("yyyy-MM-dd'T'HH:mm:ss.SSS").compareTo(str(o.get("expires"))) > 0) return map("error_code", "0003", "error_message", "Kode OTP2 sudah tidak berlaku");
        if (str(b.get("img")).isEmpty()) return map("error_code", "0004", "error_message", "Foto bukti setor wajib dikirim");
        for (Map<String, Object> r : (List<Map<String, Object>>) o.get("owed")) {
            paid.merge(o.get("site") + "|" + r.get("SHIFT") + "|" + r.get("TRANS_TYPE"), num(r.get("SISA")), Double::sum);
        }
        o.put("used", true);
        keep(map("payment", List.of(map("rq_uuid", b.get("rq_uuid"), "operator_id", b.get("operator_id"), "site", o.get("site"), "owed", o.get("owed")))));
        return map("error_code", "0000", "error_message", "Success");
    }

    // ---------------------------------------------------------------- helpers

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> rows(String table) {
        return (List<Map<String, Object>>) db.computeIfAbsent(table, k -> new ArrayList<>());
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Map<String, ?> m, String key) {
        Object v = m.get(key);
        return v instanceof List ? (List<Map<String, Object>>) v : new ArrayList<>();
    }

    /** Keeps every array of a request body under its key, for received(key). */
    @SuppressWarnings("unchecked")
    private void keep(Map<String, Object> body) {
        for (Map.Entry<String, Object> e : body.entrySet()) {
            if (e.getValue() instanceof List) {
                received.computeIfAbsent(e.getKey(), k -> new ArrayList<>()).addAll((List<Map<String, Object>>) e.getValue());
            }
        }
    }

    /** The table's rows (live, not copies) whose key field equals value. */
    private List<Map<String, Object>> where(String table, String key, String value) {
        List<Map<String, Object>> res = new ArrayList<>();
        for (Map<String, Object> r : rows(table)) if (value.equals(str(r.get(key)))) res.add(r);
        return res;
    }

    private List<Map<String, Object>> in(String table, String key, Set<String> values) {
        List<Map<String, Object>> res = new ArrayList<>();
        for (Map<String, Object> r : rows(table)) if (values.contains(str(r.get(key)))) res.add(out(r));
        return res;
    }

    /** Replaces the row with the same key fields (keeping its bookkeeping), or adds it. */
    private Map<String, Object> upsert(String table, Map<String, Object> row, String... keys) {
        for (Map<String, Object> r : rows(table)) {
            boolean same = true;
            for (String k : keys) same &= str(r.get(k)).equals(str(row.get(k)));
            if (same) {
                r.putAll(row);
                return r;
            }
        }
        rows(table).add(row);
        return row;
    }

    /** A copy without the server's own bookkeeping fields (names starting with '_'). */
    private static Map<String, Object> out(Map<String, Object> row) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : row.entrySet()) if (!e.getKey().startsWith("_")) o.put(e.getKey(), e.getValue());
        return o;
    }

    private static List<Map<String, Object>> out(List<Map<String, Object>> rs) {
        List<Map<String, Object>> res = new ArrayList<>();
        for (Map<String, Object> r : rs) res.add(out(r));
        return res;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    private static double num(Object o) {
        try {
            return o instanceof Number ? ((Number) o).doubleValue() : Double.parseDouble(str(o).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The app sends java.sql.Timestamp text (2024-12-20 06:00:00.0); the app reads back yyyy-MM-ddTHH:mm:ss. */
    private static String iso(Object t) {
        String s = str(t).trim().replace(' ', 'T');
        return s.length() > 19 ? s.substring(0, 19) : s;
    }

    private static String now() {
        return now("yyyy-MM-dd'T'HH:mm:ss");
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }
}
