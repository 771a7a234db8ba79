// Stand-in for the Flutter embedding's DartExecutor. Dart does not run here: the platform side and
// a Dart side (getDartSide(), played by a test or the start example) pass messages to each other
// in-process, synchronously on the calling thread.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

public class DartExecutor implements BinaryMessenger {
    private final Side platformSide = new Side();
    private final Side dartSide = new Side();
    private DartEntrypoint dartEntrypoint;

    /**
     * What running a Dart entrypoint does here: a test or the start example sets it to play Dart's
     * main(), which sets its channel handlers on getDartSide(). Null runs nothing.
     */
    public static Consumer<DartExecutor> dartProgram;

    public DartExecutor() {
        platformSide.peer = dartSide;
        dartSide.peer = platformSide;
    }

    public BinaryMessenger getBinaryMessenger() {
        return platformSide;
    }

    /** The messenger standing for Dart: it reaches the handlers the app's code set, and back. */
    public BinaryMessenger getDartSide() {
        return dartSide;
    }

    public void executeDartEntrypoint(DartEntrypoint dartEntrypoint) {
        this.dartEntrypoint = dartEntrypoint;
        if (dartProgram != null) {
            dartProgram.accept(this);
        }
    }

    public boolean isExecutingDart() {
        return dartEntrypoint != null;
    }

    /** The last entrypoint executed, or null. */
    public DartEntrypoint getDartEntrypoint() {
        return dartEntrypoint;
    }

    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        platformSide.send(channel, message, callback);
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        platformSide.setMessageHandler(channel, handler);
    }

    /**
     * Copies a message into a buffer positioned at 0. The message is taken as the bytes before its
     * position, or up to its limit when it was flipped (position 0).
     */
    private static ByteBuffer copy(ByteBuffer message) {
        if (message == null) {
            return null;
        }
        ByteBuffer source = message.duplicate();
        byte[] bytes = new byte[source.position() > 0 ? source.position() : source.limit()];
        source.rewind();
        source.get(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.nativeOrder());
    }

    private static class Side implements BinaryMessenger {
        private final Map<String, BinaryMessageHandler> handlers = new ConcurrentHashMap<>();
        private Side peer;

        /** Reaches the peer's handler on the channel; with none set, the reply is null. */
        @Override
        public void send(String channel, ByteBuffer message, BinaryReply callback) {
            BinaryMessageHandler handler = peer.handlers.get(channel);
            if (handler == null) {
                if (callback != null) {
                    callback.reply(null);
                }
                return;
            }
            handler.onMessage(copy(message), reply -> {
                if (callback != null) {
                    callback.reply(copy(reply));
                }
            });
        }

        @Override
        public void setMessageHandler(String channel, BinaryMessageHandler handler) {
            if (handler == null) {
                handlers.remove(channel);
            } else {
                handlers.put(channel, handler);
            }
        }
    }

    public static class DartEntrypoint {
        public final String pathToBundle;
        public final String dartEntrypointFunctionName;

        public DartEntrypoint(String pathToBundle, String dartEntrypointFunctionName) {
            this.pathToBundle = pathToBundle;
            this.dartEntrypointFunctionName = dartEntrypointFunctionName;
        }

        public static DartEntrypoint createDefault() {
            return new DartEntrypoint("flutter_assets", "main");
        }
    }
}
