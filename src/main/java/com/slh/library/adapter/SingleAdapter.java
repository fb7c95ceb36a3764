/*
 * Inflates one layout per row and passes every bind to the subclass, together with the list item
 * at that position. The list is stored, not copied, and the item count is its size, so the
 * caller's later edits show once the adapter is notified. Row clicks reach a single listener,
 * along with the RecyclerView captured when the adapter was attached.
 */
package com.slh.library.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.slh.library.base.BaseViewHolder;

import java.util.List;

/**
 * An adapter with one row layout for every item of a list; subclasses fill a row in BindAdapterData.
 */
public abstract class SingleAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, View view, int position);
    }

    private final Context context;
    private final List<T> list;
    private final int layoutId;
    private RecyclerView recyclerView;
    private OnItemClickListener listener;

    public SingleAdapter(Context context, List<T> list, int layoutId) {
        this.context = context;
        this.list = list;
        this.layoutId = layoutId;
    }

    public abstract void BindAdapterData(BaseViewHolder holder, int position, T item);

    public void setOnItemSingleClickListen(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so that clicks can hand the parent to onItemClick; it is null until the adapter is
        // attached.
        this.recyclerView = recyclerView;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, while parent still
        // supplies the layout params.
        return new BaseViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        BindAdapterData(holder, position, list.get(position));
        // A fresh listener is set on every bind because a holder is reused for other positions.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at click time rather than taken from the bind, so the position stays right
                // after inserts or removals. NO_POSITION means the row's data changed since
                // layout, and then the click is dropped.
                int position = holder.getAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onItemClick(recyclerView, view, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
