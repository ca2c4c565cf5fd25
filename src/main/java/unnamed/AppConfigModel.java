/*
 * Keeps the server's app config in one static field shared by every caller. The fields are public,
 * so they can be read or written directly as well as through the accessors.
 */
package unnamed;

/** The app's config, as the server last sent it; null until it has. */
public class AppConfigModel {
    public static AppConfigBean mAppConfigBean;

    public static class AppConfigBean {
        public String rta_money;
        public boolean rta_is_tx;
        public boolean is_show_zfb_sign_in;

        public void setRta_is_tx(boolean rta_is_tx) {
            this.rta_is_tx = rta_is_tx;
        }

        public boolean isIs_show_zfb_sign_in() {
            return is_show_zfb_sign_in;
        }

        public void setIs_show_zfb_sign_in(boolean is_show_zfb_sign_in) {
            this.is_show_zfb_sign_in = is_show_zfb_sign_in;
        }
    }
}
