package se.oblafen.swipereveallayout;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the open or closed state of recycled SwipeRevealLayout rows by the id of the item each one
 * shows, so a recycled row shows its own item's state, also after the screen is recreated.
 */
public class ViewBinderHelper {

    private static final String KEY_STATES = "swipe_reveal_open_states";

    private final Map<String, Boolean> openStates = new HashMap<>();
    private final Map<SwipeRevealLayout, String> boundIds = new HashMap<>();

    /** Call when a row layout is bound to the item with this id. */
    public void bind(SwipeRevealLayout layout, String id) {
        String previousId = boundIds.put(layout, id);
        if (previousId != null) {
            openStates.put(previousId, layout.isOpened());
        }
        Boolean open = openStates.get(id);
        if (open != null && open) {
            layout.open(false);
        } else {
            layout.close(false);
        }
    }

    public void saveStates(Bundle outState) {
        for (Map.Entry<SwipeRevealLayout, String> bound : boundIds.entrySet()) {
            openStates.put(bound.getValue(), bound.getKey().isOpened());
        }
        Bundle states = new Bundle();
        for (Map.Entry<String, Boolean> state : openStates.entrySet()) {
            states.putBoolean(state.getKey(), state.getValue());
        }
        outState.putBundle(KEY_STATES, states);
    }

    public void restoreStates(Bundle inState) {
        Bundle states = inState.getBundle(KEY_STATES);
        for (String id : states.keySet()) {
            openStates.put(id, states.getBoolean(id));
        }
    }
}
