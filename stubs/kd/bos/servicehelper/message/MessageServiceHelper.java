/*
 * Stand-in for the host platform's message service (team chat, SMS, email): nothing leaves this
 * machine; each message is kept in an outbox, in the order sent, for the host's part to read.
 */
package kd.bos.servicehelper.message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kd.bos.message.api.EmailInfo;
import kd.bos.message.api.ShortMessageInfo;
import kd.bos.message.api.YzjMessageInfo;

public class MessageServiceHelper {
    private static final List<Object> OUTBOX = Collections.synchronizedList(new ArrayList<>());

    public static void sendYzjMessage(YzjMessageInfo message) {
        OUTBOX.add(message);
    }

    public static void sendShortMessage(ShortMessageInfo message) {
        OUTBOX.add(message);
    }

    public static void sendEmail(EmailInfo message) {
        OUTBOX.add(message);
    }

    /** The host's part: the messages sent so far (clear() empties it). */
    public static List<Object> getOutbox() {
        return OUTBOX;
    }
}
