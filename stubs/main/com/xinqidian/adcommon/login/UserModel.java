/*
 * Stand-in for the maker's common library (com.xinqidian.adcommon): the signed-in user as the
 * sign-in service describes it. The sign-in service is not rebuilt.
 */
package com.xinqidian.adcommon.login;

public class UserModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String mobile;
        private String uname;
        /** 1 gold, 2 platinum, 3 diamond, 4 for ever; 0 no membership. */
        private int userLevel;
        /** Expiry of the membership, ms since the epoch. */
        private long expireDate;

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getUname() {
            return uname;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }

        public int getUserLevel() {
            return userLevel;
        }

        public void setUserLevel(int userLevel) {
            this.userLevel = userLevel;
        }

        public long getExpireDate() {
            return expireDate;
        }

        public void setExpireDate(long expireDate) {
            this.expireDate = expireDate;
        }
    }
}
