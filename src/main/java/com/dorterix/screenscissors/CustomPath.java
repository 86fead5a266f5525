package com.dorterix.screenscissors;

import android.graphics.Path;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A Path that keeps its moveTo, lineTo, quadTo and close calls, so that it can travel in an
 * intent as a Serializable and is drawn again from them when it is read back.
 */
public class CustomPath extends Path implements Serializable {

    /**
     * Fixed, so that the serialized form written on one side of the intent matches the class on
     * the other.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Each entry is the call's code (0 moveTo, 1 lineTo, 2 quadTo, 3 close) followed by its
     * arguments.
     */
    private final ArrayList<float[]> actions = new ArrayList<float[]>();

    @Override
    public void moveTo(float x, float y) {
        actions.add(new float[]{0, x, y});
        super.moveTo(x, y);
    }

    @Override
    public void lineTo(float x, float y) {
        actions.add(new float[]{1, x, y});
        super.lineTo(x, y);
    }

    @Override
    public void quadTo(float x1, float y1, float x2, float y2) {
        actions.add(new float[]{2, x1, y1, x2, y2});
        super.quadTo(x1, y1, x2, y2);
    }

    @Override
    public void close() {
        actions.add(new float[]{3});
        super.close();
    }

    /**
     * The Path's own state is not serialized, only the list, so the calls are replayed here to
     * rebuild it. Replay goes to super: the overrides would append to the list while it is being
     * iterated.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        for (float[] action : actions) {
            if (action[0] == 0) {
                super.moveTo(action[1], action[2]);
            } else if (action[0] == 1) {
                super.lineTo(action[1], action[2]);
            } else if (action[0] == 2) {
                super.quadTo(action[1], action[2], action[3], action[4]);
            } else {
                // Any code other than 0, 1 or 2 replays as close.
                super.close();
            }
        }
    }
}
