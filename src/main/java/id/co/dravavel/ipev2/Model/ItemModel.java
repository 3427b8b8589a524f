/*
 * Holds one item record, with public fields that are also reached through plain getters and
 * setters. Four constructors fill different subsets. One sets only the code. One takes photo,
 * name, rack code, quantity and last price. One sets code, name, photo, group and type. The empty
 * one leaves everything null. Values other than the photo are Strings that are never parsed or
 * validated here, and any field a constructor does not name stays null until a setter or direct
 * assignment fills it.
 */
package id.co.dravavel.ipev2.Model;

public class ItemModel {
    public String RECORD_STATUS;
    public String ITEM_CODE;
    public String ITEM_CLASS;
    public String ITEM_NAME;
    public String ITEM_GROUP;
    /**
     * STOCK_KEEPING is filled from the qty argument by the six-argument constructor and by
     * setSTOCK_KEEPING otherwise, so readers should know which path built the object.
     */
    public String STOCK_KEEPING; //STOCK
    /**
     * PRICE_LIST_ITEM is set only through its setter or direct assignment; unlike LAST_PRICE, no
     * constructor fills it.
     */
    public String PRICE_LIST_ITEM; //PRICE
    /**
     * ITEM_TYPE holds the RackCode argument when the six-argument constructor is used, and the
     * item_type argument when the five-argument one is.
     */
    public String ITEM_TYPE;
    public String ITEM_LVL_1;
    public String ITEM_LVL_2;
    public String ITEM_LVL_3;
    public String ITEM_LVL_4;
    public String SUPPLIER_CODE;
    public String REGULAR_LEAD_TIME;
    public String EMERGENCY_LEAD_TIME;
    public String UOM_TYPE;
    public String SELLING_UOM;
    public String PURCHASE_UOM;
    public String LAST_PRICE;
    public String CREATION_USER_ID;
    public String CREATION_DATETIME;
    public String CHANGE_USER_ID;
    public String CHANGE_DATETIME;
    /**
     * Every constructor and accessor stores or returns the photo array by reference, so the caller
     * and this object share the same bytes.
     */
    public byte[] ITEM_PHOTO;

    /**
     * Sets ITEM_CODE alone; every other field, the photo included, stays null.
     */
    public ItemModel(String item_code) {
        this.ITEM_CODE = item_code;
    }

    /**
     * For example, new ItemModel(photo, "A1", "Bolt", "R-03", "12", "5000") yields ITEM_TYPE
     * "R-03", STOCK_KEEPING "12" and LAST_PRICE "5000", while ITEM_GROUP, PRICE_LIST_ITEM and the
     * rest stay null.
     */
    public ItemModel(byte[] item_photo, String item_code, String item_name, String RackCode, String qty, String last_price) {
        this.ITEM_PHOTO = item_photo;
        this.ITEM_CODE = item_code;
        this.ITEM_NAME = item_name;
        this.ITEM_TYPE = RackCode; //RackCode
        this.STOCK_KEEPING = qty; //QTY
        this.LAST_PRICE = last_price; //LAST_PRICE
    }

    /**
     * Takes the code first and the photo third and sets ITEM_GROUP and ITEM_TYPE directly; the
     * stock and price fields stay null.
     */
    public ItemModel(String item_code, String item_name, byte[] item_photo, String item_group, String item_type) {
        this.ITEM_CODE = item_code;
        this.ITEM_NAME = item_name;
        this.ITEM_PHOTO = item_photo;
        this.ITEM_GROUP = item_group;
        this.ITEM_TYPE = item_type;
    }

    public ItemModel() {
    }

    public byte[] getITEM_PHOTO() {
        return ITEM_PHOTO;
    }
    public void setITEM_PHOTO(byte[] ITEM_PHOTO) {
        this.ITEM_PHOTO = ITEM_PHOTO;
    }

    public String getRECORD_STATUS() {
        return RECORD_STATUS;
    }
    public void setRECORD_STATUS(String RECORD_STATUS) {
        this.RECORD_STATUS = RECORD_STATUS;
    }

    public String getITEM_CODE() {
        return ITEM_CODE;
    }
    public void setITEM_CODE(String ITEM_CODE) {
        this.ITEM_CODE = ITEM_CODE;
    }

    public String getITEM_CLASS() {
        return ITEM_CLASS;
    }
    public void setITEM_CLASS(String ITEM_CLASS) {
        this.ITEM_CLASS = ITEM_CLASS;
    }

    public String getITEM_NAME() {
        return ITEM_NAME;
    }
    public void setITEM_NAME(String ITEM_NAME) {
        this.ITEM_NAME = ITEM_NAME;
    }

    public String getITEM_GROUP() {
        return ITEM_GROUP;
    }
    public void setITEM_GROUP(String ITEM_GROUP) {
        this.ITEM_GROUP = ITEM_GROUP;
    }

