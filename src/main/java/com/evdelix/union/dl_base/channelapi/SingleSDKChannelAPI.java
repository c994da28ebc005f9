/*
 * Holds SingleSDK, the base class each channel extends. The entrance builds it and sets its id;
 * abstract methods are the calls every channel must handle, and the rest default to no-ops or
 * success.
 */
package com.evdelix.union.dl_base.channelapi;

import android.app.Activity;

import com.evdelix.union.dl_base.interfaces.IAccountActionListener;
import com.evdelix.union.dl_base.interfaces.IDispatcherCb;

import org.json.JSONObject;

public class SingleSDKChannelAPI {

    /**
     * One channel's SDK as the union layer drives it. The entrance creates it and sets mChannelId.
     */
    public abstract static class SingleSDK {

        /**
         * Stored by login, so it stays null until login has run.
         */
        protected IAccountActionListener accountActionListener;
        /**
         * The union channel id, CHANNEL_ID in the game's config.
         */
        protected String mChannelId;

        /**
         * The lifecycle hooks do nothing unless a channel overrides them.
         */
        public void onCreate(Activity activity) {
        }

        public void onStop(Activity activity) {
        }

        public void onDestroy(Activity activity) {
        }

        public abstract void init(Activity activity, boolean debug, IDispatcherCb cb);

        /**
         * Channels that override login should call super, or the account listener is never stored.
         */
        public void login(Activity activity, IDispatcherCb cb, IAccountActionListener accountActionListener) {
            this.accountActionListener = accountActionListener;
        }

        public abstract void logout(Activity activity, IDispatcherCb cb);

        public abstract void buy(Activity activity, String outTradeNo, String roleId, String roleName, String serverName,
                                 String serverId, String extraInfo, String pid, String productId, String productName,
                                 int price, int origPrice, String notifyUrl, String uid, IDispatcherCb cb);

        /**
         * Takes the game server's answer to the second login.
         */
        public boolean onLoginRsp(String originLoginRsp) {
            // With no override, any answer is accepted and true is returned.
            return true;
        }

        public void uploadUserData(Activity activity, JSONObject userDataJson) {
        }

        /**
         * Permission results are ignored unless the channel overrides this.
         */
        public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        }

        public abstract void exit(Activity activity, IDispatcherCb cb);

        public abstract void openUserCenter(Activity activity, IDispatcherCb cb);
    }
}
