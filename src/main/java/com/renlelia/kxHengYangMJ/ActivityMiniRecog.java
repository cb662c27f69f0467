/*
 * Wraps Baidu's speech recognition EventManager. init creates the manager and registers this
 * object as its listener, and it must run before any other call because asr is null until then.
 * start sends asr.start with JSON parameters and remembers the Lua callback, stop ends recording,
 * and onDestroy cancels and unregisters. Recognition events come back in onEvent, which passes
 * only final results to Lua.
 */
package com.renlelia.kxHengYangMJ;

import android.util.Log;

import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class ActivityMiniRecog implements EventListener {
	
	private EventManager asr;
	
	private int asrCallBack;
	
	private boolean logTime = true;

	/**
	 * When true, init loads the offline grammar, start selects decoder 2 and onDestroy unloads the
	 * grammar, since all three read this flag.
	 */
	private boolean enableOffline = false; // 测试离线命令词，需要改成true
	
	
	public void start(int callback) {
		
		asrCallBack = callback;
		
		Map<String, Object> params = new LinkedHashMap<String, Object>();
        String event = "asr.start";
        // 发送开始事件带参数
        if (enableOffline) {
            params.put("decoder", 2);
        }
        
        // Asks the engine not to report audio volume events.
        params.put("accept-audio-volume", false);
	
        String json = new JSONObject(params).toString();

        asr.send(event, json, null, 0, 0);
        printLog("输入参数：" + json);
		
	}

	public void stop() {
        printLog("stop");
        asr.send("asr.stop", null, null, 0, 0);
    }
    
    private void loadOfflineEngine() {
    	Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("decoder", 2);
		// The grammar file is read from the app's assets.
		params.put("grammar", "assets://baidu_speech_grammar.bsg");
		asr.send("asr.kws.load", new JSONObject(params).toString(), null, 0, 0);

    }

    private void unloadOfflineEngine() {
		asr.send("asr.kws.unload", null, null, 0, 0);
    }

	public void init(AppActivity activity) {
        asr = EventManagerFactory.create(activity, "asr");
        asr.registerListener(this); //  EventListener 中 onEvent方法
     
        if (enableOffline) {
            loadOfflineEngine(); // 测试离线命令词时开启
        }
    }

	protected void onDestroy() {
        // 发送取消事件
        asr.send("asr.cancel", "{}", null, 0, 0);
        if (enableOffline) {
            unloadOfflineEngine();
        }
        asr.unregisterListener(this);
    }


	 @Override
	 public void onEvent(String name, String params, byte[] data, int offset, int length) {
        String logTxt = "name: " + name;

        if (params != null && !params.isEmpty()) {
            logTxt += " ;params :" + params;
        }
        if (name.equals("asr.partial")) {
            // Partial events also carry interim text. Only events whose params mention
            // final_result reach Lua, with the raw params JSON as the payload.
            if (params.contains("final_result")) {
                // Semantic data is logged only when the event carries a non-empty data slice.
                if (length > 0 && data.length > 0) {
                    logTxt += ", 语义解析结果：" + new String(data, offset, length);
                    printLog(logTxt);
                }
                Helper.CallBackLua(params, asrCallBack, false);
            }
        } else if (data != null) {
            logTxt += " ;data length=" + data.length;
        }
    }
	 
	private void printLog(String text) {
        if (logTime) {
            text += "  ;time=" + System.currentTimeMillis();
        }
        text += "\n";
        Log.i(getClass().getName(), text);
    }
}
