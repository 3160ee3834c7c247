/*
 * Forwards a row tap to the adapter's itemClickListener, passing the row position fixed at
 * construction.
 */
package app.ui.handlers;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ServerItemClickListener implements View.OnClickListener {
    public final int position;
    public final ServerAdapter adapter;

    public ServerItemClickListener(ServerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // The callback is read at click time, so one set after binding still gets calls. A null
        // callback makes the tap a no-op.
        Function1<? super Integer, Unit> listener = this.adapter.itemClickListener;
        if (listener != null) {
            listener.invoke(this.position);
        }
    }
}
