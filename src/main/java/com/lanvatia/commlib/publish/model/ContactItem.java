/*
 * Contact row of type 5 carrying the publisher's name, phone and whether contact details are
 * shown. Its getters turn unset strings into empty strings.
 */
package com.lanvatia.commlib.publish.model;

public class ContactItem extends BaseFormItem {
    private String userName;
    private String phone;
    /**
     * The presenter keeps its own showContact copy, and that copy decides whether showPublished
     * runs after a submit.
     */
    private boolean showContact;

    public ContactItem(int position, String code, String name, int id) {
        super(position, code, name, id);
    }

    public String getUserName() {
        return userName == null ? "" : userName;
    }

    public String getPhone() {
        return phone == null ? "" : phone;
    }

    @Override
    public int getType() {
        return 5;
    }

    public boolean isShowContact() {
        return showContact;
    }

    public void setShowContact(boolean showContact) {
        this.showContact = showContact;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
