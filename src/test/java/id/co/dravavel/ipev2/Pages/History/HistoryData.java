package id.co.dravavel.ipev2.Pages.History;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.sql.Timestamp;

import id.co.dravavel.ipev2.DBHelper.ClockinDBHelper;
import id.co.dravavel.ipev2.DBHelper.EmployeeDBHelper;
import id.co.dravavel.ipev2.DBHelper.GeneralVariableDBHelper;
import id.co.dravavel.ipev2.DBHelper.GoodsReceiptDBHelper;
import id.co.dravavel.ipev2.DBHelper.GoodsReturnDBHelper;
import id.co.dravavel.ipev2.DBHelper.OpexDBHelper;
import id.co.dravavel.ipev2.DBHelper.SalesDBHelper;
import id.co.dravavel.ipev2.DBHelper.SalesReturnDBHelper;
import id.co.dravavel.ipev2.DBHelper.ShiftCheckToolsDBHelper;
import id.co.dravavel.ipev2.DBHelper.ShiftDBHelper;
import id.co.dravavel.ipev2.DBHelper.ShiftPhotoDBHelper;
import id.co.dravavel.ipev2.DBHelper.ShiftStockDBHelper;
import id.co.dravavel.ipev2.DBHelper.VoucherDBHelper;
import id.co.dravavel.ipev2.Model.ClockinModel;
import id.co.dravavel.ipev2.Model.Employee0Model;
import id.co.dravavel.ipev2.Model.GeneralVariableModel;
import id.co.dravavel.ipev2.Model.GoodsReceipt0Model;
import id.co.dravavel.ipev2.Model.GoodsReceipt1Model;
import id.co.dravavel.ipev2.Model.GoodsReturn0Model;
import id.co.dravavel.ipev2.Model.GoodsReturn1Model;
import id.co.dravavel.ipev2.Model.OpeXModel;
import id.co.dravavel.ipev2.Model.Sales0Model;
import id.co.dravavel.ipev2.Model.Sales1Model;
import id.co.dravavel.ipev2.Model.SalesReturn0Model;
import id.co.dravavel.ipev2.Model.ShiftCheckTollsModel;
import id.co.dravavel.ipev2.Model.ShiftModel;
import id.co.dravavel.ipev2.Model.ShiftPhotoModel;
import id.co.dravavel.ipev2.Model.ShiftStockTakingModel;
import id.co.dravavel.ipev2.Model.VoucherModel;
import id.co.dravavel.ipev2.Pages.Penerimaan.Station;
import id.co.dravavel.ipev2.TestData;

/**
 * Documents of every kind the history lists, written by the app's own DBHelper writers the way the
 * screens that make them call those writers (dates as String.valueOf(Timestamp)). Times are given
 * as "yyyy-MM-dd HH:mm:ss".
 */
class HistoryData {

    /** Operator E001 (Budi) of S001 logged in, receiver E002 (Sari), parts, fuel and an expense category. */
    static void station(Context ctx) throws Exception {
        TestData.loggedIn(ctx);
        Employee0Model e0 = new Employee0Model();
        e0.setEMP_NO("E002");
        e0.setRECORD_STATUS("A");
        e0.setEMP_NAME("Sari");
        e0.setPASSWORD("x");
        new EmployeeDBHelper(ctx).insertEmployee(e0);
        Station.item(ctx, "OLI01", "Oli Mesin");
        Station.item(ctx, "BUSI", "Busi");
        Station.item(ctx, "110357", "Pertalite");
        GeneralVariableModel var = new GeneralVariableModel();
        var.setCOMPANY_CODE("0");
        var.setSITE_CODE(TestData.SITE);
        var.setVARIABLE("OPEX_CATEGORY");
        var.setVALUE("OPX01");
        var.setDESCRIPTION("Listrik");
        new GeneralVariableDBHelper(ctx).insertGenVariable(var);
    }

    static Timestamp at(String time) {
        return Timestamp.valueOf(time);
    }

