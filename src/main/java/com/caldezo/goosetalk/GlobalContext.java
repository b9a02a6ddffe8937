/*
 * Holds the logged-in user in a static field, which init loads from CommonPreference and setUser
 * writes to both places.
 */
package com.caldezo.goosetalk;

import com.caldezo.goosetalk.bean.User;
import com.caldezo.goosetalk.preference.CommonPreference;

public class GlobalContext {
    public static User USER;

    public static synchronized void init() {
        USER = CommonPreference.getInstance().getUser();
    }

    public static synchronized void setUser(User user) {
        CommonPreference.getInstance().setUser(user);
        USER = user;
    }
}
