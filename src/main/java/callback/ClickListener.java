/*
 * Adapts View.OnClickListener to a callback that also gets an int id, so one callback can serve
 * many views and tell them apart by the id given at construction.
 */
package callback;

import android.view.View;

/**
 * A binding's click listener (the data-binding compiler writes one per app): hands the click to
 * the binding with the id it was made with.
 */
public final class ClickListener implements View.OnClickListener {

    public interface ClickCallback {
        void onClick(int sourceId, View view);
    }

    private final ClickCallback callback;
    private final int sourceId;

    public ClickListener(ClickCallback callback, int sourceId) {
        this.callback = callback;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        callback.onClick(sourceId, view);
    }
}
