/*
 * Checked exception carrying a numeric error code and a description, which AutoKeyExchangeRun
 * reports through onError with the type "data" after clearing the session.
 */
package com.tortatix.dota2app.authx;

public class DataException extends Exception {

    private static final long serialVersionUID = 1225088806142343941L;

    public final int errorcode;
    public final String description;

    public DataException(int errorcode, String description) {
        this.errorcode = errorcode;
        this.description = description;
    }

    @Override
    public String toString() {
        return "ErrorException errorcode = " + this.errorcode + " description = " + this.description;
    }
}
