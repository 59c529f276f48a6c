/*
 * Stand-in for the speech engine SDK (com.lanvatia.*), which can't be had here: a plain stand-in
 * with only the members the app calls. It records through the SDK's own RecordingTask and scores
 * the recording on the device, from its level over time and the reference text.
 */
package com.lanvatia.media;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Records 16 kHz mono 16-bit PCM from the microphone through RecordingTask. Its lame thread keeps
 * the samples, at the pace of real time and no longer than the limit, and on the task's finish
 * message hands them to the done callback.
 */
public class AIRecorder {
    public static final int SAMPLE_RATE = 16000;

    /** Gets the recorded samples once recording has ended. */
    public interface OnDone {
        void done(short[] samples);
    }

    volatile boolean running;
    boolean isInterrupted;
    /** RecordingTask.run's own frame in its thread's stack trace. */
    int medStackIndex = 1;
    AudioRecord recorder;
    short[] buffer;
    LameThread lameThread;
    private volatile boolean stopRequested;

    public void start(File file, long maxMillis, OnRecordListener listener, OnDone done) {
        int min = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(min, SAMPLE_RATE / 5));
        buffer = new short[SAMPLE_RATE / 10];
        lameThread = new LameThread(SAMPLE_RATE * maxMillis / 1000, done);
        new Thread(new RecordingTask(this, "AIRecorder", "start", "AIRecorder.java", file, listener), "AIRecorder").start();
    }

    public void stop() {
        stopRequested = true;
        running = false;
    }

    class LameThread extends HandlerThread {
        private final ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        private final long maxSamples;
        private final long started = System.currentTimeMillis();
        private final Handler handler;
        private long samples;

        LameThread(long maxSamples, final OnDone done) {
            super("AIRecorder.lame");
            this.maxSamples = maxSamples;
            start();
            handler = new Handler(getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        byte[] bytes = pcm.toByteArray();
                        short[] all = new short[bytes.length / 2];
                        for (int i = 0; i < all.length; i++) {
                            all[i] = (short) ((bytes[2 * i] & 0xff) | (bytes[2 * i + 1] << 8));
                        }
                        quit();
                        done.done(all);
                    }
                }
            };
        }

        Handler getHandler() {
            return handler;
        }

        /** Keeps the samples; waits while they run ahead of real time; ends the recording at the limit. */
        void encode(short[] data, int size) {
            for (int i = 0; i < size; i++) {
                pcm.write(data[i]);
                pcm.write(data[i] >> 8);
            }
            samples += size;
            long ahead = started + samples * 1000 / SAMPLE_RATE - System.currentTimeMillis();
            if (ahead > 0) {
                try {
                    Thread.sleep(ahead);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            if (stopRequested || samples >= maxSamples) {
                running = false;
            }
        }
    }
}
