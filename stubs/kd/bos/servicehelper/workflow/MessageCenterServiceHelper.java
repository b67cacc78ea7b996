/*
 * Stand-in for the host platform's message centre: a sent message gets the next id and is kept in
 * an outbox under it, for the host's part to read.
 */
package kd.bos.servicehelper.workflow;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import kd.bos.workflow.engine.msg.info.MessageInfo;

public class MessageCenterServiceHelper {
    private static final Map<Long, MessageInfo> OUTBOX = Collections.synchronizedMap(new LinkedHashMap<>());
    private static final AtomicLong SEQUENCE = new AtomicLong();

    public static Long sendMessage(MessageInfo message) {
        Long id = SEQUENCE.incrementAndGet();
        OUTBOX.put(id, message);
        return id;
    }

    /** The host's part: the messages sent so far by id, in the order sent (clear() empties it). */
    public static Map<Long, MessageInfo> getOutbox() {
        return OUTBOX;
    }
}
