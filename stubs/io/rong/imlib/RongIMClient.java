/** Stand-in for the RongCloud IM client: its servers aren't here, so the session and chat rooms live in this process. */
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

import java.util.HashSet;
import java.util.Set;

public class RongIMClient {
    private static final String TAG = "RongCloud";
    private static final RongIMClient INSTANCE = new RongIMClient();
    private static Context context;
    private static OnReceiveMessageListener receiveListener;
    private String userId;
    private final Set<String> rooms = new HashSet<>();
    private int lastMessageId;

    public enum ErrorCode { NOT_CONNECTED, NOT_IN_CHATROOM }

    public interface ConnectCallback {
        void onTokenIncorrect();
        void onSuccess(String userId);
        void onError(ErrorCode code);
    }

    public interface OperationCallback {
        void onSuccess();
        void onError(ErrorCode code);
    }

    public interface SendMessageCallback {
        void onSuccess(Integer messageId);
        void onError(Integer messageId, ErrorCode code);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(io.rong.imlib.model.Message message, int left);
    }

    // Starts the client afresh: no session, no rooms.
    public static void init(Context c) {
        context = c;
        INSTANCE.userId = null;
        INSTANCE.rooms.clear();
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    // A connect starts a new session: the rooms of the previous one are left.
    public static void connect(String token, ConnectCallback cb) {
        INSTANCE.rooms.clear();
        INSTANCE.userId = token.isEmpty() ? null : token;
        String id = INSTANCE.userId;
        post(() -> {
            if (id == null) cb.onTokenIncorrect(); else cb.onSuccess(id);
        });
    }

    public void joinChatRoom(String roomId, int messageCount, OperationCallback cb) {
        boolean ok = userId != null;
        if (ok) rooms.add(roomId);
        post(() -> {
            if (ok) cb.onSuccess(); else cb.onError(ErrorCode.NOT_CONNECTED);
        });
    }

    public void quitChatRoom(String roomId, OperationCallback cb) {
        boolean ok = rooms.remove(roomId);
        post(() -> {
            if (ok) cb.onSuccess(); else cb.onError(ErrorCode.NOT_IN_CHATROOM);
        });
    }

    /**
     * A room counts as joined once joinChatRoom has recorded it, and nothing sent here is ever
     * delivered to the receive listener.
     */
    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
            String pushContent, String pushData, SendMessageCallback cb) {
        ErrorCode code = userId == null ? ErrorCode.NOT_CONNECTED
                : rooms.contains(targetId) ? null : ErrorCode.NOT_IN_CHATROOM;
        Integer id = code == null ? ++lastMessageId : null;
        Log.i(TAG, "sendMessage " + type + " " + targetId + " " + content.getClass().getSimpleName() + " " + code);
        post(() -> {
            if (code == null) cb.onSuccess(id); else cb.onError(id, code);
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
