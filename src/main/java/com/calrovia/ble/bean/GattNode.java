/*
 * A node in a tree of GATT items (device, service, characteristic, descriptor) with a UUID, a
 * depth and a child list. Every node refers to the process-wide GattCache, and setChildren also
 * files the child list there under a caller-chosen key, so any node can later fetch it with
 * getCachedList.
 */
package com.calrovia.ble.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class GattNode {
    private UUID uuid;
    public String tag;
    private GattCache cache;
    private int depth;
    private GattNodeType nodeType;
    private ArrayList children;

    public GattNode() {
        tag = "GattServices";
        cache = GattCache.getInstance();
    }

    /**
     * Returns null both when no list is stored under the key and when the cache reference is null,
     * so callers must handle null rather than an empty list.
     */
    public List getCachedList(String key) {
        if (cache != null && cache.getCache().containsKey(key)) {
            return (List) cache.getCache().get(key);
        } else {
            return null;
        }
    }

    public UUID getUuid() {
        return uuid;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void setNodeType(GattNodeType gattNodeType) {
        nodeType = gattNodeType;
    }

    /**
     * The list is stored by reference in this node and in the shared cache; putting under a key
     * that is already present replaces the earlier list for every node.
     */
    public void setChildren(ArrayList children, String key) {
        this.children = children;
        cache.getCache().put(key, children);
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public List getChildren() {
        return children;
    }

    public int getDepth() {
        return depth;
    }
}
