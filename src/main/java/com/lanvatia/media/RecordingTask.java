/*
 * Recording loop that runs on its own thread for an AIRecorder. It starts the AudioRecord,
 * retrying while it reports stopped, then reads PCM into the recorder's shared buffer until the
 * recorder's running flag turns false. Each chunk goes to the recorder's encoder thread and, as
 * bytes, to the listener together with a volume figure. On exit it stops the AudioRecord and
 * signals the encoder thread. The finally block then releases and nulls the AudioRecord. Log lines
 * carry the caller's class, method, file and a stack-frame line number taken at medStackIndex.
 */
package com.lanvatia.media;

import android.media.AudioRecord;
import android.os.Message;
import android.util.Log;

import com.lanvatia.cube.util.constant.ErrorCode;
import com.lanvatia.cube.util.PcmUtil;
import com.lanvatia.cube.util.logger.CubeLogger;

import java.io.File;

class RecordingTask implements Runnable {
    final AIRecorder recorder;
    final String className;
    final String methodName;
    final String fileName;
    final File recordFile;
    final OnRecordListener listener;

    RecordingTask(AIRecorder recorder, String className, String methodName, String fileName, File recordFile, OnRecordListener listener) {
        this.recorder = recorder;
        this.className = className;
        this.methodName = methodName;
        this.fileName = fileName;
        this.recordFile = recordFile;
        this.listener = listener;
    }

