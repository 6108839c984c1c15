/*
 * Three strings taken from the sign-in answer's email, accountNumber and name fields. Being
 * Serializable, it can be put in an Intent or a Bundle.
 */
package com.garrotor.android.core.model;

import java.io.Serializable;

/**
 * The signed-in user, as the sign-in service answers it.
 */
public class UserInfo implements Serializable {
    private String email;
    private String accountNumber;
    private String name;

    public UserInfo(String email, String accountNumber, String name) {
        this.email = email;
        this.accountNumber = accountNumber;
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getName() {
        return name;
    }
}
