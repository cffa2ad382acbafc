/*
 * Static helpers for the JavaFX application thread. They log a warning about the calling thread,
 * and run work on that thread either directly when already on it or through Platform.runLater,
 * optionally waiting for the result.
 */
package com.ixnebex.javafx.utils;

import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;

public class JavaFxUtils {

    private JavaFxUtils() {
    }

    /**
     * Logs a warning if called on the JavaFX application thread.
     * @param message the message to be logged
     */
    public static void warnIfPlatformThread(String message) {
        if (Platform.isFxApplicationThread()) {
            Logger.getLogger(JavaFxUtils.class.getName()).log(Level.WARNING, message);
        }
    }

    /**
     * Logs a warning if called off the JavaFX application thread.
     * @param message the message to be logged
     */
    public static void warnIfNotPlatformThread(String message) {
        if (!Platform.isFxApplicationThread()) {
            Logger.getLogger(JavaFxUtils.class.getName()).log(Level.WARNING, message);
        }
    }
    
    private static boolean isWarningEnabled() {
        return Boolean.getBoolean("");
    }

    public static void runLaterIfNotOnPlatform(Runnable runnable) {
        Objects.requireNonNull(runnable, "Unable to use a null runnable, please ensure non-null values are passed into this.");
        if (Platform.isFxApplicationThread()) {
            // On the FX thread the work finishes before this returns; elsewhere it is queued and
            // this returns at once.
            runnable.run();
        }
        else {
            Platform.runLater(runnable);
        }
    }

    public static void invokeAndWait(Runnable runnable) throws InterruptedException, ExecutionException {
        // Running directly here avoids waiting on a queued task that this same thread would have
        // to run, which would never finish.
        if (Platform.isFxApplicationThread()) {
            runnable.run();
        }
        else {
            // get blocks until the task is done; an exception thrown by the runnable surfaces as
            // ExecutionException.
            submitToPlatform(runnable).get();
        }
    }

    public static CompletableFuture submitToPlatform(Runnable runnable) {
        // Platform::runLater serves as the executor, so the runnable runs on the FX thread and the
        // future completes after it.
        return CompletableFuture.runAsync(runnable, Platform::runLater);
    }
}
