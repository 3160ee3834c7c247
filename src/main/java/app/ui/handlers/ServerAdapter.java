/*
 * RecyclerView adapter that shows each Server as an icon and a name. It reports taps by list
 * position through the optional itemClickListener callback. To do this, it attaches a new
 * ServerItemClickListener on every bind.
 */
package app.ui.handlers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alrilio.vpnapp.R;
import com.alrilio.vpnapp.entity.Server;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class ServerAdapter extends RecyclerView.Adapter<ServerViewHolder> {
    public Function1<? super Integer, Unit> itemClickListener;
    /**
     * Backing list read directly by bind and count. Callers that replace or change it must notify
     * the adapter for the view to refresh.
     */
    public List<Server> servers = new ArrayList();

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(ServerViewHolder holder, int i) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Server server = this.servers.get(i);
        holder.imageView.setImageResource(server.img());
        holder.nameView.setText(server.getName());
        // The listener captures the position at bind time, so it stays correct only while the list
        // is rebound after changes.
        holder.itemLayout.setOnClickListener(new ServerItemClickListener(this, i));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public ServerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_server, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "from(parent.context).inf…em_server, parent, false)");
        return new ServerViewHolder(inflate);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.servers.size();
    }
}
