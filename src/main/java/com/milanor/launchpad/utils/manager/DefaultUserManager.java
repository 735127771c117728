/*
 * Keeps the signed-in user in a UserDb: login state is whether the database returns a user, and
 * the token comes from that user.
 */
package com.milanor.launchpad.utils.manager;

import com.milanor.launchpad.db.UserDb;
import com.milanor.launchpad.model.domain.User;
import com.milanor.launchpad.utils.manager.base.UserManager;

public class DefaultUserManager implements UserManager {

    private final UserDb userDb;

    public DefaultUserManager(UserDb userDb) {
        this.userDb = userDb;
    }

    @Override
    public void clear() {
        userDb.clear();
    }

    @Override
    public User getUser() {
        return userDb.getUser();
    }

    @Override
    public void setUser(User user) {
        // Clears before saving so the save lands on an emptied store rather than beside a previous
        // user.
        clear();

        userDb.save(user);
    }

    @Override
    public String getToken() {
        return getUser().getGWSToken();
    }

    @Override
    public boolean isLoggedIn() {
        return userDb.getUser() != null;
    }

    @Override
    public void setProfilePicUrl(String profilePicUrl) {
        userDb.updateProfilePicUrl(profilePicUrl);
    }
}
