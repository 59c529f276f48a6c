package backend;

import java.util.concurrent.CountDownLatch;

/** Makes the backend stand-in refuse or hold back one method while a step runs. */
public final class Outage {
    /** The method is refused, as a failed request ends. */
    public static void during(Backend backend, String method, Runnable step) {
        Backend.Method real = backend.methods.put(method, params -> {
            throw new Backend.Refusal("网络连接失败，请检查网络");
        });
        try {
            step.run();
        } finally {
            backend.methods.put(method, real);
        }
    }

    /** The method answers only after the step, as on a slow network; the server waits with it. */
    public static void late(Backend backend, String method, Runnable step) {
        CountDownLatch stepped = new CountDownLatch(1);
        Backend.Method real = backend.methods.put(method, params -> {
            try {
                stepped.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return backend.methods.get(method).call(params);
        });
        try {
            step.run();
        } finally {
            backend.methods.put(method, real);
            stepped.countDown();
        }
    }
}
