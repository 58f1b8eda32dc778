package com.lanvatia.commlib.user.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One contact of the phone's address book: name and numbers.
 */
public class ContactsModel {
    private String name;
    private final List<String> phoneNums = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getPhoneNums() {
        return phoneNums;
    }
}
