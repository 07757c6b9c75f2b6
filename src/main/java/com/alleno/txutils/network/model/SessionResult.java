package com.alleno.txutils.network.model;

/**
 * Reply data of a login: the tokens and the user. The user's JSON is stored as it is and read
 * back later as the app's user class, so UserBean carries all the user's fields.
 */
public class SessionResult {
    private String access_token;
    private String refresh_token;
    private UserBean user;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public UserBean getUser() {
        return user;
    }

    public static class UserBean {
        private String id;
        private String username;
        private String name;
        private String avatar;
        private String gender;
        private String phone;
        private String docLevel;
        private String dept_name;
        private String employee_id;
        private int is_hide;

        public String getUsername() {
            return username;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getGender() {
            return gender;
        }

        public String getPhone() {
            return phone;
        }
    }
}
