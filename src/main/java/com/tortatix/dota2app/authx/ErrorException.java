/*
 * Checked exception carrying an error code and a description, given directly or read from
 * ApiParams. AutoKeyExchangeRun reports it through onError with the type "server" and, unlike the
 * other failures, keeps the session.
 */
package com.tortatix.dota2app.authx;

public class ErrorException extends Exception {

    private static final long serialVersionUID = -1660557283298537920L;

    public final int errorcode;
    public final String description;

    public ErrorException(ApiParams params) {
        this.errorcode = params.getErrorCode();
        this.description = params.getErrorDescription();
    }

    public ErrorException(int errorcode, String description) {
        this.errorcode = errorcode;
        this.description = description;
    }

    @Override
    public String toString() {
        return "ErrorException errorcode = " + this.errorcode + " description = " + this.description;
    }
}
