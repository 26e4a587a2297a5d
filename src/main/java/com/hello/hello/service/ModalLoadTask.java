/*
 * The lock is held on this task object for the whole pass, and modals that are not
 * NotificationInfo are dropped from the queue without being recorded.
 */
package com.hello.hello.service;

import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.models.Modal;
import com.hello.hello.models.NotificationInfo;

/**
 * Marks every queued notification modal for deletion, clears the modal queue and then resolves
 * the promise.
 */
class ModalLoadTask implements Runnable{

    final UserData queue;
    final Promise promise;

    ModalLoadTask(UserData owner, Promise promise) {
        this.queue = owner;
        this.promise = promise;
    }

    @Override
    public void run() {
        synchronized (this) {
            for(Modal modal : queue.modalQueue) {
                if (modal instanceof NotificationInfo) {
                    NotificationInfo notification = (NotificationInfo) modal;
                    this.queue.modalsToDelete.add(notification.getNotificationId());
                }
            }
            // The queue is cleared only after the loop has finished reading it.
            queue.modalQueue.clear();
            // The promise resolves with null, and only after the queue is empty.
            promise.resolve(null);
        }
    }
}
