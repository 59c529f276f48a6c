/*
 * Stand-in for the speech engine SDK (com.lanvatia.*), which can't be had here: a plain stand-in
 * with only the members the app calls. It records through the SDK's own RecordingTask and scores
 * the recording on the device, from its level over time and the reference text.
 */
package com.lanvatia.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.cube.output.JsonResult;
import com.lanvatia.cube.output.RecordFile;
import com.lanvatia.cube.param.CoreLaunchParam;
import com.lanvatia.cube.util.constant.ErrorCode;
import com.lanvatia.media.AIRecorder;
import com.lanvatia.media.OnRecordListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * One recording at a time, scored against its reference text: one detail for each unit of the
 * text (a Chinese character, a digit, a ^…^ group), from the level of its share of the recording.
 */
public class Engine {
    private final Context context;
    private volatile boolean running;
    private AIRecorder recorder;

    Engine(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean isRunning() {
        return running;
    }

    public void destory() {
        stop();
    }

    void stop() {
        if (recorder != null) {
            recorder.stop();
        }
    }

    void start(long maxMillis, final CoreLaunchParam param, final OnLaunchProcessListener listener) {
        final String id = UUID.randomUUID().toString();
        final File file = new File(context.getFilesDir(), "record/" + id + ".wav");
        file.getParentFile().mkdirs();
        final RecordFile recordFile = new RecordFile(file);
        running = true;
        recorder = new AIRecorder();
        recorder.start(file, maxMillis, new OnRecordListener() {
            @Override
            public void callback(byte[] data, int offset, int length) {
                if (param.isSoundIntensityEnable()) {
                    short[] block = new short[length / 2];
                    for (int i = 0; i < block.length; i++) {
                        block[i] = (short) ((data[offset + 2 * i] & 0xff) | (data[offset + 2 * i + 1] << 8));
                    }
                    listener.onAfterLaunch(0, new JsonResult("{\"sound_intensity\":" + level(block, 0, block.length) + "}"), recordFile);
                }
            }

            @Override
            public void onRealTimeVolume(double volume) {
                listener.onRealTimeVolume(volume);
            }

            @Override
            public void onError(int code, ErrorCode.ErrorMsg errorMsg) {
                listener.onError(code, errorMsg);
                running = false;
            }
        }, new AIRecorder.OnDone() {
            @Override
            public void done(short[] samples) {
                try {
                    writeWav(file, samples);
                } catch (IOException e) {
                    listener.onError(ErrorCode.RECORDER_START_FAILED, ErrorCode.getErrorMsg(ErrorCode.RECORDER_START_FAILED, 2));
                    running = false;
                    return;
                }
                String result = score(id, samples, param.getRefText(),
                        param.getRequest().isAttachAudioUrl() ? file.toURI().toString() : "");
                listener.onAfterLaunch(0, new JsonResult(result), recordFile);
                running = false;
            }
        });
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onBeforeLaunch(maxMillis);
            }
        });
    }

    /** The level of these samples, 0 for silence to 100 for loud speech (-50 to -10 dB full scale). */
    static int level(short[] samples, int from, int to) {
        double sum = 0;
        for (int i = from; i < to; i++) {
            sum += (double) samples[i] * samples[i];
        }
        if (to <= from || sum == 0) {
            return 0;
        }
        double db = 20 * Math.log10(Math.sqrt(sum / (to - from)) / 32768);
        return (int) Math.max(0, Math.min(100, Math.round((db + 50) * 2.5)));
    }

    /** The units of the reference text: each Chinese character and digit, and each ^…^ group. */
    static List<String> units(String refText) {
        List<String> units = new ArrayList<>();
        int group = -1;
        for (int i = 0; i < refText.length(); i++) {
            char c = refText.charAt(i);
            if (c == '^') {
                if (group < 0) {
                    group = i;
                } else {
                    units.add(refText.substring(group + 1, i));
                    group = -1;
                }
            } else if (Character.isDigit(c) || Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
                units.add(String.valueOf(c));
            }
        }
        return units;
    }

    /**
     * The scores here come only from the loudness of equal time slices, one slice for each unit.
     * So any loud recording scores high whatever is said, unlike a speech-scoring engine, which
     * rates the pronunciation it hears against the reference text.
     */
    static String score(String id, short[] samples, String refText, String audioUrl) {
        List<String> units = units(refText == null ? "" : refText);
        if (units.isEmpty()) {
            units.add(refText == null ? "" : refText);
        }
        JSONArray details = new JSONArray();
        int sum = 0, voiced = 0;
        for (int u = 0; u < units.size(); u++) {
            int from = (int) ((long) samples.length * u / units.size());
            int to = (int) ((long) samples.length * (u + 1) / units.size());
            int mid = (from + to) / 2;
            int overall = level(samples, from, to);
            int first = level(samples, from, mid), second = level(samples, mid, to);
            JSONArray phone = new JSONArray();
            for (int score : new int[]{first, second}) {
                JSONObject p = new JSONObject();
                p.put("score", score);
                phone.add(p);
            }
            JSONObject detail = new JSONObject(true);
            detail.put("char", units.get(u));
            detail.put("overall", overall);
            detail.put("tonescore", (overall + Math.min(first, second)) / 2);
            detail.put("phone", phone);
            details.add(detail);
            sum += overall;
            voiced += overall >= 40 ? 1 : 0;
        }
        JSONObject fluency = new JSONObject();
        fluency.put("overall", 100 * voiced / units.size());
        JSONObject info = new JSONObject();
        info.put("volume", level(samples, 0, samples.length));
        JSONObject result = new JSONObject(true);
        result.put("overall", sum / units.size());
        result.put("wavetime", (int) ((long) samples.length * 1000 / AIRecorder.SAMPLE_RATE));
        result.put("fluency", fluency);
        result.put("info", info);
        result.put("details", details);
        JSONObject answer = new JSONObject(true);
        answer.put("recordId", id);
        answer.put("errId", 0);
        answer.put("audioUrl", audioUrl);
        answer.put("result", result);
        return answer.toJSONString();
    }

    static void writeWav(File file, short[] samples) throws IOException {
        int bytes = samples.length * 2;
        java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44 + bytes).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + bytes).put("WAVE".getBytes()).put("fmt ".getBytes())
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(AIRecorder.SAMPLE_RATE)
                .putInt(AIRecorder.SAMPLE_RATE * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(bytes);
        for (short s : samples) {
            wav.putShort(s);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(wav.array());
        }
    }
}
