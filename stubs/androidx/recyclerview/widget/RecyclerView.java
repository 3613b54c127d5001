// Stand-in for AndroidX RecyclerView: creates and binds one holder per adapter item and keeps the
// item views as its children, laid out by its LayoutManager. A changed item is bound again in the
// next layout pass, as in the library. No recycling or scrolling.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class RecyclerView extends ViewGroup {

    public static final int NO_POSITION = -1;

    private Adapter adapter;
    private LayoutManager layoutManager;
    private final List<ViewHolder> holders = new ArrayList<>();
    private final TreeSet<Integer> pendingBinds = new TreeSet<>();

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.attached.remove(this);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.attached.add(this);
        }
        // Holders for every item are created and bound here at once, whereas the library creates
        // them during layout and only for the items that fit on screen.
        rebuild();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    /** Drops every holder and creates and binds a new one per item. */
    @SuppressWarnings("unchecked")
    void rebuild() {
        for (ViewHolder holder : holders) {
            holder.position = NO_POSITION;
        }
        holders.clear();
        pendingBinds.clear();
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int position = 0; position < adapter.getItemCount(); position++) {
            ViewHolder holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(position));
            holder.position = position;
            holders.add(holder);
            addView(holder.itemView);
            adapter.onBindViewHolder(holder, position);
        }
    }

    /** Marks an item for binding in the next layout pass; positions outside the list are ignored. */
    void itemChanged(int position) {
        if (position >= 0 && position < holders.size()) {
            pendingBinds.add(position);
            requestLayout();
        }
    }

    @SuppressWarnings("unchecked")
    private void bindChanged() {
        List<Integer> positions = new ArrayList<>(pendingBinds);
        pendingBinds.clear();
        for (int position : positions) {
            adapter.onBindViewHolder(holders.get(position), position);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        bindChanged();
        if (layoutManager == null) {
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        } else {
            layoutManager.measure(this, widthMeasureSpec, heightMeasureSpec);
        }
    }

    void setSize(int width, int height) {
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        bindChanged();
        if (layoutManager != null) {
            layoutManager.layout(this, r - l);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {

        final List<RecyclerView> attached = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        /**
         * Rebuilds at once with new holders, whereas the library marks its views stale and rebinds
         * them in the next layout pass, reusing holders.
         */
        public final void notifyDataSetChanged() {
            for (RecyclerView view : attached) {
                view.rebuild();
            }
        }

        public final void notifyItemChanged(int position) {
            for (RecyclerView view : attached) {
                view.itemChanged(position);
            }
        }
    }

    public abstract static class ViewHolder {

        public final View itemView;
        int position = NO_POSITION;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }

    /** Places the item views inside the list. */
    public abstract static class LayoutManager {

        abstract void measure(RecyclerView parent, int widthMeasureSpec, int heightMeasureSpec);

        abstract void layout(RecyclerView parent, int width);
    }
}
