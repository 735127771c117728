/*
 * Declares how the current user is stored, cleared and queried, including its token, profile
 * picture URL and login state.
 */
package com.milanor.launchpad.utils.manager.base;

import com.milanor.launchpad.model.domain.User;

public interface UserManager {

    void clear();

    void setUser(User user);

    void setProfilePicUrl(String profilePicUrl);

    User getUser();

    String getToken();

    boolean isLoggedIn();

}
