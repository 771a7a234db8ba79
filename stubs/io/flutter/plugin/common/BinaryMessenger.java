// Stand-in for the Flutter embedding's BinaryMessenger: sends raw messages on named channels and
// receives them through per-channel handlers.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

public interface BinaryMessenger {
    default void send(String channel, ByteBuffer message) {
        send(channel, message, null);
    }

    void send(String channel, ByteBuffer message, BinaryReply callback);

    /** A null handler removes the one set on the channel. */
    void setMessageHandler(String channel, BinaryMessageHandler handler);

    interface BinaryReply {
        void reply(ByteBuffer reply);
    }

    interface BinaryMessageHandler {
        void onMessage(ByteBuffer message, BinaryReply reply);
    }
}
