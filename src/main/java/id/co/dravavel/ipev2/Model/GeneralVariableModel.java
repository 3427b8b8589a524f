/*
 * Holds one VARIABLE and VALUE pair with its COMPANY_CODE, SITE_CODE and other attributes, all as
 * text in public fields with plain accessors and no checks.
 */
package id.co.dravavel.ipev2.Model;

public class GeneralVariableModel {
    public String COMPANY_CODE;
    public String SITE_CODE;
    public String VARIABLE;
    /**
     * VALUE holds whatever text is set, with no conversion to the type the variable may need.
     */
    public String VALUE;
    public String DESCRIPTION;
    /**
     * ORDER_NO is a String, so sorting on it directly is by text: "10" comes before "2".
     */
    public String ORDER_NO;
    /**
     * IS_EDITABLE is text, not a boolean; the accessors neither parse nor restrict it.
     */
    public String IS_EDITABLE;

    public String getCOMPANY_CODE() {
        return COMPANY_CODE;
    }

    public void setCOMPANY_CODE(String COMPANY_CODE) {
        this.COMPANY_CODE = COMPANY_CODE;
    }

    public String getSITE_CODE() {
        return SITE_CODE;
    }

    public void setSITE_CODE(String SITE_CODE) {
        this.SITE_CODE = SITE_CODE;
    }

    public String getVARIABLE() {
        return VARIABLE;
    }

    public void setVARIABLE(String VARIABLE) {
        this.VARIABLE = VARIABLE;
    }

    public String getVALUE() {
        return VALUE;
    }

    public void setVALUE(String VALUE) {
        this.VALUE = VALUE;
    }

    public String getDESCRIPTION() {
        return DESCRIPTION;
    }

    public void setDESCRIPTION(String DESCRIPTION) {
        this.DESCRIPTION = DESCRIPTION;
    }

    public String getORDER_NO() {
        return ORDER_NO;
    }

    public void setORDER_NO(String ORDER_NO) {
        this.ORDER_NO = ORDER_NO;
    }

    public String getIS_EDITABLE() {
        return IS_EDITABLE;
    }

    public void setIS_EDITABLE(String IS_EDITABLE) {
        this.IS_EDITABLE = IS_EDITABLE;
    }
}
