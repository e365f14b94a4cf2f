/*
 * Gson data holder for one account's figures: the account string plus integer id, consume, income
 * and login values, each filled from the JSON key of the same name. Callers read them back through
 * the getters, and nothing here computes or checks a value.
 */
package com.tortatix.dota2app.person.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AccountStats {
    @SerializedName("account")
    @Expose
    private String account;
    /**
     * A missing JSON key leaves an int field at 0, so an absent value and a real zero look the
     * same to callers.
     */
    @SerializedName("consume")
    @Expose
    private int consume;
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("income")
    @Expose
    private int income;
    @SerializedName("login")
    @Expose
    private int login;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getConsume() {
        return consume;
    }

    public void setConsume(int consume) {
        this.consume = consume;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIncome() {
        return income;
    }

    public void setIncome(int income) {
        this.income = income;
    }

    public int getLogin() {
        return login;
    }

    public void setLogin(int login) {
        this.login = login;
    }
}
