/*
 * Stand-in for the host platform's DistributeCacheHAPolicy: how a distributed cache keeps going
 * when a node fails. The stand-in cache has one node, so the policy changes nothing.
 */
package kd.bos.cache;

public class DistributeCacheHAPolicy {

    public DistributeCacheHAPolicy(boolean first, boolean second) {
    }
}