    @Override
    public void run() {
        Log.d("AIRecorder", "recorder thread run isInterrupted = " + this.recorder.isInterrupted);
        StringBuilder logBuilder = new StringBuilder();
        // medStackIndex picks a frame in this thread's current stack trace. The same lookup is
        // repeated before each log call, so it must stay a valid index for this thread's stack
        // depth.
        int lineNumber = Thread.currentThread().getStackTrace()[this.recorder.medStackIndex].getLineNumber();
        logBuilder.append(this.className + "." + this.methodName).append("(" + this.fileName + ":" + lineNumber + ")");
        CubeLogger.info(null, logBuilder.append(" record thread works.").toString());
        // If the recorder was interrupted before this thread ran, the record file is deleted and
        // run returns before the try. The AudioRecord is then neither started nor released here.
        if (this.recorder.isInterrupted) {
            Log.e("AIRecorder", "recorder run interrupt and delete recordfile");
            logBuilder = new StringBuilder();
            lineNumber = Thread.currentThread().getStackTrace()[this.recorder.medStackIndex].getLineNumber();
            logBuilder.append(this.className + "." + this.methodName).append("(" + this.fileName + ":" + lineNumber + ")");
            CubeLogger.warn(null, logBuilder.append(" record thread works, but interruptted, maybe an error arrived!").toString());
            this.recordFile.delete();
            return;
        }
        // Urgent-audio priority lowers the chance that reads fall behind the capture rate.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
        try {
            // running is set before the start attempts, so the read loop below continues until
            // something clears this shared flag.
            this.recorder.running = true;
            // try to start recording up to three times while the recorder is still stopped
            int tries = 3;
            do {
                if (this.recorder.recorder.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
                    try {
                        this.recorder.recorder.startRecording();
                        Log.d("AIRecorder", "recorder recording");
                    } catch (IllegalStateException e) {
                        logBuilder = new StringBuilder();
                        lineNumber = Thread.currentThread().getStackTrace()[this.recorder.medStackIndex].getLineNumber();
                        logBuilder.append(this.className + "." + this.methodName).append("(" + this.fileName + ":" + lineNumber + ")");
                        CubeLogger.error(e, logBuilder.append(" recorder starts failed, recorder's state illegal.").toString());
                    }
                    // Trace: tries starts at 3, and the pre-decrement makes continue happen after
                    // attempts 1 and 2. After a successful start, the next pass finds the state no
                    // longer stopped and falls through to the check and the break. After a third
                    // failure, tries hits 0 and control falls through while the state is still
                    // stopped.
                    if (--tries != 0) continue;
                }
                Log.i("AIRecorder", "recordering state i " + this.recorder.recorder.getRecordingState());
                // Still stopped after three tries: report RECORDER_START_FAILED and return. The
                // finally block still releases the recorder.
                if (this.recorder.recorder.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
                    logBuilder = new StringBuilder();
                    lineNumber = Thread.currentThread().getStackTrace()[this.recorder.medStackIndex].getLineNumber();
                    logBuilder.append(this.className + "." + this.methodName).append("(" + this.fileName + ":" + lineNumber + ")");
                    CubeLogger.warn(null, logBuilder.append(" recorder's state illegal, record cannot continue.").toString());
                    this.listener.onError(ErrorCode.RECORDER_START_FAILED, ErrorCode.getErrorMsg(ErrorCode.RECORDER_START_FAILED, 2));
                    return;
                }
                logBuilder = new StringBuilder();
                lineNumber = Thread.currentThread().getStackTrace()[this.recorder.medStackIndex].getLineNumber();
                logBuilder.append(this.className + "." + this.methodName).append("(" + this.fileName + ":" + lineNumber + ")");
                CubeLogger.warn(null, logBuilder.append(" recorder start.").toString());
                break;
            } while (true);
            while (this.recorder.running) {
                int readSize;
                Log.i("AIRecorder", "recorder reading pcm " + this.recorder.recorder.getRecordingState());
                // A read of zero or fewer samples, which includes negative error codes, is skipped
                // and the loop reads again while running is still true.
                if ((readSize = this.recorder.recorder.read(this.recorder.buffer, 0, this.recorder.buffer.length)) <= 0) continue;
                // The encoder is given the whole shared buffer plus the count, so only the first
                // readSize samples carry new data.
                this.recorder.lameThread.encode(this.recorder.buffer, readSize);
                // The copy is trimmed to exactly readSize samples before conversion, so the
                // listener gets bytes for this read only.
                short[] shortBuffer = new short[readSize];
                System.arraycopy(this.recorder.buffer, 0, shortBuffer, 0, readSize);
                byte[] bytes = PcmUtil.toBytes(shortBuffer);
                this.listener.callback(bytes, 0, bytes.length);
                // The volume is 10·log10 of the sum of squared signed byte values. For bytes {3,
                // -4} the sum is 9 + 16 = 25, giving about 13.98. An all-zero chunk gives
                // log10(0), which is negative infinity.
                int v = 0;
                for (int i = 0; i < bytes.length; ++i) {
                    v += bytes[i] * bytes[i];
                }
                double volume = 10.0 * Math.log10(v);
                this.listener.onRealTimeVolume(volume);
            }
            Log.d("AIRecorder", "recordering state d " + this.recorder.recorder.getRecordingState());
            // stop is called only when the recorder is not already stopped.
            if (this.recorder.recorder.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED) {
                Log.d("AIRecorder", "recorder state stop");
                this.recorder.recorder.stop();
                logBuilder = new StringBuilder();
                lineNumber = Thread.currentThread().getStackTrace()[this.recorder.medStackIndex].getLineNumber();
                logBuilder.append(this.className + "." + this.methodName).append("(" + this.fileName + ":" + lineNumber + ")");
                CubeLogger.warn(null, logBuilder.append(" recorder stopped.").toString());
            }
            // The position listener is cleared before the encoder thread is signalled. The finally
            // block then releases the AudioRecord.
            this.recorder.recorder.setRecordPositionUpdateListener(null, null);
            // Message code 1 goes to the encoder thread's handler only on the normal exit path,
            // not after a start failure or an exception.
            Message.obtain(this.recorder.lameThread.getHandler(), 1).sendToTarget();
            return;
        } catch (IllegalStateException e) {
            Log.e("AIRecorder", "error", e);
            logBuilder = new StringBuilder();
            lineNumber = Thread.currentThread().getStackTrace()[this.recorder.medStackIndex].getLineNumber();
            logBuilder.append(this.className + "." + this.methodName).append("(" + this.fileName + ":" + lineNumber + ")");
            CubeLogger.warn(null, logBuilder.append(" recorder stop failed, recorder state illegal.").toString());
            e.printStackTrace();
            return;
        } finally {
            Log.d("AIRecorder", "recorder release");
            logBuilder = new StringBuilder();
            lineNumber = Thread.currentThread().getStackTrace()[this.recorder.medStackIndex].getLineNumber();
            logBuilder.append(this.className + "." + this.methodName).append("(" + this.fileName + ":" + lineNumber + ")");
            CubeLogger.warn(null, logBuilder.append(" recorder release.").toString());
            this.recorder.recorder.release();
            this.recorder.recorder = null;
        }
    }
}
