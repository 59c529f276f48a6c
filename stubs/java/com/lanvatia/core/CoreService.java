/*
 * Stand-in for the speech engine SDK (com.lanvatia.*), which can't be had here: a plain stand-in
 * with only the members the app calls. It records through the SDK's own RecordingTask and scores
 * the recording on the device, from its level over time and the reference text.
 */
package com.lanvatia.core;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;

import com.lanvatia.cube.param.CoreCreateParam;
import com.lanvatia.cube.param.CoreLaunchParam;
import com.lanvatia.cube.util.constant.ErrorCode;
import com.lanvatia.media.AIRecorder;
import com.lanvatia.media.OnReplayListener;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/** The engine's entry: engines, recording with scoring, and replay of a recording. */
public class CoreService {
    private static final CoreService INSTANCE = new CoreService();
    private volatile boolean replaying;

    public static CoreService getInstance() {
        return INSTANCE;
    }

    private static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void initCore(Context context, CoreCreateParam param, final OnCreateProcessListener listener) {
        final Engine engine = new Engine(context);
        onMain(new Runnable() {
            @Override
            public void run() {
                listener.onCompletion(0, engine);
            }
        });
    }

    /** Records until recordStop or maxMillis, then scores against the param's reference text. */
    public void recordStart(Context context, Engine engine, long maxMillis, CoreLaunchParam param, OnLaunchProcessListener listener) {
        engine.start(maxMillis, param, listener);
    }

    public void recordStop(Engine engine) {
        if (engine != null) {
            engine.stop();
        }
    }

    /** Plays a recording's WAV file back, on its own thread. */
    public void replayStart(Context context, File file, final OnReplayListener listener) {
        final byte[] pcm;
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            pcm = new byte[(int) Math.max(0, in.length() - 44)];
            in.seek(44);
            in.readFully(pcm);
        } catch (IOException | NullPointerException e) {
            listener.onError(ErrorCode.REPLAY_NO_AUDIO, ErrorCode.getErrorMsg(ErrorCode.REPLAY_NO_AUDIO, 2));
            return;
        }
        if (pcm.length == 0) {
            listener.onError(ErrorCode.REPLAY_NO_AUDIO, ErrorCode.getErrorMsg(ErrorCode.REPLAY_NO_AUDIO, 2));
            return;
        }
        final long duration = pcm.length / 2 * 1000L / AIRecorder.SAMPLE_RATE;
        replaying = true;
        onMain(new Runnable() {
            @Override
            public void run() {
                listener.onBeforeReplay(duration);
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                int min = AudioTrack.getMinBufferSize(AIRecorder.SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
                AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, AIRecorder.SAMPLE_RATE,
                        AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(min, 3200), AudioTrack.MODE_STREAM);
                track.play();
                long started = System.currentTimeMillis();
                int chunk = AIRecorder.SAMPLE_RATE / 5;
                for (int at = 0; at < pcm.length && replaying; at += chunk) {
                    track.write(pcm, at, Math.min(chunk, pcm.length - at));
                    long ahead = started + (at + chunk) / 2 * 1000L / AIRecorder.SAMPLE_RATE - System.currentTimeMillis();
                    if (ahead > 0) {
                        try {
                            Thread.sleep(ahead);
                        } catch (InterruptedException e) {
                            break;
                        }
                    }
                }
                track.stop();
                track.release();
                replaying = false;
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAfterReplay(0);
                    }
                });
            }
        }, "CoreService.replay").start();
    }

    /** Ends a replay, which then reports onAfterReplay; nothing when none plays. */
    public void replayStop() {
        replaying = false;
    }
}
