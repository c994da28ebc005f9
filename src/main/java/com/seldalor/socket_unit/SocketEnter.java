package com.seldalor.socket_unit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evdelix.channel_base.interfaces.UnionCallBack;
import com.evdelix.channel_base.play.ChannelPayManager;
import com.seldalor.common_utils.HmLogUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The union server's websocket. UC gives the client no payment result, so the server pushes one
 * JSON text message per paid order; each goes to ChannelPayManager.payCallback on the main looper.
 */
public class SocketEnter {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public void registerAssemble(Context context, String url) {
        CLIENT.newWebSocket(new Request.Builder().url(url).build(), new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, final String text) {
                HmLogUtils.d("socket message " + text);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        UnionCallBack callBack = ChannelPayManager.getInstance().payCallback;
                        if (callBack != null) {
                            callBack.onSuccess(text);
                        }
                    }
                });
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                HmLogUtils.w("socket failure " + t);
            }
        });
    }
}
