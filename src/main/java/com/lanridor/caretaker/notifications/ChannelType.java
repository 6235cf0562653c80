/*
 * Lists how a user notification is delivered; NOTIFICATION is the only type.
 */
package com.lanridor.caretaker.notifications;

/**
 * Delivery type of a user notification.
 */
public enum ChannelType {
    NOTIFICATION
}
