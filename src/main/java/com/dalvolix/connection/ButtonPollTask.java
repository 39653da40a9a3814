package com.dalvolix.connection;

import com.dalvolix.command.flag.ReadStatusCommand;

/**
 * Asks the outlet for pressed buttons while button reports are on, and tells the listener of
 * each answer that has a bit set.
 */
class ButtonPollTask extends Thread {
    final DeviceConnection owner;

    ButtonPollTask(DeviceConnection owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        while (owner.buttons) {
            Object bits = owner.call(new ReadStatusCommand());
            if (bits instanceof Integer && (Integer) bits != 0 && owner.listener != null) {
                owner.listener.onString(owner, "Button", (Integer) bits);
            }
            try {
                Thread.sleep(250);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
