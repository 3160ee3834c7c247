/*
 * Holds one server row, looking up its icon, name and clickable container once at creation so
 * every later bind reuses them.
 */
package app.ui.handlers;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alrilio.vpnapp.R;

import kotlin.jvm.internal.Intrinsics;

public final class ServerViewHolder extends RecyclerView.ViewHolder {
    public final ConstraintLayout itemLayout;
    public final AppCompatImageView imageView;
    public final AppCompatTextView nameView;

    public ServerViewHolder(View view) {
        super(view);
        View img = view.findViewById(R.id.itemServerImg);
        // Each lookup fails at once if the id is missing from the inflated layout, rather than
        // later when the row is bound.
        Intrinsics.checkNotNullExpressionValue(img, "itemView.findViewById(R.id.itemServerImg)");
        // The casts require the layout's views to be of these widget types, otherwise a
        // ClassCastException is thrown here.
        this.imageView = (AppCompatImageView) img;
        View name = view.findViewById(R.id.itemServerName);
        Intrinsics.checkNotNullExpressionValue(name, "itemView.findViewById(R.id.itemServerName)");
        this.nameView = (AppCompatTextView) name;
        View item = view.findViewById(R.id.item);
        Intrinsics.checkNotNullExpressionValue(item, "itemView.findViewById(R.id.item)");
        this.itemLayout = (ConstraintLayout) item;
    }
}