    public String getSTOCK_KEEPING() {
        return STOCK_KEEPING;
    }
    /**
     * The parameter is named ITEM_STOCK, but the value goes to STOCK_KEEPING, the same field the
     * six-argument constructor fills from qty.
     */
    public void setSTOCK_KEEPING(String ITEM_STOCK) {
        this.STOCK_KEEPING = ITEM_STOCK;
    }

    public String getPRICE_LIST_ITEM() {
        return PRICE_LIST_ITEM;
    }
    /**
     * The parameter is named ITEM_PRICE; the value is stored in PRICE_LIST_ITEM, which is separate
     * from LAST_PRICE.
     */
    public void setPRICE_LIST_ITEM(String ITEM_PRICE) {
        this.PRICE_LIST_ITEM = ITEM_PRICE;
    }

    public String getITEM_TYPE() {
        return ITEM_TYPE;
    }
    public void setITEM_TYPE(String ITEM_TYPE) {
        this.ITEM_TYPE = ITEM_TYPE;
    }

    public String getITEM_LVL_1() {
        return ITEM_LVL_1;
    }
    public void setITEM_LVL_1(String ITEM_LVL_1) {
        this.ITEM_LVL_1 = ITEM_LVL_1;
    }

    public String getITEM_LVL_2() {
        return ITEM_LVL_2;
    }
    public void setITEM_LVL_2(String ITEM_LVL_2) {
        this.ITEM_LVL_2 = ITEM_LVL_2;
    }

    public String getITEM_LVL_3() {
        return ITEM_LVL_3;
    }
    public void setITEM_LVL_3(String ITEM_LVL_3) {
        this.ITEM_LVL_3 = ITEM_LVL_3;
    }

    public String getITEM_LVL_4() {
        return ITEM_LVL_4;
    }
    public void setITEM_LVL_4(String ITEM_LVL_4) {
        this.ITEM_LVL_4 = ITEM_LVL_4;
    }

    public String getSUPPLIER_CODE() {
        return SUPPLIER_CODE;
    }
    public void setSUPPLIER_CODE(String SUPPLIER_CODE) {
        this.SUPPLIER_CODE = SUPPLIER_CODE;
    }

    public String getREGULAR_LEAD_TIME() {
        return REGULAR_LEAD_TIME;
    }
    public void setREGULAR_LEAD_TIME(String REGULAR_LEAD_TIME) {
        this.REGULAR_LEAD_TIME = REGULAR_LEAD_TIME;
    }

    public String getEMERGENCY_LEAD_TIME() {
        return EMERGENCY_LEAD_TIME;
    }
    public void setEMERGENCY_LEAD_TIME(String EMERGENCY_LEAD_TIME) {
        this.EMERGENCY_LEAD_TIME = EMERGENCY_LEAD_TIME;
    }

    public String getUOM_TYPE() {
        return UOM_TYPE;
    }
    public void setUOM_TYPE(String UOM_TYPE) {
        this.UOM_TYPE = UOM_TYPE;
    }

    public String getSELLING_UOM() {
        return SELLING_UOM;
    }
    public void setSELLING_UOM(String SELLING_UOM) {
        this.SELLING_UOM = SELLING_UOM;
    }

    public String getPURCHASE_UOM() {
        return PURCHASE_UOM;
    }
    public void setPURCHASE_UOM(String PURCHASE_UOM) {
        this.PURCHASE_UOM = PURCHASE_UOM;
    }

    public String getLAST_PRICE() {
        return LAST_PRICE;
    }
    /**
     * The six-argument constructor can also fill LAST_PRICE; this setter overwrites whatever is
     * there.
     */
    public void setLAST_PRICE(String LAST_PRICE) {
        this.LAST_PRICE = LAST_PRICE;
    }

    public String getCREATION_USER_ID() {
        return CREATION_USER_ID;
    }
    public void setCREATION_USER_ID(String CREATION_USER_ID) {
        this.CREATION_USER_ID = CREATION_USER_ID;
    }

    public String getCREATION_DATETIME() {
        return CREATION_DATETIME;
    }
    public void setCREATION_DATETIME(String CREATION_DATETIME) {
        this.CREATION_DATETIME = CREATION_DATETIME;
    }

    public String getCHANGE_USER_ID() {
        return CHANGE_USER_ID;
    }
    public void setCHANGE_USER_ID(String CHANGE_USER_ID) {
        this.CHANGE_USER_ID = CHANGE_USER_ID;
    }

    public String getCHANGE_DATETIME() {
        return CHANGE_DATETIME;
    }
    /**
     * Audit setters store whatever String they get; nothing here stamps a user or time.
     */
    public void setCHANGE_DATETIME(String CHANGE_DATETIME) {
        this.CHANGE_DATETIME = CHANGE_DATETIME;
    }
}
