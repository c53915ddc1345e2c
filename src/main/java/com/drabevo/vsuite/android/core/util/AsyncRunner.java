/*
 * Runs a task on a new background thread and hands its result or exception to callbacks on the
 * main thread. Callers configure one runner through the chained AsyncBuilder and then call run.
 * Every run starts its own thread, with no pooling or cancellation.
 */
package com.drabevo.vsuite.android.core.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AsyncRunner {

    private static final String TAG = "AsyncRunner";
    private RunHandler runHandler;
    private ExceptionHandler exceptionHandler;
    private ResultHandler resultHandler;

    public static AsyncBuilder builder() {
        return new AsyncBuilder();
    }

    /**
     * The handler is bound to the main looper, so run can be called from any thread and the
     * callbacks still execute on the main thread.
     */
    public void run() {

        final Handler loopHandler = new Handler(Looper.getMainLooper());

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    // An unset runHandler throws NullPointerException here, which is caught below
                    // like any other Exception; Errors are not caught.
                    final Object result = runHandler.run();

                    // The result handler is called even for a null result; without one the result
                    // is dropped.
                    if (resultHandler != null) {
                        loopHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                resultHandler.handle(result);
                            }
                        });
                    }

                } catch (final Exception e) {
                    // Exceptions are always logged, and handed on only when an exception handler
                    // is set.
                    Log.e(TAG, "Exception occurred while running async task", e);

                    if (exceptionHandler != null) {

                        loopHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                exceptionHandler.handle(e);
                            }
                        });
                    }
                }
            }
        }).start();
    }

    public interface RunHandler {
        Object run();
    }

    public interface ExceptionHandler {
        void handle(Exception e);
    }

    public interface ResultHandler {
        void handle(Object result);
    }

    /**
     * Each setter overwrites one field on a single shared runner, so the last call wins, and
     * calling run twice starts two threads with the same handlers.
     */
    public static class AsyncBuilder {

        AsyncRunner asyncRunner;

        public AsyncBuilder() {
            asyncRunner = new AsyncRunner();
        }

        public AsyncBuilder method(RunHandler runHandler) {
            asyncRunner.runHandler = runHandler;

            return this;
        }

        public AsyncBuilder onException(ExceptionHandler exceptionHandler) {
            asyncRunner.exceptionHandler = exceptionHandler;

            return this;
        }

        public AsyncBuilder onResult(ResultHandler resultHandler) {
            asyncRunner.resultHandler = resultHandler;

            return this;
        }

        public void run() {
            asyncRunner.run();
        }
    }
}
