package com.lanvatia.commlib.login.data;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;

import com.lanvatia.commlib.user.model.ContactsModel;
import com.lanvatia.nflib.app.BaseApplication;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the phone's address book off the main thread and hands the contacts (name and numbers)
 * to the listener on the main thread.
 */
public class ContactsLoader {
    private final Listener listener;

    public interface Listener {
        void onLoaded(List<ContactsModel> contacts);
    }

    public ContactsLoader(Listener listener) {
        this.listener = listener;
    }

    public void start() {
        new Thread(() -> {
            Map<String, ContactsModel> byName = new LinkedHashMap<>();
            String[] columns = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
            try (Cursor cursor = BaseApplication.getInstance().getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, columns, null, null, null)) {
                while (cursor != null && cursor.moveToNext()) {
                    String name = cursor.getString(0);
                    String number = cursor.getString(1);
                    if (name == null || number == null) continue;
                    ContactsModel contact = byName.get(name);
                    if (contact == null) {
                        contact = new ContactsModel();
                        contact.setName(name);
                        byName.put(name, contact);
                    }
                    contact.getPhoneNums().add(number.replaceAll("[^0-9]", ""));
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
            final List<ContactsModel> contacts = new ArrayList<>(byName.values());
            new Handler(Looper.getMainLooper()).post(() -> listener.onLoaded(contacts));
        }).start();
    }
}
