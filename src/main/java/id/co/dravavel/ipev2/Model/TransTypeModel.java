/*
 * Pairs a TRANS_TYPE string with a QUERY string in public fields that start as null; the accessors
 * add no checks.
 */
package id.co.dravavel.ipev2.Model;

public class TransTypeModel {

    public String TRANS_TYPE;
    public String QUERY;

    public String getTRANS_TYPE() {
        return TRANS_TYPE;
    }

    public void setTRANS_TYPE(String TRANS_TYPE) {
        this.TRANS_TYPE = TRANS_TYPE;
    }

    public String getQUERY() {
        return QUERY;
    }

    public void setQUERY(String QUERY) {
        this.QUERY = QUERY;
    }

}
