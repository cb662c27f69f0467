/*
 * Receives RongCloud IM messages and forwards text and voice messages to Lua as JSON through
 * AppActivity.OCCallLuaFunc, each marked with a type of textMsg or voiceMsg. The sender's user id
 * is read from the message's extra field. Other content types are only logged. Every message
 * returns false, so RongCloud's default ringtone and notification handling still runs.
 */
package com.renlelia.kxGuiZhouMJ.rongyun;

import android.util.Log;

import com.renlelia.kxHengYangMJ.AppActivity;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiveMessageListener implements RongIMClient.OnReceiveMessageListener {
    private String TAG = "test";

    /**
     * 收到消息的处理。
     *
     * @param message 收到的消息实体。
     * @param left    剩余未拉取消息数目。
     * @return 收到消息是否处理完成，true 表示自己处理铃声和后台通知，false 走融云默认处理方式。
     */
    @Override
    public boolean onReceived(Message message, int left) {

        MessageContent messageContent = message.getContent();

        if (messageContent instanceof TextMessage) {

            TextMessage textMessage = (TextMessage) messageContent;

            // For text messages the whole extra field is the user id; unlike voice messages, it is
            // not split for a tag.
            final String userId = textMessage.getExtra();

            final String content = textMessage.getContent();
            JSONObject jb_back = new JSONObject();
            try {
                jb_back.put("tag", "receiveMsg");
                jb_back.put("userId", userId);
                jb_back.put("content", content);
                jb_back.put("type", "textMsg");
                AppActivity.OCCallLuaFunc(jb_back.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }


        } else if (messageContent instanceof VoiceMessage) { // 语音消息
            Log.d("test", "test1");
            VoiceMessage voiceMessage = (VoiceMessage) messageContent;
            String userId = voiceMessage.getExtra();
            // The voice file's URI string is sent as content, so Lua gets a location rather than
            // audio bytes.
            final String content = voiceMessage.getUri().toString();
            String tag = "receiveMsg";
            // extra 形如 "userId#tag" 时拆出 userId 和 tag
            String[] temp = userId.split("#");
            if (temp.length > 1) {
                 userId = temp[0];
                tag = temp[1];
            }
            final int duration = voiceMessage.getDuration();
            JSONObject jb_back = new JSONObject();
            try {
                jb_back.put("tag", tag);
                jb_back.put("userId", userId);
                jb_back.put("content", content);
                jb_back.put("duration", duration);
                jb_back.put("type", "voiceMsg");
                Log.d("test", "自己播发看下");
                AppActivity.OCCallLuaFunc(jb_back.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else {
            Log.d(TAG, "onSent-其他消息，自己来判断处理");
        }

        return false;
    }
}