    static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 40, out);
        return out.toByteArray();
    }

    /** A paid sale of two OLI01 at 45000 (one line), as the cart and the checkout write it. */
    static void sale(Context ctx, String docNo, String time) {
        SalesDBHelper db = new SalesDBHelper(ctx);
        Sales0Model cart = new Sales0Model("0");
        cart.setSITE_CODE(TestData.SITE);
        cart.setSALES_STATUS("10");
        cart.setSALES_DATE(at(time));
        cart.setSHIFT_NO("SH/1");
        cart.setOPERATOR_ID(TestData.EMP_NO);
        Sales1Model line = new Sales1Model();
        line.setSITE_CODE(TestData.SITE);
        line.setSALES_DOC_NO("0");
        line.setITEM_CODE("OLI01");
        line.setUNIT_PRICE("45000");
        line.setQUANTITY("2");
        db.InsertSales(cart, line);
        Sales0Model paid = new Sales0Model(docNo);
        paid.setSITE_CODE(TestData.SITE);
        paid.setSALES_DOC_NO(docNo);
        paid.setSALES_STATUS("20");
        paid.setSALES_DATE(at(time));
        paid.setSHIFT_NO("SH/1");
        paid.setOPERATOR_ID(TestData.EMP_NO);
        paid.setTOTAL_DISCOUNT_AMOUNT("0");
        paid.setTOTAL_BEFORE_DISC("90000");
        paid.setTOTAL_AFTER_DISC("90000");
        paid.setTOTAL_VAT("0");
        paid.setTOTAL_AFTER_VAT("90000");
        paid.setROUNDING("0");
        paid.setCUSTOMER_NAME("");
        paid.setTNKB("");
        paid.setCUSTOMER_HP("");
        paid.setCREATION_USER_ID(TestData.EMP_NO);
        paid.setCREATION_DATETIME(String.valueOf(at(time)));
        paid.setCHANGE_USER_ID(TestData.EMP_NO);
        paid.setCHANGE_DATETIME(String.valueOf(at(time)));
        db.UpdateSales0(paid, "");
    }

    static void salesReturn(Context ctx, String docNo, String salesDocNo, String time) {
        SalesReturn0Model r = new SalesReturn0Model();
        r.setSITE_CODE(TestData.SITE);
        r.setSALES_RETURN_DOC_NO(docNo);
        r.setSALES_RETURN_DATE(String.valueOf(at(time)));
        r.setSALES_RETURN_STATUS("20");
        r.setSALES_DOC_NO(salesDocNo);
        r.setSHIFT_NO("SH/1");
        r.setOPERATOR_ID(TestData.EMP_NO);
        r.setTOTAL_AFTER_VAT("90000");
        r.setCREATION_USER_ID(TestData.EMP_NO);
        r.setCREATION_DATETIME(String.valueOf(at(time)));
        new SalesReturnDBHelper(ctx).insertSalesReturn(r);
    }

    static void expense(Context ctx, String docNo, String time) {
        OpeXModel opex = new OpeXModel();
        opex.setSITE_CODE(TestData.SITE);
        opex.setOPEX_DOC_NO(docNo);
        opex.setSHIFT_NO("SH/1");
        opex.setOPEX_DATE(at(time));
        opex.setOPEX_CATEGORY("OPX01");
        opex.setOPEX_AMOUNT("150000");
        opex.setREMARKS("Token listrik");
        opex.setIMAGE1(jpeg());
        opex.setCREATION_USER_ID(TestData.EMP_NO);
        opex.setCREATION_DATETIME(at(time));
        new OpexDBHelper(ctx).insertOpeX(opex);
    }

    /** A received transfer order: item, ordered and received quantities per line. */
    static void receipt(Context ctx, String docNo, String toNo, String time, String... lines) {
        Station.transferOrder(ctx, toNo, "WH01", TestData.SITE, orderedLines(lines));
        GoodsReceipt0Model gr0 = new GoodsReceipt0Model();
        gr0.setSITE_CODE(TestData.SITE);
        gr0.setGR_DOC_NO(docNo);
        gr0.setGR_STATUS("20");
        gr0.setGR_DATE(String.valueOf(at(time)));
        gr0.setSHIFT_NO("SH/1");
        gr0.setOPERATOR_ID(TestData.EMP_NO);
        gr0.setREF_DOC_NO(toNo);
        gr0.setTRIP_CODE("TRIP-" + toNo);
        gr0.setDRIVER_NAME("Joko");
        gr0.setTRUCK_TNKB("B 9001 XX");
        gr0.setPHOTO_DOCUMENT(jpeg());
        gr0.setPHOTO_DRIVER(jpeg());
        gr0.setTOTAL_AFTER_VAT("0");
        gr0.setCREATION_USER_ID(TestData.EMP_NO);
        gr0.setCREATION_DATETIME(String.valueOf(at(time)));
        GoodsReceiptDBHelper db = new GoodsReceiptDBHelper(ctx);
        db.insertGoodReceive0(gr0, "GOODS_RECEIPT");
        for (int i = 0; i < lines.length; i += 3) {
            GoodsReceipt1Model gr1 = new GoodsReceipt1Model();
            gr1.setSITE_CODE(TestData.SITE);
            gr1.setGR_DOC_NO(docNo);
            gr1.setSEQUENCE(String.valueOf(i / 3 + 1));
            gr1.setITEM_CODE(lines[i]);
            gr1.setREF_QUANTITY(lines[i + 1]);
            gr1.setRECEIVED_QUANTITY(lines[i + 2]);
            gr1.setCREATION_USER_ID(TestData.EMP_NO);
            gr1.setCREATION_DATETIME(String.valueOf(at(time)));
            db.insertGoodReceive1(gr1);
        }
    }

    /** Parts sent back on a transfer order: item, ordered and sent quantities per line. */
    static void withdrawal(Context ctx, String toNo, String time, String... lines) {
        Station.transferOrder(ctx, toNo, TestData.SITE, "WH01", orderedLines(lines));
        GoodsReturn0Model gr0 = new GoodsReturn0Model();
        gr0.setSITE_CODE(TestData.SITE);
        gr0.setREF_DOC_NO(toNo);
        gr0.setGR_STATUS("20");
        gr0.setGR_DATE(String.valueOf(at(time)));
        gr0.setSHIFT_NO("SH/1");
        gr0.setOPERATOR_ID(TestData.EMP_NO);
        gr0.setTRIP_CODE("TRIP-" + toNo);
        gr0.setDRIVER_NAME("Joko");
        gr0.setTRUCK_TNKB("B 9001 XX");
        gr0.setPHOTO_DRIVER(jpeg());
        gr0.setTOTAL_AFTER_VAT("0");
        gr0.setCREATION_USER_ID(TestData.EMP_NO);
        gr0.setCREATION_DATETIME(String.valueOf(at(time)));
        GoodsReturnDBHelper db = new GoodsReturnDBHelper(ctx);
        db.insertGoodReturn0(gr0);
        for (int i = 0; i < lines.length; i += 3) {
            GoodsReturn1Model gr1 = new GoodsReturn1Model();
            gr1.setSITE_CODE(TestData.SITE);
            gr1.setREF_DOC_NO(toNo);
            gr1.setSEQUENCE(String.valueOf(i / 3 + 1));
            gr1.setITEM_CODE(lines[i]);
            gr1.setREF_QUANTITY(lines[i + 1]);
            gr1.setRECEIVED_QUANTITY(lines[i + 2]);
            gr1.setCREATION_USER_ID(TestData.EMP_NO);
            gr1.setCREATION_DATETIME(String.valueOf(at(time)));
            db.insertGoodReturn1(gr1);
        }
    }

    private static String[] orderedLines(String[] lines) {
        String[] ordered = new String[lines.length / 3 * 2];
        for (int i = 0; i < lines.length; i += 3) {
            ordered[i / 3 * 2] = lines[i];
            ordered[i / 3 * 2 + 1] = lines[i + 1];
        }
        return ordered;
    }

    /** A fuel voucher redemption of two 50000 vouchers against a 120000 invoice. */
    static void redemption(Context ctx, String trxId, String invoice, String time) {
        VoucherDBHelper db = new VoucherDBHelper(ctx);
        for (int seq = 1; seq <= 2; seq++) {
            VoucherModel v = new VoucherModel();
            v.setVOUCHER_TRX_ID("0");
            v.setREDEEMED_SEQUENCE(String.valueOf(seq));
            v.setVOUCHER_NUMBER(trxId + "-V" + seq);
            v.setVOUCHER_NUMBER_RANDOM(trxId + "-V" + seq);
            v.setVOUCHER_AMOUNT("50000");
            v.setCREATION_USER_ID(TestData.EMP_NO);
            v.setCREATION_DATETIME(at(time));
            db.addVouchers(v);
        }
        VoucherModel redeem = new VoucherModel();
        redeem.setVOUCHER_TRX_ID(trxId);
        redeem.setREDEEMED_SITECODE(TestData.SITE);
        redeem.setREDEEMED_DATE(String.valueOf(at(time)));
        redeem.setREDEEMED_SHIFT("SH/1");
        redeem.setINVOICE_NUMBER(invoice);
        redeem.setINVOICE_DATE(at(time));
        redeem.setINVOICE_AMOUNT("120000");
        redeem.setINVOICE_PHOTO(jpeg());
        redeem.setVOUCHER_PHOTO(jpeg());
        redeem.setSUM_VOUCHER_AMOUNT("100000");
        redeem.setNOMOR_POMPA("2");
        redeem.setFUEL_LITER("12");
        redeem.setFUEL_PRICE("10000");
        redeem.setCREATION_USER_ID(TestData.EMP_NO);
        redeem.setCREATION_DATETIME(at(time));
        redeem.setCHANGE_USER_ID(TestData.EMP_NO);
        redeem.setCHANGE_DATETIME(at(time));
        db.InsertVoucher0(redeem);
        db.updateVoucher0(redeem);
    }

    static void clocking(Context ctx, String in, String out) {
        ClockinModel c = new ClockinModel();
        c.setSITE_CODE(TestData.SITE);
        c.setEMP_NO(TestData.EMP_NO);
        c.setCLOCKING_STATUS("0");
        c.setCLOCK_IN_TIMESTAMP(at(in));
        c.setCREATION_USER_ID(TestData.EMP_NO);
        c.setCREATION_DATETIME(at(in));
        ClockinDBHelper db = new ClockinDBHelper(ctx);
        db.InsertClockIn(c);
        c.setSEQUENCE(db.getLatestPK());
        c.setCLOCK_OUT_TIMESTAMP(at(out));
        c.setCHANGE_USER_ID(TestData.EMP_NO);
        c.setCHANGE_DATETIME(at(out));
        db.UpdateClockin(c);
    }

    /** Shift shiftNo opened at open and handed to E002 at close, with its photos, tools, stock and cash. */
    static void shift(Context ctx, String shiftNo, String open, String close) {
        ShiftDBHelper db = new ShiftDBHelper(ctx);
        for (String type : new String[]{"SHIFT_IN", "SHIFT_OUT"}) {
            String time = type.equals("SHIFT_IN") ? open : close;
            ShiftModel sm = new ShiftModel();
            sm.setSITE_CODE(TestData.SITE);
            sm.setSHIFT_NO(shiftNo);
            sm.setSHIFT_TRANS_TYPE(type);
            sm.setSHIFT_STATUS("20");
            sm.setEMP_NO(TestData.EMP_NO);
            sm.setTIMESTAMP(at(time));
            sm.setCREATION_USER_ID(TestData.EMP_NO);
            sm.setCREATION_DATETIME(at(time));
            sm.setSUM_CASHKEMBALIAN(200000);
            if (type.equals("SHIFT_OUT")) {
                sm.setRECEIVER_EMP_NO("E002");
                sm.setSUM_SALESFUEL(new BigDecimal("1250000"));
                sm.setSUM_CASHFUEL(new BigDecimal("1200000"));
                sm.setSUM_BIAYA_OPERASIONAL(new BigDecimal("50000"));
                sm.setSUM_SALESNONFUEL(new BigDecimal("90000"));
                sm.setSUM_CASHNONFUEL(new BigDecimal("90000"));
                sm.setSUM_RETURNNONFUEL(BigDecimal.ZERO);
            }
            db.insertShift(sm);
            for (int seq = 1; seq <= 6; seq++) {
                ShiftPhotoModel photo = new ShiftPhotoModel();
                photo.setSITE_CODE(TestData.SITE);
                photo.setSHIFT_NO(shiftNo);
                photo.setSHIFT_TRANS_TYPE(type);
                photo.setPHOTO_TYPE(seq <= 4 ? "SHIFT_SITE" : "SHIFT_TOTALIZER");
                photo.setSEQUENCE(seq);
                photo.setSITE_PHOTO(jpeg());
                photo.setNOZZLE(seq == 5 ? "1000" : seq == 6 ? "2000" : "");
                photo.setOCR_FLAG(seq == 5 ? "1" : "0");
                photo.setOCR_VAL(seq == 5 ? "1000" : "");
                photo.setCREATION_DATETIME(at(time));
                new ShiftPhotoDBHelper(ctx).insertPhotoShift(photo);
            }
            ShiftCheckTollsModel tool = new ShiftCheckTollsModel();
            tool.setSITE_CODE(TestData.SITE);
            tool.setSHIFT_NO(shiftNo);
            tool.setSHIFT_TRANS_TYPE(type);
            tool.setITEM_CODE("BUSI");
            tool.setITEM_STATUS("R");
            tool.setCREATION_USER_ID(TestData.EMP_NO);
            tool.setCREATION_DATETIME(at(time));
            new ShiftCheckToolsDBHelper(ctx).InsertShiftCheckTools(tool);
            ShiftStockTakingModel stock = new ShiftStockTakingModel();
            stock.setSITE_CODE(TestData.SITE);
            stock.setSHIFT_NO(shiftNo);
            stock.setSHIFT_TRANS_TYPE(type);
            stock.setITEM_CODE("OLI01");
            stock.setQUANTITY("5");
            stock.setCREATION_USER_ID(TestData.EMP_NO);
            stock.setCREATION_DATETIME(at(time));
            new ShiftStockDBHelper(ctx).InsertShiftStock(stock);
        }
    }
}
