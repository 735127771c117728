/*
 * Contract for saving, reading and clearing a user, and updating its profile picture URL.
 */
package com.milanor.launchpad.db;

import com.milanor.launchpad.model.domain.User;

public interface UserDb {

    void save(User user);

    void clear();

    User getUser();

    void updateProfilePicUrl(String profilePicUrl);
}
